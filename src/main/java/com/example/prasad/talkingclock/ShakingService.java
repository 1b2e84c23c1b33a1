package com.example.prasad.talkingclock;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

/**
 * While it runs, a shake of the phone makes TTS_new speak the time with the saved what-to-say
 * settings.
 */
public class ShakingService extends Service implements SensorEventListener {

    /** Acceleration, in multiples of gravity, above which a movement counts as a shake. */
    static final float SHAKE_THRESHOLD = 2.5f;

    SensorManager sensorManager;

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The listener is registered once for each service instance and is removed only in
        // onDestroy.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // At rest this is about 1: {1, 9.8, 2} gives 10.05 / 9.81 ≈ 1.02, while {25, 30, 9.8}
        // gives 40.26 / 9.81 ≈ 4.1.
        double force = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        if (force > SHAKE_THRESHOLD) {
            // Every reading above the threshold starts a new speech, and TTS_new flushes its
            // queue, so the last one is heard.
            startService(Receiver.talkIntent(this));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        // Without this the listener would outlive the service; the shake test checks that it is
        // gone.
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
