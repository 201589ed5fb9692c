/*
 * Shows the subclass's layout as one tap target; a tap anywhere on it starts the settings activity
 * the subclass names.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bridevan.wallpaper.mainlib.BaseWallpaperConfig;

/** The launcher screen: its image; a tap opens the settings. */
public abstract class BaseStartSettingsActivity extends Activity {
  public abstract BaseWallpaperConfig getConfig();

  protected abstract int getLayoutId();

  public abstract Class getSettingsActivityClass();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Called only for whatever getConfig does as it runs; the returned config is not used here.
    getConfig();
    View content = getLayoutInflater().inflate(getLayoutId(), null);
    content.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(BaseStartSettingsActivity.this, getSettingsActivityClass()));
      }
    });
    setContentView(content);
  }
}
