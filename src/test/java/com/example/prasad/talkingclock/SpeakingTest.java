/*
 * Robolectric tests of the speaking path. Preferences are saved directly and a broadcast is sent
 * to Receiver. The service intent it starts is run through a built TTS_new, with the shadow
 * engine's onInit called with SUCCESS, and the last spoken text is checked. Quiet hours are tested
 * by moving the default time zone so that local time falls on a chosen hour. The zone is put back
 * after each test. Other tests cover the stop action, weekly scheduling, shake detection and the
 * notification listener.
 */
package com.example.prasad.talkingclock;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.speech.tts.TextToSpeech;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SpeakingTest extends AppTest {

    /**
     * JUnit builds a new instance for each test, so this holds the zone from before that test's
     * localTimeIs.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private void save(String... keysAndValues) {
        // Arguments come in key, value pairs, each committed at once so Receiver reads it.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            pref.edit().putString(keysAndValues[i], keysAndValues[i + 1]).commit();
        }
    }

    /** An alarm reaches Receiver; gives the service that it started, or null. */
    private Intent alarm() {
        app.sendBroadcast(new Intent(app, Receiver.class));
        idle();
        // Null when Receiver started no service. The tests use this to mean the app stays silent.
        return shadowOf(app).getNextStartedService();
    }

    /** Runs TTS_new as the system would for that start, with its engine ready. */
    private TextToSpeech speak(Intent started, ServiceController<TTS_new> service) {
        assertEquals(TTS_new.class.getName(), started.getComponent().getClassName());
        service.withIntent(started).startCommand(0, 1);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow engine never initialises by itself. Calling its listener with SUCCESS makes
        // TTS_new set ready and speak the stored sentence.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    private TextToSpeech speak(Intent started) {
        return speak(started, Robolectric.buildService(TTS_new.class).create());
    }

    @Test
    public void alarmSpeaksThePrefaceAndTimeInTheChosenFormatAndLanguage() {
        save("saytime", "true", "timeformate", "24 Hour", "prefaceChkValue", "Now time is", "languageChkValue", "UK");
        TextToSpeech tts = speak(alarm());
        // The 24-hour pattern gives a two-digit hour, and the preface is followed by one space.
        assertTrue(shadowOf(tts).getLastSpokenText().matches("Now time is \\d\\d:\\d\\d"));
        assertEquals(Locale.UK, shadowOf(tts).getCurrentLanguage());

        save("saytime", "false");
        // With "saytime" set to "false", Receiver starts nothing.
        assertNull(alarm());
    }

    /** Makes the local time hour:30 today, by the default time zone that Receiver reads. */
    private void localTimeIs(int hour) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int minutes = utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE);
        // The difference from the target time is wrapped into [-720, 720) minutes. For example,
        // with UTC at 22:00 and hour 3: 210 − 1320 = −1110, then (−1110 + 2160) % 1440 − 720 =
        // 330, so the offset is +5:30 and local time is 03:30.
        int offset = ((hour * 60 + 30 - minutes) % 1440 + 1440 + 720) % 1440 - 720;
        TimeZone.setDefault(new SimpleTimeZone(offset * 60000, "test"));
    }

    private boolean speaksAt(int hour, String start, String end) {
        save("saytime", "true", "snooz_checked", "true", "snooz_start", start, "snooz_end", end);
        localTimeIs(hour);
        return alarm() != null;
    }

    @Test
    public void quietHoursHoldWithinADayAndOverMidnight() {
        // 9:0–17:0 silences 12:30 but not 20:30 or 8:30. 22:0–7:0 wraps past midnight, so 23:30
        // and 3:30 stay silent while 12:30 speaks.
        assertFalse(speaksAt(12, "9:0", "17:0"));
        assertTrue(speaksAt(20, "9:0", "17:0"));
        assertTrue(speaksAt(8, "9:0", "17:0"));
        assertFalse(speaksAt(23, "22:0", "7:0"));
        assertFalse(speaksAt(3, "22:0", "7:0"));
        assertTrue(speaksAt(12, "22:0", "7:0"));
    }

    @Test
    public void locationAndNotificationFollowTheTime() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.52);
        fix.setLongitude(73.86);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.US);
        address.setLocality("Pune");
        save("saytime", "true", "location_check", "true", "notifi", "true", "notificationTitle", "Anna", "notificationText", "Lunch?");

        ServiceController<TTS_new> service = Robolectric.buildService(TTS_new.class).create();
        // The service is created before the alarm so that onCreate has built the geocoder this
        // shadow configures.
        shadowOf(service.get().geocoder).setFromLocation(Collections.singletonList(address));
        TextToSpeech tts = speak(alarm(), service);
        // The locality follows the time after a comma, then the title and the text, each after ".
        // ".
        assertTrue(shadowOf(tts).getLastSpokenText().endsWith(", Pune. Anna. Lunch?"));
        service.destroy();
        assertTrue(shadowOf(tts).isShutdown());

        save("notificationTitle", "", "notificationText", "");
        tts = speak(alarm());
        // With both texts empty and no language or format saved, a fresh service speaks just the
        // 12-hour time in the default locale.
        assertTrue(shadowOf(tts).getLastSpokenText().matches("\\d{1,2}:\\d\\d (AM|PM)"));
        assertEquals(Locale.getDefault(), shadowOf(tts).getCurrentLanguage());
    }

    @Test
    public void stopSpeakingCancelsEveryAlarm() {
        save("days", "Your Prefered days...\nMonday\tSunday\t", "day", "true", "alldays", "true");
        MainActivity activity = start();
        tap(activity, R.id.saytime_automatic);
        // Three alarms: the interval alarm plus weekly ones for Monday and Sunday.
        assertEquals(3, alarms().size());
        Notification posted = shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10);
        try {
            // Sends the first action's PendingIntent, the Stop Speaking button, as a tap on it
            // would.
            posted.actions[0].actionIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        idle();
        assertTrue(alarms().isEmpty());
        assertEquals("false", pref.getString("saytime", ""));
        assertEquals("Speaking Stopped..Swipe to close the Notification!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sheduledAlarmReachesReceiver() {
        save("saytime", "true");
        new Receiver().shedule_alarm(app, Calendar.TUESDAY);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(Calendar.TUESDAY, at.get(Calendar.DAY_OF_WEEK));
        // No "day_time" is saved in this test. The asserted time is 9 × 60 + 48 minutes after
        // midnight.
        assertEquals(9 * 60 + 48, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        // Firing the alarm sends its intent to Receiver, which starts TTS_new because "saytime" is
        // "true".
        alarms.fireAlarm(alarm);
        idle();
        assertEquals(TTS_new.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void shakeSpeaksTheTimeAndAGentleMoveDoesNot() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        save("prefaceChkValue", "Time is", "timeformate", "24 Hour");
        ServiceController<ShakingService> service = Robolectric.buildService(ShakingService.class).create();

        // Gentle move: √(1 + 96.04 + 4) ≈ 10.05, and 10.05 / 9.81 ≈ 1.02 g, below 2.5, so nothing
        // starts. Shake: √(625 + 900 + 96.04) ≈ 40.26, which is about 4.1 g.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{1, 9.8f, 2}).build());
        assertNull(shadowOf(app).getNextStartedService());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{25, 30, 9.8f}).build());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("Time is", started.getStringExtra("preface"));
        assertTrue(shadowOf(speak(started)).getLastSpokenText().matches("Time is \\d\\d:\\d\\d"));

        service.destroy();
        // Destroying the service must unregister it from the sensor manager.
        assertFalse(shadowOf(sensors).hasListener(service.get()));
    }

    private void post(NotificationService service, String pkg) {
        // The package goes into the title, so the final check shows which notification was kept.
        Notification notification = new Notification.Builder(app, "talk").setContentTitle("Anna from " + pkg).setContentText("Lunch?").build();
        service.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 0, 0, notification, Process.myUserHandle(), null, 0));
    }

    @Test
    public void notificationOfATickedAppIsKeptAndReadWithTheTime() {
        save("whatsapp", "true", "mailes", "false", "notifi", "true", "saytime", "true");
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        post(service, "com.whatsapp");
        // Gmail's box is saved as "false" and the third package is unmapped, so the WhatsApp
        // notification stays kept although it was posted first.
        post(service, "com.google.android.gm");
        post(service, "com.example.other");
        assertEquals("com.whatsapp", pref.getString("package", ""));
        assertTrue(shadowOf(speak(alarm())).getLastSpokenText().endsWith(". Anna from com.whatsapp. Lunch?"));
    }
}
