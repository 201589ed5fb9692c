package com.bridevan.wallpaper.mainlib;

import android.hardware.SensorManager;

/** The engine's shake sensor: a shake drops flowers in its scene. */
class ShakeSensorListener extends ShakeSensor {
  final WallpaperEngine engine;

  ShakeSensorListener(WallpaperEngine engine, SensorManager sensorManager) {
    super(sensorManager);
    this.engine = engine;
  }

  @Override
  protected void onShake() {
    WallpaperEngineBase scene = engine.scene;
    if (scene != null) {
      scene.shake();
    }
  }
}
