/*
 * Robolectric tests of the What-to-say screen. Each choice dialog saves the ticked box's label
 * under its preference key and shows it in its row. The location and notification boxes open
 * system settings screens. The shake box starts and stops ShakingService. The app boxes save
 * "true" or "false" and are restored when the screen opens again.
 */
package com.example.prasad.talkingclock;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WhatToSayTest extends AppTest {

    /** Opens a row's dialog, ticks the boxes in turn, presses OK and gives the row's text. */
    private String choose(MainActivity activity, int row, int text, int... boxes) {
        // The boxes are ticked in the given order, so the last one is what the dialog keeps.
        tap(activity, row);
        for (int box : boxes) {
            dialog().findViewById(box).performClick();
        }
        press(DialogInterface.BUTTON_POSITIVE);
        return ((TextView) activity.findViewById(text)).getText().toString();
    }

    @Test
    public void dialogsSaveTheTickedLabel() {
        MainActivity activity = start();
        // Ticking 12 Hour and then 24 Hour leaves "24 Hour" in both the row and "timeformate".
        assertEquals("24 Hour", choose(activity, R.id.ll_timeformate, R.id.timeformate, R.id.twelvehr, R.id.twentyfour));
        assertEquals("24 Hour", pref.getString("timeformate", ""));
        assertEquals("Time is", choose(activity, R.id.ll_preface, R.id.preface, R.id.Nowtimeis, R.id.timeis));
        assertEquals("Time is", pref.getString("prefaceChkValue", ""));
        // The language label is the Locale constant name that TTS_new later resolves.
        assertEquals("FRANCE", choose(activity, R.id.ll_language, R.id.language, R.id.CANADA, R.id.FRANCE));
        assertEquals("FRANCE", pref.getString("languageChkValue", ""));
    }

    @Test
    public void locationWithGpsOffOffersTheLocationSettings() {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, ticking the location box still saves "true" and shows a dialog whose OK
        // button opens the location settings.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity activity = start();
        tap(activity, R.id.location_check);
        assertEquals("true", pref.getString("location_check", ""));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        tap(activity, R.id.location_check);
        assertEquals("false", pref.getString("location_check", ""));
    }

    @Test
    public void readNotificationsOpensTheAccessScreen() {
        MainActivity activity = start();
        tap(activity, R.id.notifi);
        // Ticking the box opens the notification-listener access screen, which is needed before
        // NotificationService receives anything.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("true", pref.getString("notifi", ""));
    }

    @Test
    public void shakeBoxStartsAndStopsShakingService() {
        MainActivity activity = start();
        tap(activity, R.id.shack);
        assertEquals("true", pref.getString("shack", ""));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ShakingService.class.getName(), started.getComponent().getClassName());
        tap(activity, R.id.shack);
        assertEquals("false", pref.getString("shack", ""));
        // Unticking the box stops the same service that ticking started.
        assertEquals(ShakingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void appBoxesStayAsTheUserLeftThem() {
        int[] boxes = {R.id.wtsapp, R.id.calls, R.id.mail, R.id.msges};
        // Paired by index with boxes: each box saves under the key at the same position.
        String[] keys = {"whatsapp", "dial", "mailes", "messages"};
        MainActivity activity = start();
        for (int i = 0; i < boxes.length; i++) {
            tap(activity, boxes[i]);
            assertEquals("true", pref.getString(keys[i], ""));
            tap(activity, boxes[i]);
            assertEquals("false", pref.getString(keys[i], ""));
        }
        // On the first pass every box was left unticked by the loop above, and each tap sets it to
        // "true". The second pass then finds them ticked and taps them back to "false".
        for (boolean ticked : new boolean[]{false, true}) {
            MainActivity again = start();
            for (int i = 0; i < boxes.length; i++) {
                assertEquals(ticked, ((CheckBox) again.findViewById(boxes[i])).isChecked());
                tap(again, boxes[i]);
                assertEquals(String.valueOf(!ticked), pref.getString(keys[i], ""));
            }
        }
    }
}
