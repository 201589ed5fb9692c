/*
 * Sends touch events straight to the wallpaper engine and checks the effect in the next recorded
 * frame. A tap on the beach spawns a wave, seen as "dolphin" draws, and taps elsewhere add a
 * flower, seen as "bluete" draws. Settings can switch touch or waves off, the preview's info text
 * opens the settings, a fling scrolls and a double tap opens the text dialog. start turns off
 * toggleevent6 so that timed waves never mix with tapped ones. Tests change settings through the
 * service's own preferences so that the running engine picks the changes up.
 */
package de.norlerix.livewallpaper.tropicalbeach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.bridevan.wallpaper.mainlib.WallpaperHost;
import com.bridevan.wallpaper.mainlib.activity.TextDisplayDialogActivity;

import de.norlerix.livewallpaper.tropicalbeach.activity.DroidTecLiveWallpaperSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TouchTest {
  private WallpaperHost host;

  private WallpaperHost start(boolean preview) {
    host = WallpaperHost.start(DroidTecLiveWallpaper.class, preview);
    // Turns off the timed waves so that any wave in a frame comes from a touch.
    prefs().edit().putBoolean("toggleevent6", false).commit();
    return host;
  }

  private SharedPreferences prefs() {
    return host.service.preferences;
  }

  @After
  public void closeDialog() {
    // The last test leaves the dialog's static instance set, and while it is set taps have no
    // effect, so it is cleared after each test.
    TextDisplayDialogActivity.instance = null;
  }

  private void touch(int action, float x, float y, long downTime, long time) {
    host.engine.onTouchEvent(MotionEvent.obtain(downTime, time, action, x, y, 0));
  }

  private void tap(float x, float y) {
    long now = SystemClock.uptimeMillis();
    // A down and an up 10 ms apart at the same point make a tap; idling 20 ms lets the delayed
    // wave spawn run.
    touch(MotionEvent.ACTION_DOWN, x, y, now, now);
    touch(MotionEvent.ACTION_UP, x, y, now, now + 10);
    ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
  }

  private List<String> frame() {
    return host.frame();
  }

  /**
   * Counts the draws whose name starts with bluete, one for each flower on screen.
   */
  private static int flowers(List<String> drawn) {
    int count = 0;
    for (String name : drawn) {
      count += name.startsWith("bluete") ? 1 : 0;
    }
    return count;
  }

  @Test
  public void tapOnTheBeachSpawnsAWaveTwentyMillisecondsLater() {
    start(false);
    long now = SystemClock.uptimeMillis();
    // y=1152 is on the beach; the wave is posted with a 20 ms delay, so the frame drawn right
    // after the down has none.
    touch(MotionEvent.ACTION_DOWN, 300, 1152, now, now);
    assertFalse(frame().contains("dolphin"));
    ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    List<String> drawn = frame();
    assertTrue(drawn.contains("dolphin"));
    assertTrue(drawn.contains("dolphinborder"));
    assertTrue(drawn.contains("dolphin_shade"));
  }

  @Test
  public void tapAboveOrRightOfTheBeachSpawnsNoWaveButAFlower() {
    start(false);
    int before = flowers(frame());
    // y=400 is above the beach, and after the offset change to 0.5, x=1000 falls right of the
    // beach; each of the two taps adds a flower and neither adds a wave.
    tap(300, 400);
    host.engine.onOffsetsChanged(1, 0, 0.5f, 0, 0, 0);
    tap(1000, 1152);
    List<String> drawn = frame();
    assertFalse(drawn.contains("dolphin"));
    assertEquals(before + 2, flowers(drawn));
  }

  @Test
  public void touchDisabledTakesNoTouch() {
    start(false);
    prefs().edit().putBoolean("touch_enabled", false).commit();
    int before = flowers(frame());
    tap(300, 1152);
    tap(300, 400);
    List<String> drawn = frame();
    assertFalse(drawn.contains("dolphin"));
    assertEquals(before, flowers(drawn));
  }

  @Test
  public void waveTimerRunsWhileOnAtItsSpeed() {
    start(false);
    BeachScene scene = (BeachScene) host.scene();
    assertTrue("on by default", host.scene().getConfig().getEnabledFeatures()[6]);
    // Speed 50 with feature 6 back on starts the timer; a wave must show within 1.3 s, and none
    // may remain 3 s after the timer is switched off.
    prefs().edit().putFloat("seekbarevent0", 50f).putBoolean("toggleevent6", true).commit();
    assertEquals(50, scene.speedLevel);
    ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
    assertTrue(frame().contains("dolphin"));
    prefs().edit().putBoolean("toggleevent6", false).commit();
    ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
    assertFalse(frame().contains("dolphin"));
  }

  @Test
  public void touchWavesSwitchOff() {
    start(false);
    // toggleevent7 switches off only the waves spawned by touch.
    prefs().edit().putBoolean("toggleevent7", false).commit();
    tap(300, 1152);
    assertFalse(frame().contains("dolphin"));
  }

  @Test
  public void previewShowsTheInfoWhoseTapOpensTheSettings() {
    start(true);
    assertTrue(frame().contains("infotext"));
    // A tap near the bottom, on the info text, starts the settings activity from the application
    // context.
    tap(500, 1600);
    Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(DroidTecLiveWallpaperSettings.class.getName(),
        started.getComponent().getClassName());
    // Touch stays on in preview, so a beach tap still spawns a wave.
    tap(50, 1152);
    assertTrue("preview touch is on", frame().contains("dolphin"));
  }

  @Test
  public void flingScrollsAThirdAndDoubleTapOpensTheTextDialog() {
    start(false);
    long t = SystemClock.uptimeMillis();
    // A drag from x=900 to x=300 within 40 ms is a leftward fling, which moves the offset by one
    // third, from 0 to 1/3.
    touch(MotionEvent.ACTION_DOWN, 900, 500, t, t);
    touch(MotionEvent.ACTION_MOVE, 600, 500, t, t + 20);
    touch(MotionEvent.ACTION_UP, 300, 500, t, t + 40);
    assertEquals(1f / 3, host.scene().getOffset(), 0.001f);
    // Idles for 1 s so the fling has finished before the next taps.
    ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    t = SystemClock.uptimeMillis();
    touch(MotionEvent.ACTION_DOWN, 500, 300, t, t);
    touch(MotionEvent.ACTION_UP, 500, 300, t, t + 30);
    // Two taps 100 ms apart at the same point make a double tap, which starts
    // TextDisplayDialogActivity.
    touch(MotionEvent.ACTION_DOWN, 500, 300, t + 100, t + 100);
    touch(MotionEvent.ACTION_UP, 500, 300, t + 100, t + 130);
    Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(TextDisplayDialogActivity.class.getName(), started.getComponent().getClassName());
    // Creating the dialog activity sets its static instance; while it is set, a beach tap adds
    // neither a wave nor a flower.
    Robolectric.buildActivity(TextDisplayDialogActivity.class).create();
    int before = flowers(frame());
    tap(300, 1152);
    List<String> drawn = frame();
    assertFalse(drawn.contains("dolphin"));
    assertEquals(before, flowers(drawn));
  }
}
