/*
 * Robolectric tests that change preference keys while a wallpaper host runs and check the engine
 * and scene: render mode, sensor-driven falling flowers, which sprites a frame draws, animation
 * timing, launcher offsets, the day cycle and light alarm, fallbacks for unknown names, analytics
 * logging, the rating prompt and visibility. Setup gives the shadow sensor manager an
 * accelerometer and turns toggleevent6 off; frame() lists the sprite names drawn in one frame.
 */
package com.bridevan.wallpaper.mainlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.preference.Preference;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.bridevan.wallpaper.mainlib.activity.RateDialogActivity;

import de.norlerix.livewallpaper.tropicalbeach.DroidTecLiveWallpaper;
import de.norlerix.livewallpaper.tropicalbeach.activity.DroidTecLiveWallpaperSettings;
import de.norlerix.livewallpaper.tropicalbeach.activity.TransparentLightAlarmActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
  private WallpaperHost host;
  private WallpaperEngineBase scene;
  private ShadowSensorManager sensors;

  @Before
  public void start() {
    host = WallpaperHost.start(DroidTecLiveWallpaper.class, false);
    scene = host.scene();
    // Registering an accelerometer with the shadow sensor manager gives getDefaultSensor, and so
    // accelerate, a sensor to send events from.
    sensors = Shadows.shadowOf((SensorManager) host.service.getSystemService(Context.SENSOR_SERVICE));
    sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    edit().putBoolean("toggleevent6", false).commit();
  }

  private SharedPreferences.Editor edit() {
    return host.service.preferences.edit();
  }

  private List<String> frame() {
    return host.frame();
  }

  /**
   * Counts exact name matches, so eight falling flowers count as 8.
   */
  private static int count(List<String> drawn, String name) {
    int n = 0;
    for (String s : drawn) {
      n += s.equals(name) ? 1 : 0;
    }
    return n;
  }

  private void accelerate(float x, float y, float z) {
    SensorManager manager = (SensorManager) host.service.getSystemService(Context.SENSOR_SERVICE);
    sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
        .setSensor(manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
        .setValues(new float[] {x, y, z}).setTimestamp(SystemClock.elapsedRealtimeNanos())
        .build());
  }

  @Test
  public void animationSensorsAndFallingFlowers() {
    edit().putBoolean("animation_enabled", false).commit();
    // In GLSurfaceView terms 0 is RENDERMODE_WHEN_DIRTY and 1 RENDERMODE_CONTINUOUSLY, so turning
    // animation off stops continuous drawing.
    assertEquals(0, host.engine.getRenderMode());
    edit().putBoolean("animation_enabled", true).putBoolean("falling_enabled", true)
        .putBoolean("shake_enabled", true).putBoolean("orientation_enabled", true).commit();
    assertEquals(1, host.engine.getRenderMode());
    assertTrue(host.service.textUpdater.isRunning());
    assertEquals(8, count(frame(), "multiflower_2048_512"));

    // The same sideways jolt of 20 drops nothing against shakeintense 30 but adds five flowers at
    // 6.5, taking the count from 8 to 13.
    edit().putFloat("shakeintense", 30f).commit();
    accelerate(20, 0, SensorManager.GRAVITY_EARTH);
    assertEquals("a weak shake drops none", 8, count(frame(), "multiflower_2048_512"));
    edit().putFloat("shakeintense", 6.5f).commit();
    accelerate(20, 0, SensorManager.GRAVITY_EARTH);
    assertEquals(13, count(frame(), "multiflower_2048_512"));

    // Index 12 is the last of the thirteen falling sprites.
    FlyingSprite shaken = scene.fallingSprites.get(12);
    // Gravity along minus x tilts the device; over the next 200 ms the flower moves 0.1 right and
    // -0.3 * 0.5 * 0.2 = -0.03 down.
    accelerate(-SensorManager.GRAVITY_EARTH, 0, 0);
    float x = shaken.getX();
    float y = shaken.getY();
    ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    host.glThread.drawFrame();
    assertEquals("tilted right", 0.1f, shaken.getX() - x, 0.001f);
    assertEquals("falls at the falling speed", -0.3f * 0.5f * 0.2f, shaken.getY() - y, 0.001f);
    // After 20 s the shaken flowers have fallen away and are not replaced, leaving the original 8.
    ShadowLooper.idleMainLooper(20000, TimeUnit.MILLISECONDS);
    host.glThread.drawFrame();
    assertEquals("shaken ones fall once", 8, count(frame(), "multiflower_2048_512"));

    edit().putBoolean("shake_enabled", false).putBoolean("falling_enabled", false)
        .putBoolean("orientation_enabled", false).commit();
    // Turning all three motion keys off stops textUpdater and removes every falling flower from
    // the frame.
    assertFalse(host.service.textUpdater.isRunning());
    assertEquals(0, count(frame(), "multiflower_2048_512"));
  }

  @Test
  public void sceneLooksFollowTheirKeys() {
    List<String> drawn = frame();
    // By default one smallwhiteempty sprite is drawn; the later keys remove it, and the mood
    // colour settings bring the count to three.
    assertEquals(1, count(drawn, "smallwhiteempty"));
    int loaded = scene.textures.size();
    edit().putString("user_text1", "Aloha").commit();
    assertTrue(frame().contains("text1"));
    // A changed text replaces its texture, so the texture count stays the same.
    assertEquals("new texts replace the old textures", loaded, scene.textures.size());
    // Each switched-off key takes its sprites out of the frame, and sunset_type orange brings in
    // orangeglow.
    edit().putBoolean("showtulips", false).putBoolean("flower1_enabled", false)
        .putBoolean("flower2_enabled", false).putString("sunset_type", "orange")
        .putBoolean("flag_enabled", false).putBoolean("user_text_enabled", false).commit();
    drawn = frame();
    assertEquals(0, count(drawn, "bluete1"));
    assertFalse(drawn.contains("stamm") || drawn.contains("palmenkopf"));
    assertFalse(drawn.contains("redflower_head_512_512"));
    assertTrue(drawn.contains("orangeglow"));
    assertFalse(drawn.contains("text1"));
    assertEquals(0, count(drawn, "smallwhiteempty"));
    edit().putBoolean("mood_color_enabled", true).putInt("mood_color", 0x00ff00)
        .putFloat("brightness", 0.2f).putString("daymood_type", "red1").commit();
    assertEquals(3, count(frame(), "smallwhiteempty"));
  }

  @Test
  public void motionKeysSetSpeedSwayFpsAndResolution() {
    // At watermove 9, eight frames 50 ms apart span 400 ms and must show four different water
    // sprites.
    edit().putFloat("watermove", 9f).commit();
    Set<String> water = new HashSet<String>();
    for (int i = 0; i < 8; i++) {
      for (String name : frame()) {
        if (name.startsWith("water")) {
          water.add(name);
        }
      }
      ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }
    assertEquals("a 400 ms cycle shows all four", 4, water.size());

    // With sway 0 the palmenkopf angle is the same before and after 700 ms.
    edit().putFloat("sway", 0f).commit();
    float angle = WallpaperHost.find(host.glThread.drawFrame(), "palmenkopf").angle;
    ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
    assertEquals(angle, WallpaperHost.find(host.glThread.drawFrame(), "palmenkopf").angle, 0.0001f);

    // At 5 fps a frame takes 1000 / 5 = 200 ms, so the second drawFrame call, timed from after the
    // first, lasts at least that long.
    edit().putFloat("fps", 5f).commit();
    host.glThread.drawFrame();
    long before = SystemClock.uptimeMillis();
    host.glThread.drawFrame();
    assertTrue(SystemClock.uptimeMillis() - before >= 200);

    // The resolution is applied here on surfaceCreated; at 50 the expected background width is 25.
    edit().putFloat("resolution", 50f).commit();
    host.glThread.surfaceCreated();
    assertEquals(25, scene.backgroundTexture.width);
  }

  @Test
  public void brightnessSliderOnTheSettingsScreenStoresAFloatTheSceneFollows() {
    DroidTecLiveWallpaperSettings settings =
        Robolectric.buildActivity(DroidTecLiveWallpaperSettings.class).setup().get();
    Preference slider = settings.findPreference("brightness");
    assertTrue(slider.isEnabled());
    slider.performClick(settings.getPreferenceScreen());
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    ViewGroup content = dialog.findViewById(android.R.id.custom);
    ((SeekBar) content.getChildAt(0)).setProgress(90);
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(0.9f, host.service.preferences.getFloat("brightness", 0), 0.0001f);
    assertEquals(0.9f, scene.brightness, 0.0001f);
  }

  @Test
  public void swipeTypeDecidesWhatLauncherOffsetsDo() {
    // With swipe_type right the launcher's 0.25 is ignored and the offset is 1; with system it is
    // followed.
    edit().putString("swipe_type", "right").commit();
    host.engine.onOffsetsChanged(0.25f, 0, 0.25f, 0, 0, 0);
    assertEquals(1f, scene.getOffset(), 0.001f);
    edit().putString("swipe_type", "system").commit();
    host.engine.onOffsetsChanged(0.25f, 0, 0.25f, 0, 0, 0);
    assertEquals(0.25f, scene.getOffset(), 0.001f);
    float scrolled = WallpaperHost.find(host.glThread.drawFrame(), "sandhimmel").x;
    // The sprite scrolls by the offset times the 3000 - 1080 difference: 1500 - 0.25 * 1920 =
    // 1020.
    assertEquals(1500 - 0.25f * (3000 - 1080), scrolled, 1f);
  }

  @Test
  public void sunKeysSetTheDayAndTheLightAlarm() {
    // sunset_type night draws moonandstars at full alpha, and day leaves it out.
    edit().putString("sunset_type", "night").commit();
    assertEquals(1f, WallpaperHost.find(host.glThread.drawFrame(), "moonandstars").alpha, 0.001f);
    edit().putString("sunset_type", "day").commit();
    assertNull(WallpaperHost.find(host.glThread.drawFrame(), "moonandstars"));
    edit().putString("sunset_type", "regular").putString("sunrise_time", "06:30")
        .putString("sunset_time", "21:00").putBoolean("lightalarm_enabled", true).commit();
    // levelAt takes milliseconds since midnight: with sunrise 06:30 and sunset 21:00 the level is
    // 1 at 06:30, 0 at 08:00, 0.5 at 20:30 and 1 at 22:00.
    assertEquals(1f, scene.dayTime.levelAt((6 * 60 + 30) * 60000), 0.001f);
    assertEquals(0f, scene.dayTime.levelAt(8 * 3600000), 0.001f);
    assertEquals(0.5f, scene.dayTime.levelAt((20 * 60 + 30) * 60000), 0.001f);
    assertEquals(1f, scene.dayTime.levelAt(22 * 3600000), 0.001f);

    ShadowAlarmManager alarms = Shadows.shadowOf(
        (AlarmManager) host.service.getSystemService(Context.ALARM_SERVICE));
    ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
    // The light alarm fires at the next sunrise and opens TransparentLightAlarmActivity; turning
    // it off leaves no alarm scheduled.
    assertEquals(scene.dayTime.nextSunrise(System.currentTimeMillis()), alarm.getTriggerAtMs());
    Intent opens = Shadows.shadowOf(alarm.operation).getSavedIntent();
    assertEquals(TransparentLightAlarmActivity.class.getName(),
        opens.getComponent().getClassName());
    edit().putBoolean("lightalarm_enabled", false).commit();
    assertNull(alarms.getNextScheduledAlarm());
  }

  @Test
  public void unknownNamesFallBackToDefaults() {
    // Unknown names fall back: the day level follows the clock, dayMood becomes 8 and the service
    // mode 5.
    edit().putString("sunset_type", "purple").putString("daymood_type", "purple")
        .putString("swipe_type", "purple").commit();
    Calendar now = Calendar.getInstance();
    int ms = ((now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)) * 60
        + now.get(Calendar.SECOND)) * 1000;
    assertEquals("by the clock", scene.dayTime.levelAt(ms), scene.dayTime.getLevel(), 0.01f);
    assertEquals(8, scene.dayMood);
    assertEquals(5, host.service.mode);
  }

  @Test
  public void analyticsLogWhileEnabledAndTheRaterAsksAfterItsDelay() {
    // Analytics logs one entry under its tag while enabled and none while disabled; it is
    // re-enabled before the rating check.
    ShadowLog.clear();
    Analytics.logEvent("probe");
    assertEquals(1, ShadowLog.getLogsForTag(Analytics.TAG).size());
    edit().putBoolean("analytics_enabled", false).commit();
    ShadowLog.clear();
    Analytics.logEvent("probe");
    assertTrue(ShadowLog.getLogsForTag(Analytics.TAG).isEmpty());
    edit().putBoolean("analytics_enabled", true).commit();

    // Advancing the looper by the configured rating delay starts the rater; the loop skips any
    // other started activity until RateDialogActivity's intent turns up.
    ShadowLooper.idleMainLooper(scene.getConfig().getRatingDelay(), TimeUnit.MILLISECONDS);
    Intent rate = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    while (rate != null && !RateDialogActivity.class.getName().equals(rate.getComponent().getClassName())) {
      rate = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
    // The url extra is the store page for the package with the configured referrer appended.
    assertEquals("market://details?id=de.norlerix.livewallpaper.tropicalbeach"
        + scene.getConfig().getStoreReferrer(), rate.getStringExtra("url"));
  }

  @Test
  public void hidingStopsRenderingAndSensorsAndShowingMakesTheEngineActive() {
    edit().putBoolean("shake_enabled", true).putBoolean("orientation_enabled", true).commit();
    // Hiding drops the render mode to 0, stops textUpdater and deactivates the scene.
    host.engine.onVisibilityChanged(false);
    assertEquals(0, host.engine.getRenderMode());
    assertFalse(host.service.textUpdater.isRunning());
    assertFalse(scene.isActive());
    // Clearing activeEngine and creating another engine means host.engine can end up active only
    // by being shown.
    BaseWallpaperService.activeEngine = null;
    host.service.onCreateEngine();
    host.engine.onVisibilityChanged(true);
    host.engine.onOffsetsChanged(0.25f, 0, 0.25f, 0, 0, 0);
    assertEquals("showing re-applies the auto swipe", 0.25f, scene.getOffset(), 0.001f);
    assertSame(host.engine, BaseWallpaperService.activeEngine);
    assertEquals(1, host.engine.getRenderMode());
    assertTrue(host.service.textUpdater.isRunning());
    assertTrue(scene.isActive());
  }
}
