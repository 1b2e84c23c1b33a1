/*
 * Handles the stop broadcast from the speaking notification. On STOP_ACTION it cancels every
 * scheduled Receiver alarm and shows a toast. It then saves "saytime" as "false" in VoicePref, so
 * Receiver stays silent if a broadcast still arrives, and removes the notification by the id the
 * intent carries. Any other action is ignored.
 */
package com.example.prasad.talkingclock;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.util.Calendar;

public class NotificationReceiver extends BroadcastReceiver {

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Defaults to 0 when the extra is missing, so the cancel below would then target
        // notification id 0.
        int notifId = intent.getIntExtra(ScheduleFragment.EXTRA_NOTIFICATION_ID, 0);
        pref = context.getSharedPreferences("VoicePref", Context.MODE_PRIVATE);
        if (Const.STOP_ACTION.equals(action)) {
            cancelAlarms(context);
            Toast.makeText(context, "Speaking Stopped..Swipe to close the Notification!!!", Toast.LENGTH_SHORT).show();
            editor = pref.edit();
            editor.putString("saytime", "false");
            // commit writes synchronously, so the flag is stored before the receiver returns.
            editor.commit();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notifId);
        }
    }

    /** Cancels the interval alarm and every weekday alarm; ScheduleFragment's untick uses it too. */
    static void cancelAlarms(Context context) {
        Intent intent_stop = new Intent(context, Receiver.class);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request codes 1253 (interval) and 1253 + weekday, with a Receiver intent, must match
        // what the alarms were set with, or cancel finds no alarm to remove.
        for (int code = 1253; code <= 1253 + Calendar.SATURDAY; code++) {
            // Calendar.SATURDAY is 7, so codes 1253 through 1260 are tried, eight cancels in all.
            final PendingIntent stopspeakIntent = PendingIntent.getBroadcast(context, code, intent_stop, PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
            alarmManager.cancel(stopspeakIntent);
        }
    }
}
