/*
 * Turns accelerometer readings into shake callbacks for a subclass. start registers this listener
 * with the sensor manager and stop unregisters it; both share the running flag under the object's
 * lock. Each reading is checked in onSensorChanged, and onShake runs for every accepted shake.
 */
package com.bridevan.wallpaper.mainlib;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells of a shake: an acceleration beyond gravity larger than the intensity, in m/s², at most
 * once every half second.
 */
public abstract class ShakeSensor implements SensorEventListener {
  private final SensorManager sensorManager;
  private float intensity = 6.5f;
  private boolean running = false;
  private long lastShake = -1;

  protected ShakeSensor(SensorManager sensorManager) {
    this.sensorManager = sensorManager;
  }

  protected abstract void onShake();

  public void setIntensity(float intensity) {
    this.intensity = intensity;
  }

  public synchronized void start() {
    Sensor sensor = sensorManager == null ? null
        : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    if (!running && sensor != null) {
      // running takes registerListener's result, so a failed registration leaves it false and a
      // later start tries again.
      running = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }
  }

  public synchronized void stop() {
    if (running) {
      sensorManager.unregisterListener(this);
      running = false;
    }
  }

  public boolean isRunning() {
    return running;
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    float x = event.values[0];
    float y = event.values[1];
    float z = event.values[2];
    // Magnitude minus standard gravity: a reading of 17 m/s² gives about 7.2, which passes the
    // default 6.5, while a device at rest gives about 0.
    double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
    // Event timestamps are in nanoseconds; a negative lastShake lets the first shake through.
    if (force > intensity && (lastShake < 0 || event.timestamp - lastShake > 500000000L)) {
      lastShake = event.timestamp;
      onShake();
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }
}
