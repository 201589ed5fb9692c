/*
 * Turns accelerometer readings into a sideways tilt from -1 to 1 for the scene of
 * BaseWallpaperService.activeEngine; start registers the listener and stop unregisters it.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reads how the device is tilted sideways and hands it to the active engine's scene, whose
 * falling flowers drift that way.
 */
public class OrientationSensor implements SensorEventListener {
  private SensorManager sensorManager;

  public synchronized void start(Context context) {
    // Repeated starts do nothing while registered.
    if (sensorManager != null) {
      return;
    }
    SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    if (sensor != null) {
      manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
      // Kept only once registered, so a device without an accelerometer stays stopped and
      // isRunning is false.
      sensorManager = manager;
    }
  }

  public synchronized void stop() {
    if (sensorManager != null) {
      sensorManager.unregisterListener(this);
      sensorManager = null;
    }
  }

  public boolean isRunning() {
    return sensorManager != null;
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    // Negated x gravity over standard gravity, clamped: a reading of -4.9 gives about 0.5, and
    // anything beyond 9.81 either way gives 1 or -1.
    float tilt = Math.max(-1, Math.min(1, -event.values[0] / SensorManager.GRAVITY_EARTH));
    WallpaperEngine engine = BaseWallpaperService.activeEngine;
    if (engine != null && engine.scene != null) {
      engine.scene.setTilt(tilt);
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }
}
