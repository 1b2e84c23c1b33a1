/*
 * Builds one sentence from the start intent's extras and speaks it with a TextToSpeech engine. The
 * engine is created on the first start and reused for later starts. The first start only stores
 * the sentence; onInit speaks it when the engine reports success. Starts that arrive after that
 * speak at once. QUEUE_FLUSH makes a new sentence cut off one still being spoken. onDestroy shuts
 * the engine down.
 */
package com.example.prasad.talkingclock;

import android.app.Service;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Speaks one sentence for each start: the preface, the time, and, when asked, the locality and
 * the notification that Receiver handed on.
 */
public class TTS_new extends Service implements TextToSpeech.OnInitListener {

    /**
     * Null until the first start creates it. One engine serves every later start.
     */
    TextToSpeech Talktome;
    Geocoder geocoder;
    /**
     * Overwritten on every start. If several starts arrive before onInit, only the last sentence
     * is spoken.
     */
    String sentence;
    Locale locale;
    /** Set once the engine is ready; until then onInit speaks the latest sentence. */
    boolean ready;

    @Override
    public void onCreate() {
        super.onCreate();
        geocoder = new Geocoder(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The language label is the name of a java.util.Locale constant (US, UK, JAPAN, ...).
        try {
            // An unknown name makes getField throw NoSuchFieldException, and a missing extra makes
            // it throw NullPointerException. Either way the catch falls back to the default
            // locale. For example, "UK" gives Locale.UK.
            locale = (Locale) Locale.class.getField(intent.getStringExtra("language")).get(null);
        } catch (Exception e) {
            locale = Locale.getDefault();
        }
        // Any value other than exactly "24 Hour", including a missing extra, gives the 12-hour
        // pattern. For example, 14:05 becomes "2:05 PM" in an English locale.
        String pattern = "24 Hour".equals(intent.getStringExtra("time_formate")) ? "HH:mm" : "h:mm a";
        StringBuilder speech = new StringBuilder();
        String preface = intent.getStringExtra("preface");
        if (preface != null && !preface.isEmpty()) {
            speech.append(preface).append(' ');
        }
        speech.append(new SimpleDateFormat(pattern, locale).format(new Date()));
        if ("true".equals(intent.getStringExtra("location_check"))) {
            String locality = locality();
            if (locality != null) {
                speech.append(", ").append(locality);
            }
        }
        String title = intent.getStringExtra("notificationTitle");
        String text = intent.getStringExtra("notificationText");
        // The notification part is added only when the flag is "true" and title and text are not
        // both empty. With both "", the sentence ends after the time or the locality.
        if ("true".equals(intent.getStringExtra("notifi")) && !(title + text).isEmpty()) {
            speech.append(". ").append(title).append(". ").append(text);
        }
        sentence = speech.toString();
        // While init is still pending, the else branch does nothing. The sentence just stored is
        // the one onInit will speak.
        if (Talktome == null) {
            Talktome = new TextToSpeech(this, this);
        } else if (ready) {
            speak();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onInit(int status) {
        // On failure, ready stays false and nothing is spoken. Later starts only replace the
        // stored sentence.
        if (status == TextToSpeech.SUCCESS) {
            ready = true;
            speak();
        }
    }

    private void speak() {
        // Set on every call because each start may carry a different locale.
        Talktome.setLanguage(locale);
        Talktome.speak(sentence, TextToSpeech.QUEUE_FLUSH, null, "time");
    }

    /** The locality of the last known GPS fix, or null when there is no fix or no address. */
    private String locality() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            // A SecurityException, thrown when location permission is missing, and a Geocoder
            // IOException, such as no network, both yield null through the catch below.
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                return null;
            }
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    @Override
    public void onDestroy() {
        // onDestroy can run without any start, so the engine may never have been created.
        if (Talktome != null) {
            Talktome.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
