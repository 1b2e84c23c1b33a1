/*
 * Robolectric tests that drive the Schedule screen through taps, dialog checkboxes and picked
 * times. They check the VoicePref values, the row texts, the posted notification and the
 * AlarmManager alarms. Some tests reset static fields of ScheduleFragment before starting a second
 * activity, so the saved preferences are the only thing left to restore from. The AppTest helpers
 * idle the main looper after each tap and press, so dialogs and saves have finished before the
 * asserts run.
 */
package com.example.prasad.talkingclock;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScheduleTest extends AppTest {

    private String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Opens the interval dialog, ticks one box by id and confirms. The row text and
     * "interval_value" then hold that box's number of minutes.
     */
    private void chooseInterval(MainActivity activity, int box) {
        tap(activity, R.id.ll_timeinterval);
        dialog().findViewById(box).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Opens the days dialog, where every day starts ticked, and leaves only the given ones. */
    private void chooseDays(MainActivity activity, String... keep) {
        tap(activity, R.id.ll_selectday);
        // The days dialog is a support multi-choice list. performItemClick toggles item i, so i
        // must follow the order of ScheduleFragment.weekdays.
        ListView list = ((AlertDialog) dialog()).getListView();
        for (int i = 0; i < ScheduleFragment.weekdays.length; i++) {
            // With no names in keep, every day is unticked. The last test uses this case.
            if (!java.util.Arrays.asList(keep).contains(ScheduleFragment.weekdays[i])) {
                list.performItemClick(null, i, i);
            }
        }
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void startShowsBothScreens() {
        MainActivity activity = start();
        assertNotNull(activity.findViewById(R.id.saytime_automatic));
        assertNotNull(activity.findViewById(R.id.location_check));
    }

    @Test
    public void intervalDialogShowsAndKeepsTheTickedBox() {
        MainActivity activity = start();
        tap(activity, R.id.ll_timeinterval);
        dialog().findViewById(R.id.fivemint).performClick();
        dialog().findViewById(R.id.fiftyteen).performClick();
        // Ticking a second box unticks the first, so the dialog holds a single interval.
        assertEquals(false, ((CheckBox) dialog().findViewById(R.id.fivemint)).isChecked());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("15", text(activity, R.id.interval));
        assertEquals("15", pref.getString("interval_value", ""));

        ScheduleFragment.selectedChkValue = null; // as a new process starts
        MainActivity again = start();
        tap(again, R.id.ll_timeinterval);
        // OK is pressed without touching a box, and the value must still be 15. So the reopened
        // dialog must start with the saved box ticked.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("15", text(again, R.id.interval));
        assertEquals("15", pref.getString("interval_value", ""));
        tap(again, R.id.saytime_automatic);
        // 15 minutes × 60 s × 1000 ms = 900000 ms.
        assertEquals(15 * 60 * 1000, alarms().get(0).interval);
    }

    @Test
    public void speakingTimeAutomaticallyPostsTheNotificationAndArmsTheAlarm() {
        MainActivity activity = start();
        chooseInterval(activity, R.id.tenmint);
        tap(activity, R.id.saytime_automatic);
        assertEquals("true", pref.getString("saytime", ""));
        Notification notification = notifications().get(0);
        // The notification text is the interval followed by "Minute" with no space, e.g.
        // "10Minute".
        assertEquals("10Minute", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Stop Speaking", notification.actions[0].title.toString());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().get(0);
        assertEquals(1, alarms().size());
        assertEquals(10 * 60 * 1000, alarm.interval);
        // The alarm's PendingIntent must target Receiver, which decides whether to speak.
        assertEquals(Receiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // A second tap unticks the box: "saytime" becomes "false" and the alarm is cancelled.
        tap(activity, R.id.saytime_automatic);
        assertEquals("false", pref.getString("saytime", ""));
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void snoozeShowsItsRowsAndSavesTheirTimes() {
        MainActivity activity = start();
        // The snooze rows start INVISIBLE and show only once the snooze box is ticked.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_startsnooze).getVisibility());
        tap(activity, R.id.snooze_setting);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_startsnooze).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_endsnooze).getVisibility());
        tap(activity, R.id.ll_startsnooze);
        pickTime(22, 0);
        tap(activity, R.id.ll_endsnooze);
        pickTime(7, 5);
        assertEquals("true", pref.getString("snooz_checked", ""));
        // Times are saved as hour:minute without zero padding: 22:00 gives "22:0" and 7:05 gives
        // "7:5".
        assertEquals("22:0", pref.getString("snooz_start", ""));
        assertEquals("7:5", pref.getString("snooz_end", ""));
        assertEquals("7:5", text(activity, R.id.endsnooze));
    }

    @Test
    public void dayTimeAndAllDaysAreSaved() {
        MainActivity activity = start();
        tap(activity, R.id.day_time);
        pickTime(6, 30);
        assertEquals("6:30", pref.getString("day_time", ""));
        tap(activity, R.id.alldays);
        assertEquals("true", pref.getString("alldays", ""));
        tap(activity, R.id.alldays);
        assertEquals("false", pref.getString("alldays", ""));
    }

    @Test
    public void reopeningShowsTheSavedChoicesAndSpeaksAgain() {
        MainActivity activity = start();
        chooseInterval(activity, R.id.twentymint);
        tap(activity, R.id.snooze_setting);
        tap(activity, R.id.ll_startsnooze);
        pickTime(23, 15);
        tap(activity, R.id.alldays);
        tap(activity, R.id.saytime_automatic);
        activity.finish();
        // Clearing the notifications means the count checked below proves the reopened screen
        // posts a new one.
        notifications().clear();

        MainActivity again = start();
        assertEquals("20", text(again, R.id.interval));
        assertEquals("23:15", text(again, R.id.startsnooze));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_startsnooze).getVisibility());
        assertTrue(((CheckBox) again.findViewById(R.id.alldays)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.saytime_automatic)).isChecked());
        assertEquals(1, notifications().size());
        // Reopening with saying on leaves exactly one interval alarm, not a second one beside the
        // first.
        assertEquals(1, alarms().size());
    }

    @Test
    public void chosenDaysGetWeeklyAlarmsThatOutliveReopening() {
        MainActivity activity = start();
        chooseDays(activity, "Monday", "Friday");
        // The label is a header line followed by each chosen day, each with a trailing tab.
        assertEquals("Your Prefered days...\nMonday\tFriday\t", text(activity, R.id.selectday));
        assertEquals("true", pref.getString("day", ""));
        tap(activity, R.id.day_time);
        pickTime(8, 15);
        tap(activity, R.id.alldays);
        tap(activity, R.id.saytime_automatic);
        assertWeekdayAlarms(Calendar.MONDAY, Calendar.FRIDAY);

        ScheduleFragment.days = "alldays"; // as a new process starts
        MainActivity again = start();
        assertEquals("Your Prefered days...\nMonday\tFriday\t", text(again, R.id.selectday));
        assertWeekdayAlarms(Calendar.MONDAY, Calendar.FRIDAY);
        // Unticking cancels the weekly alarms along with the interval alarm. Ticking again re-arms
        // them from the saved days.
        tap(again, R.id.saytime_automatic);
        assertTrue(alarms().isEmpty());
        tap(again, R.id.saytime_automatic);
        assertWeekdayAlarms(Calendar.MONDAY, Calendar.FRIDAY);

        tap(again, R.id.saytime_automatic);
        chooseDays(again);
        // With every day unticked, "days" keeps only the header, so re-ticking arms just the
        // interval alarm.
        assertEquals("Your Prefered days...\n", pref.getString("days", ""));
        tap(again, R.id.saytime_automatic);
        assertWeekdayAlarms();
    }

    /** The interval alarm, and one weekly alarm at 8:15 for each of the days. */
    private void assertWeekdayAlarms(int... days) {
        assertEquals(1 + days.length, alarms().size());
        java.util.Set<Integer> found = new java.util.TreeSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            // Weekly alarms are told apart by their seven-day interval. The interval alarm repeats
            // every few minutes and is skipped.
            if (alarm.interval == AlarmManager.INTERVAL_DAY * 7) {
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(alarm.triggerAtTime);
                found.add(at.get(Calendar.DAY_OF_WEEK));
                // 8:15 is 8 × 60 + 15 = 495 minutes after midnight.
                assertEquals(8 * 60 + 15, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
            }
        }
        // Matching the set size to the count of days also rules out two weekly alarms on the same
        // day.
        assertEquals(days.length, found.size());
        for (int day : days) {
            assertTrue(found.contains(day));
        }
    }
}
