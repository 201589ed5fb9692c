/*
 * Opens each screen of the wallpaper app under Robolectric and checks what a user would see. It
 * covers the launcher screen forwarding to settings, the free settings locking the pro keys, the
 * light alarm's window flags, the rate dialog, the info message and the text dialog saving both
 * texts. Helpers build an activity through its full lifecycle and read the next intent it started.
 * Another helper reads the SharedPreferences file named by TropicalBeachConfig, which is where the
 * screens store their values.
 */
package com.bridevan.wallpaper.mainlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.Preference;
import android.view.WindowManager;
import android.widget.EditText;

import com.bridevan.wallpaper.mainlib.ViewIds;

import de.norlerix.livewallpaper.tropicalbeach.TropicalBeachConfig;
import de.norlerix.livewallpaper.tropicalbeach.activity.DroidTecLiveWallpaperSettings;
import de.norlerix.livewallpaper.tropicalbeach.activity.StartSettingsActivity;
import de.norlerix.livewallpaper.tropicalbeach.activity.TransparentLightAlarmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
  private static <T extends Activity> T open(Class<T> type) {
    // setup runs create, start, post-create, resume and visible, so views and preferences exist
    // before the test reads them.
    return Robolectric.buildActivity(type).setup().get();
  }

  private static Intent nextStarted(Activity activity) {
    // Robolectric records started intents instead of launching them; this returns the oldest one
    // not yet read, or null if there is none.
    return Shadows.shadowOf(activity).getNextStartedActivity();
  }

  private static SharedPreferences settings() {
    // The file name comes from the config, so the test reads the same preferences the screens
    // write.
    return RuntimeEnvironment.getApplication().getSharedPreferences(
        new TropicalBeachConfig().getSettingsName(), Context.MODE_PRIVATE);
  }

  @Test
  public void launcherTapOpensTheSettings() {
    // The launcher activity's content holds a single root view, and a click on it must start the
    // settings.
    StartSettingsActivity start = open(StartSettingsActivity.class);
    ((android.view.ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0)
        .performClick();
    assertEquals(DroidTecLiveWallpaperSettings.class.getName(),
        nextStarted(start).getComponent().getClassName());
  }

  @Test
  public void freeSettingsLockTheProKeysAndOfferEditShareAndColours() {
    DroidTecLiveWallpaperSettings settings = open(DroidTecLiveWallpaperSettings.class);
    // initializing is static, so if it stayed true after setup it would carry into every later
    // screen in the same process.
    assertFalse(BaseSettingsActivity.initializing);
    for (String key : new TropicalBeachConfig().getProPreferenceKeys()) {
      Preference preference = settings.findPreference(key);
      // A pro key may be missing from the screen, or present but disabled; either counts as locked
      // in the free version.
      assertTrue(key, preference == null || !preference.isEnabled());
    }
    assertTrue(settings.findPreference("animation_enabled").isEnabled());
    // The default Robolectric sensor manager has no accelerometer, so the falling option must be
    // disabled here.
    assertFalse("no accelerometer", settings.findPreference("falling_enabled").isEnabled());
    Preference edit = null;
    Preference share = null;
    // Walks the top-level preferences: the one whose intent targets DrawSurfaceActivity is the
    // edit entry, and any other with an intent is taken as share, so the last such one wins.
    for (int i = 0; i < settings.getPreferenceScreen().getPreferenceCount(); i++) {
      Intent intent = settings.getPreferenceScreen().getPreference(i).getIntent();
      if (intent != null && intent.getComponent().getClassName().endsWith("DrawSurfaceActivity")) {
        edit = settings.getPreferenceScreen().getPreference(i);
      } else if (intent != null) {
        share = settings.getPreferenceScreen().getPreference(i);
      }
    }
    assertEquals(DrawSurfaceActivity.class.getName(), edit.getIntent().getComponent().getClassName());
    assertEquals(ShareActivity.class.getName(), share.getIntent().getComponent().getClassName());

    Preference text1color = settings.findPreference("text1color");
    // Calls the click listener directly instead of clicking a row in the list.
    text1color.getOnPreferenceClickListener().onPreferenceClick(text1color);
    AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
    // With no touch on the picker, confirming it is expected to store opaque white, 0xffffffff,
    // under text1color.
    picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Runs queued main-thread work so the dialog's listener has written the preference before it
    // is read.
    ShadowLooper.idleMainLooper();
    assertEquals(0xffffffff, settings().getInt("text1color", 0));
  }

  @Test
  public void sensorKeysOpenWithAnAccelerometer() {
    SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.SENSOR_SERVICE);
    // The sensor is added before the activity is built so the screen sees it from the start;
    // falling_enabled still stays locked because it is a full version key.
    Shadows.shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    DroidTecLiveWallpaperSettings settings = open(DroidTecLiveWallpaperSettings.class);
    assertFalse("still a full version key", settings.findPreference("falling_enabled").isEnabled());
    // toggleevent6 may be missing from the screen; if it is present, it must be disabled.
    assertTrue(settings.findPreference("toggleevent6") == null
        || !settings.findPreference("toggleevent6").isEnabled());
  }

  @Test
  public void lightAlarmShowsOverTheLockScreenUntilTapped() {
    TransparentLightAlarmActivity alarm = open(TransparentLightAlarmActivity.class);
    int flags = alarm.getWindow().getAttributes().flags;
    // The alarm window needs both flags: one keeps the display on and the other shows the
    // wallpaper behind the window.
    assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    assertTrue((flags & WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER) != 0);
    ((android.view.ViewGroup) alarm.findViewById(android.R.id.content)).getChildAt(0)
        .performClick();
    assertTrue(alarm.isFinishing());
  }

  @Test
  public void rateDialogOpensTheStoreAndAsksNoMore() {
    // prefs names the preferences file in which the dialog records its state, and url is the store
    // address it opens.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), RateDialogActivity.class)
        .putExtra("prefs", "rater").putExtra("url", "market://details?id=x");
    RateDialogActivity rate = Robolectric.buildActivity(RateDialogActivity.class, intent).setup()
        .get();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
        .performClick();
    ShadowLooper.idleMainLooper();
    assertEquals("market://details?id=x", nextStarted(rate).getData().toString());
    // DONE is stored in that file so the dialog does not ask again.
    assertTrue(rate.getSharedPreferences("rater", 0).getBoolean(RateDialogActivity.DONE, false));
  }

  @Test
  public void infoMessageShowsItsIntentsTitleAndMessage() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoMessageActivity.class)
        .putExtra("title", "T").putExtra("message", "M");
    InfoMessageActivity info = Robolectric.buildActivity(InfoMessageActivity.class, intent)
        .setup().get();
    assertEquals("T", info.getTitle().toString());
    android.widget.TextView message = (android.widget.TextView)
        ((android.view.ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals("M", message.getText().toString());
  }

  @Test
  public void textDialogEditsTheTwoTexts() {
    new TropicalBeachConfig();
    ActivityController<TextDisplayDialogActivity> controller =
        Robolectric.buildActivity(TextDisplayDialogActivity.class).setup();
    TextDisplayDialogActivity dialog = controller.get();
    // The activity keeps itself in a static instance field while it is alive; destroying it must
    // clear that field.
    assertSame(dialog, TextDisplayDialogActivity.instance);
    ((EditText) dialog.findViewById(ViewIds.user_text1)).setText("Aloha");
    ((EditText) dialog.findViewById(ViewIds.user_text2)).setText("Sea");
    // OK saves both fields to the settings preferences under user_text1 and user_text2.
    dialog.findViewById(ViewIds.text_ok).performClick();
    assertEquals("Aloha", settings().getString("user_text1", null));
    assertEquals("Sea", settings().getString("user_text2", null));
    controller.pause().stop().destroy();
    assertNull(TextDisplayDialogActivity.instance);
  }
}
