/*
 * Robolectric tests of the sparkle editor: most start a wallpaper host, open DrawSurfaceActivity,
 * tap at pixel positions and check the scene's PlainSprite objects and the values saved in the
 * host's preferences. Others call UserEditor directly to check how stored values are loaded,
 * encoded and read back across data versions.
 */
package com.bridevan.wallpaper.mainlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.bridevan.wallpaper.mainlib.activity.DrawSurfaceActivity;

import de.norlerix.livewallpaper.tropicalbeach.DroidTecLiveWallpaper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
  private WallpaperHost host;

  @Before
  public void start() {
    // engines is static and survives between tests, so it is emptied before a new host is started.
    DrawSurfaceActivity.engines.clear();
    host = WallpaperHost.start(DroidTecLiveWallpaper.class, false);
    host.service.preferences.edit().putBoolean("toggleevent6", false).commit();
  }

  /**
   * Keeps scene order, which the tests rely on when they index into the result.
   */
  private List<PlainSprite> sparkles() {
    List<PlainSprite> found = new ArrayList<PlainSprite>();
    for (SceneObject s : host.scene().sprites) {
      if (s instanceof PlainSprite) {
        found.add((PlainSprite) s);
      }
    }
    return found;
  }

  private void tap(DrawSurfaceActivity activity, float x, float y) throws InterruptedException {
    Thread.sleep(110);
    long t = SystemClock.uptimeMillis();
    activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    activity.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    // Advancing the main looper 200 ms lets work posted by the tap run before the caller checks
    // the scene.
    ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
  }

  @Test
  public void placedAndErasedSparklesAreSavedOnCloseAndComeBack() throws Exception {
    assertEquals("the default sparkles", 3, sparkles().size());
    ActivityController<DrawSurfaceActivity> editor =
        Robolectric.buildActivity(DrawSurfaceActivity.class).create().resume();
    assertSame(editor.get(), DrawSurfaceActivity.instance);
    tap(editor.get(), 540, 960);
    tap(editor.get(), 300, 1500);
    // Two taps on empty spots add two sparkles to the three defaults.
    assertEquals(5, sparkles().size());
    host.glThread.drawFrame();
    PlainSprite first = sparkles().get(0);
    // Sprite coordinates are fractions; scaling by 3000 and 1920, the factors the reload check
    // divides by, aims the tap at the first sparkle, which erases it.
    tap(editor.get(), first.getX() * 3000, first.getY() * 1920);
    assertEquals(4, sparkles().size());
    editor.pause().stop().destroy();
    assertNull(DrawSurfaceActivity.instance);

    // Rebuilding the surface reloads what closing the editor saved: 540 / 3000 = 0.18 and 960 /
    // 1920 = 0.5 for the first placed sparkle, now third.
    host.glThread.surfaceCreated();
    List<PlainSprite> reloaded = sparkles();
    assertEquals(4, reloaded.size());
    assertEquals(540f / 3000, reloaded.get(2).getX(), 0.01f);
    assertEquals(960f / 1920, reloaded.get(2).getY(), 0.01f);
  }

  @Test
  public void editorOpenedOverTheShownHomeWallpaperStaysOpenUntilLeft() throws Exception {
    // The editor opens while the wallpaper is hidden; showing it must not close the editor, but
    // hiding it again after the editor pauses must.
    host.engine.onVisibilityChanged(false);
    ActivityController<DrawSurfaceActivity> editor =
        Robolectric.buildActivity(DrawSurfaceActivity.class).create().resume();
    host.engine.onVisibilityChanged(true);
    assertFalse(editor.get().isFinishing());
    tap(editor.get(), 540, 960);
    assertEquals(4, sparkles().size());
    editor.pause();
    host.engine.onVisibilityChanged(false);
    assertTrue(editor.get().isFinishing());
  }

  @Test
  public void untouchedSparkleKeepsItsStoredValueWhenSavedAgain() throws Exception {
    // A packed value stored under data version 1; the test only checks that it is written back
    // unchanged.
    int stored = 103 << 24 | 107 << 16 | 1;
    host.service.preferences.edit().putInt("userDefinedGfxDataNum", 1)
        .putInt("userDefinedGfxDataVersion", 1).putInt("userDefinedGfxData0", stored).commit();
    host.glThread.surfaceCreated();
    ActivityController<DrawSurfaceActivity> editor =
        Robolectric.buildActivity(DrawSurfaceActivity.class).create().resume();
    tap(editor.get(), 2700, 300);
    editor.pause();
    // Pausing the editor saves: the one stored sparkle plus the tapped one make two entries.
    assertEquals(2, host.service.preferences.getInt("userDefinedGfxDataNum", 0));
    assertEquals(stored, host.service.preferences.getInt("userDefinedGfxData0", 0));
  }

  @Test
  public void anItemIndexWithNoItemListPlacesADefaultSparkle() {
    UserEditor editor = (UserEditor) host.scene().getTouchEditor();
    long t = SystemClock.uptimeMillis();
    // handleTouch is called straight on the scene's editor, with no activity open, and still adds
    // one sparkle to the three.
    editor.handleTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 540, 960, 0), 0, true);
    assertEquals(4, sparkles().size());
  }

  @Test
  public void encodedValuesRoundTrip() {
    SharedPreferences prefs = host.service.preferences;
    prefs.edit().putInt("userDefinedGfxDataNum", 3).putInt("userDefinedGfxData0", 1)
        .putInt("userDefinedGfxData1", 0).putInt("userDefinedGfxData2", -5).commit();
    // The zero entry is dropped on load, so stored 1, 0, -5 gives [1, -5].
    ArrayList values = UserEditor.loadGfxData(prefs);
    assertEquals(Arrays.asList(1, -5), values);
    assertEquals("1v100000" + "X_____", UserEditor.encodeValues(values));
    prefs.edit().putString("alternative_img_data1", UserEditor.encodeValues(values)).commit();
    assertEquals(UserEditor.encodeSettings(prefs), UserEditor.encodeValues(values));
  }

  @Test
  public void versionZeroDataHasTheSmallerRangeAndAnUnknownVersionWarns() {
    String full = UserEditor.encodeValues(new ArrayList(Arrays.asList(0xffff0001)));
    SharedPreferences prefs = host.service.preferences;
    prefs.edit().putString("alternative_img_data1", full).commit();
    assertEquals(1.2f, sparkles().get(0).getX(), 0.001f);
    prefs.edit().putString("alternative_img_data1", "0" + full.substring(1)).commit();
    // Only the first character of the encoding differs; with 0 there the same data is read with a
    // smaller range, 1.05 instead of 1.2.
    assertEquals(1.05f, sparkles().get(0).getX(), 0.001f);
    prefs.edit().putString("alternative_img_data1", "x" + full.substring(1)).commit();
    // The looper is run before the latest toast is read; an unknown first character must produce
    // the wrong-version message.
    ShadowLooper.idleMainLooper();
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wrong_version_useredit),
        ShadowToast.getTextOfLatestToast());
  }
}
