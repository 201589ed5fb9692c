/*
 * Builds the wallpaper's settings screen from the config. It binds the config's preferences file
 * and inflates the config's XML. It then disables pro-only keys in the free version and sensor
 * keys on devices without an accelerometer, and wires each colour key to a picker that saves the
 * chosen colour straight back. Last it appends an editor button, an optional share button, a
 * product info entry and, when one is made, an ad footer. The static initializing flag is true
 * only while onCreate runs.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;

import com.bridevan.wallpaper.mainlib.AdsHelper;
import com.bridevan.wallpaper.mainlib.BaseWallpaperConfig;
import com.bridevan.wallpaper.mainlib.ProductInfoPreference;
import com.bridevan.wallpaper.mainlib.StringIds;
import com.bridevan.wallpaper.mainlib.ambilwarna.AmbilWarnaDialog;
import com.bridevan.wallpaper.mainlib.ambilwarna.AmbilWarnaListener;

/**
 * The settings screen: the config's preferences in its preferences file. The free version shows
 * the full version's keys locked; sensor keys are locked without an accelerometer. Colour keys
 * open the colour picker. Below them: the editor, sharing, the promo and the ad area.
 */
public abstract class BaseSettingsActivity extends PreferenceActivity {
  /** Set while the screen builds, so the changes it makes are told apart in the analytics. */
  public static volatile boolean initializing = false;
  static final String[] COLOR_KEYS = {"mood_color", "flag_color", "text1color", "text2color"};

  public abstract BaseWallpaperConfig getConfig();

  /**
   * Disables one key and replaces its summary. Keys absent from the inflated XML are ignored, so a
   * config may list keys it does not inflate.
   */
  private void lock(String key, int summaryId) {
    Preference preference = findPreference(key);
    if (preference != null) {
      preference.setEnabled(false);
      preference.setSummary(summaryId);
    }
  }

  /**
   * Appends a plain entry that starts the given activity when tapped, and returns it so the caller
   * can add an icon.
   */
  private Preference button(int titleId, Class activity) {
    Preference preference = new Preference(this);
    preference.setTitle(titleId);
    preference.setIntent(new Intent(this, activity));
    getPreferenceScreen().addPreference(preference);
    return preference;
  }

  private void colorKey(final String key, final int defaultColor) {
    Preference preference = findPreference(key);
    // Disabled keys get no picker, which is why the pro and sensor locks in onCreate run before
    // this.
    if (preference == null || !preference.isEnabled()) {
      return;
    }
    preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference p) {
        // The value is read on each click, so the picker opens on the last saved colour;
        // cancelling leaves it as it was.
        final SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
        new AmbilWarnaDialog(BaseSettingsActivity.this, prefs.getInt(key, defaultColor),
            new AmbilWarnaListener() {
              @Override
              public void onOk(AmbilWarnaDialog dialog, int color) {
                prefs.edit().putInt(key, color).commit();
              }

              @Override
              public void onCancel(AmbilWarnaDialog dialog) {
              }
            }).show();
        return true;
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The finally block resets this even if building throws, so the flag never stays set.
    initializing = true;
    try {
      super.onCreate(savedInstanceState);
      BaseWallpaperConfig config = getConfig();
      // The name and mode must be set before the XML is inflated so that the inflated preferences
      // bind to the config's file; multi-process mode lets changes written by another process be
      // picked up.
      getPreferenceManager().setSharedPreferencesName(config.getSettingsName());
      getPreferenceManager().setSharedPreferencesMode(MODE_MULTI_PROCESS);
      addPreferencesFromResource(config.getSettingsXmlId());
      PreferenceScreen screen = getPreferenceScreen();
      if (config.isFreeVersion() && config.hasProSettings()) {
        for (String key : config.getProPreferenceKeys()) {
          lock(key, StringIds.pro_only);
        }
      }
      SensorManager sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
      if (sensors == null || sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
        for (String key : config.getSensorPreferenceKeys()) {
          lock(key, StringIds.no_sensor);
        }
      }
      for (String key : COLOR_KEYS) {
        // For example, text1color takes the config's text colour, flag_color its own fixed
        // default, and mood_color white.
        colorKey(key, key.startsWith("text") ? config.getTextColor()
            : key.equals("flag_color") ? 0xe0a0a0 : Color.WHITE);
      }
      button(StringIds.edit_title, DrawSurfaceActivity.class).setIcon(config.getEditIconId());
      if (config.isShareEnabled()) {
        button(StringIds.share_title, ShareActivity.class);
      }
      screen.addPreference(new ProductInfoPreference(this, config));
      View ads = new AdsHelper(this).createAdArea(config);
      if (ads != null) {
        getListView().addFooterView(ads);
      }
    } finally {
      initializing = false;
    }
  }
}
