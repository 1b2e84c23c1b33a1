/*
 * Saves the title and text of a notification posted by one of four known apps into the VoicePref
 * preferences, but only when that app's box is saved as "true". Each package maps to one
 * preference key. Any other package returns before the preferences are touched. Every saved
 * notification overwrites the previous title, text and package.
 */
package com.example.prasad.talkingclock;

import android.app.Notification;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

/**
 * Keeps the last notification of an app whose box is ticked on the What-to-say screen, for
 * Receiver to hand to TTS_new.
 */
public class NotificationService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String box;
        switch (sbn.getPackageName()) {
            case "com.whatsapp":
                box = "whatsapp";
                break;
            case "com.google.android.gm":
                box = "mailes";
                break;
            case "com.google.android.apps.messaging":
                box = "messages";
                break;
            case "com.google.android.dialer":
                box = "dial";
                break;
            // Unmapped packages stop here, so they can never replace the kept notification.
            default:
                return;
        }
        SharedPreferences pref = getSharedPreferences("VoicePref", MODE_PRIVATE);
        // An unset key reads as "", so an app counts as ticked only after its box has saved
        // exactly "true".
        if (pref.getString(box, "").equals("true")) {
            Bundle extras = sbn.getNotification().extras;
            SharedPreferences.Editor editor = pref.edit();
            // A missing or null title or text is saved as "", so TTS_new sees an empty string and
            // not a missing value.
            editor.putString("notificationTitle", String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE, "")));
            editor.putString("notificationText", String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT, "")));
            editor.putString("package", sbn.getPackageName());
            // commit writes before returning, so an alarm that fires right after this reads the
            // new values.
            editor.commit();
        }
    }
}
