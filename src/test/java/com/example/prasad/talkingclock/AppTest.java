package com.example.prasad.talkingclock;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the app started as the launcher starts it, and a user's taps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same file and private mode the app uses, so tests can seed and read its
     * settings.
     */
    SharedPreferences pref = app.getSharedPreferences("VoicePref", 0);

    MainActivity start() {
        // setup runs create, start and resume, so the fragments are attached and have restored
        // their saved state.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Clicks post their work to the main looper; idling makes its effects visible to the
        // asserts that follow.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Presses the button of the latest dialog, a support or a framework one. */
    static void press(int which) {
        Dialog dialog = dialog();
        // The time pickers are framework dialogs and the list dialogs are support dialogs, so both
        // kinds must be handled.
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        }
        idle();
    }

    /** Picks a time in the latest time picker and presses OK. */
    static void pickTime(int hour, int minute) {
        ((android.app.TimePickerDialog) dialog()).updateTime(hour, minute);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        // These are the alarms the app set through AlarmManager. Cancelled alarms drop out of this
        // list.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }
}
