/*
 * Lets the user edit two texts kept in shared preferences under user_text1 and user_text2, seeded
 * from string resources when unset, and saves both when OK is pressed. A running dialog publishes
 * itself in the static instance field under lock when created and withdraws it when destroyed, so
 * other code can find it; keepOpen and wallpaperHidden are static flags this class never reads.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bridevan.wallpaper.mainlib.BaseWallpaperConfig;
import com.bridevan.wallpaper.mainlib.LayoutIds;
import com.bridevan.wallpaper.mainlib.StringIds;
import com.bridevan.wallpaper.mainlib.ViewIds;

/**
 * Edits the wallpaper's two texts. While it is open the wallpaper takes no touches; the
 * wallpaper closes it when it is shown or hidden, unless keepOpen is set.
 */
public class TextDisplayDialogActivity extends Activity {
  /**
   * Null when no dialog is alive; written only while holding lock.
   */
  public static volatile TextDisplayDialogActivity instance;
  public static final Object lock = new Object();
  public static volatile boolean keepOpen = false;
  public static volatile boolean wallpaperHidden = false;

  private SharedPreferences preferences;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    synchronized (lock) {
      instance = this;
    }
    setContentView(LayoutIds.textuser_settings);
    preferences = getSharedPreferences(BaseWallpaperConfig.instance.getSettingsName(),
        MODE_MULTI_PROCESS);
    final EditText text1 = (EditText) findViewById(ViewIds.user_text1);
    final EditText text2 = (EditText) findViewById(ViewIds.user_text2);
    text1.setText(preferences.getString("user_text1", getString(StringIds.userstringinit1)));
    text2.setText(preferences.getString("user_text2", getString(StringIds.userstringinit2)));
    findViewById(ViewIds.text_ok).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Both keys go in one synchronous commit, so they are written before finish() ends the
        // dialog.
        preferences.edit().putString("user_text1", text1.getText().toString())
            .putString("user_text2", text2.getText().toString()).commit();
        finish();
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    synchronized (lock) {
      // A second dialog may have set instance before this one is destroyed; clearing only our own
      // reference keeps the newer one published.
      if (instance == this) {
        instance = null;
      }
    }
  }
}
