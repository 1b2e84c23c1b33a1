/*
 * Decides, each time an alarm broadcast arrives, whether to start the TTS_new speaking service.
 * onReceive reads the VoicePref settings. If "saytime" is "true", it starts the service at once,
 * or, when a snooze window is enabled, only when the current HH:mm lies outside that window.
 * talkIntent builds the service intent from the saved text, language and format settings.
 * shedule_alarm sets a daily repeating alarm that is delivered back to this receiver.
 */
package com.example.prasad.talkingclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.view.accessibility.AccessibilityEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Receiver extends BroadcastReceiver {

    /**
     * These static fields hold the values last read from preferences; each broadcast or talkIntent
     * call overwrites them, and every instance shares them.
     */
    public static String location_check;
    public static String pack;
    public static String shake;
    public static String say_time;
    public static String days;
    public static String snooze_start;
    public static String snooze_end;
    public static String snooz_checked;
    public static String interval_value;
    public static String text;
    public static String title;
    public static String preface;
    public static String language;
    public static String time_formate;
    public static String notifi;
    public static String largeIcon;
    public static String volume;
    public static String subtext;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    MediaPlayer mp;
    AccessibilityEvent event;

    //to read speech
    TextToSpeech Talktome;

    private int mHour;
    private int mMinute;

    @Override
    public void onReceive(Context context, Intent intent) {

        pref = context.getSharedPreferences("VoicePref", Context.MODE_PRIVATE);

        shake = pref.getString("shack", "");
        say_time = pref.getString("saytime", "");
        snooz_checked = pref.getString("snooz_checked", "");
        days = pref.getString("day", "");
        interval_value = pref.getString("interval_value", "");

        // Any value other than "true", including the "false" that NotificationReceiver writes,
        // leaves the broadcast silent.
        if (say_time.equals("true")) {

            if (snooz_checked.equals("true")) {
                snooze_start = pref.getString("snooz_start", "");
                snooze_end = pref.getString("snooz_end", "");

                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int mins = calendar.get(Calendar.MINUTE);
                // Minutes are not zero-padded, so 9:05 becomes "9:5"; SimpleDateFormat parsing
                // still reads it as 09:05.
                String time1 = hour + ":" + mins;
                Date timeOne = parseDate(time1);
                // The bounds and the current time all parse onto the same day, so only hours and
                // minutes take part in the comparison.
                Date timeCompareOne = parseDate(snooze_start);
                Date timeCompareTwo = parseDate(snooze_end);

                // speak only when the current time is outside the snooze period, which runs over
                // midnight when it ends before it starts
                boolean overMidnight = timeCompareTwo.before(timeCompareOne);
                // Plain window 13:00–14:00: at 13:30 both tests are false, so nothing is said; at
                // 15:00 the end test is true, so it speaks. Overnight window 22:00–06:00: at 23:00
                // the start test is false, so it stays silent; at 12:00 both tests hold, so it
                // speaks. In both cases the exact boundary minutes count as outside the window.
                if (overMidnight ? !timeCompareOne.before(timeOne) && !timeCompareTwo.after(timeOne)
                        : !timeCompareOne.before(timeOne) || !timeCompareTwo.after(timeOne)) {
                    context.startService(talkIntent(context));
                }
            } else {
                context.startService(talkIntent(context));
            }

        }
    }

    /**
     * The start of TTS_new with the saved what-to-say settings; ShakingService uses it too.
     */
    static Intent talkIntent(Context context) {
        // Reads its own preferences, so it works for any caller without onReceive having run
        // first.
        SharedPreferences pref = context.getSharedPreferences("VoicePref", Context.MODE_PRIVATE);
        preface = pref.getString("prefaceChkValue", "");
        language = pref.getString("languageChkValue", "");
        time_formate = pref.getString("timeformate", "");
        location_check = pref.getString("location_check", "");
        title = pref.getString("notificationTitle", "");
        text = pref.getString("notificationText", "");
        pack = pref.getString("package", "");
        notifi = pref.getString("notifi", "");
        // The values read above also stay in the static fields after this returns.
        Intent talktome = new Intent(context, TTS_new.class);
        talktome.putExtra("notificationTitle", title);
        talktome.putExtra("notificationText", text);
        talktome.putExtra("package", pack);
        talktome.putExtra("notifi", notifi);
        talktome.putExtra("time_formate", time_formate);
        talktome.putExtra("location_check", location_check);
        talktome.putExtra("preface", preface);
        talktome.putExtra("language", language);
        return talktome;
    }

    private Date parseDate(String date) {

        final String inputFormat = "HH:mm";
        SimpleDateFormat inputParser = new SimpleDateFormat(inputFormat, Locale.US);
        try {
            return inputParser.parse(date);
        } catch (ParseException e) {
            // Unparsable input yields Date(0) instead of throwing, so the comparison in onReceive
            // still runs.
            return new Date(0);
        }
    }

    /**
     * Sets an alarm at 09:48 with request code 1253, the interval code that cancelAlarms removes.
     */
    public void shedule_alarm(Context context, int in) {

        Calendar calendar = Calendar.getInstance();
        //SCHEDULES THE ALARM FOR A PREDIFINED TIME
        calendar.set(Calendar.DAY_OF_WEEK, in);
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 48);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // If that moment has already passed, it is pushed a week ahead; for example, Monday 09:48
        // computed on a Wednesday moves to next Monday.
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 7);
        }

        Intent intent = new Intent(context, Receiver.class);
        //get pending intent for the alarm
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1253, intent, PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // 24 * 60 * 60 *1000
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), (AlarmManager.INTERVAL_DAY), pendingIntent);
        // start the alarm manager every 24 hours.
    }
}
