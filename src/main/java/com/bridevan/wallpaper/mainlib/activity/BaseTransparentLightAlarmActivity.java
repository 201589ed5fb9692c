package com.bridevan.wallpaper.mainlib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.bridevan.wallpaper.mainlib.BaseWallpaperConfig;

/**
 * Opened by the light alarm at sunrise: shows the wallpaper with the screen on, over the lock
 * screen, until it is tapped.
 */
public abstract class BaseTransparentLightAlarmActivity extends Activity {
  public abstract BaseWallpaperConfig getConfig();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getConfig();
    setShowWhenLocked(true);
    setTurnScreenOn(true);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        | WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
    View view = new View(this);
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    setContentView(view);
  }
}
