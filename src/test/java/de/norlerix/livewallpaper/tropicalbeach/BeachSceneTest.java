/*
 * Starts the beach wallpaper through WallpaperHost as a non-preview engine before each test, then
 * checks the recorded GL draws. The tests cover the layer order, the palm head following the
 * trunk, the life of a wave effect, and the moon depending on the time of day. host.frame() gives
 * only the names of the draws in order, while glThread.drawFrame() gives the full records with
 * position, size, alpha and target texture.
 */
package de.norlerix.livewallpaper.tropicalbeach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bridevan.wallpaper.mainlib.RecordingGl;
import com.bridevan.wallpaper.mainlib.SpritePosition;
import com.bridevan.wallpaper.mainlib.WallpaperHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BeachSceneTest {
  private WallpaperHost host;
  private BeachScene scene;

  @Before
  public void start() {
    host = WallpaperHost.start(DroidTecLiveWallpaper.class, false);
    scene = (BeachScene) host.scene();
  }

  @Test
  public void startedWallpaperDrawsTheBeachOverTheBackgroundFarFirst() {
    List<String> drawn = host.frame();
    assertEquals("sandhimmel", drawn.get(0));
    // The layers are listed from far to near; each must be drawn before the next one, and other
    // draws may come in between.
    String[] farToNear = {"halbpalme", "water1", "stamm", "palmenkopf", "halbpalme2",
        "redflower_leaves_512_1024", "redflower_head_512_512"};
    for (int i = 1; i < farToNear.length; i++) {
      assertTrue(farToNear[i - 1] + " before " + farToNear[i],
          drawn.indexOf(farToNear[i - 1]) < drawn.indexOf(farToNear[i]));
    }
    assertFalse("the glow starts hidden", drawn.contains("orangeglow"));
  }

  @Test
  public void palmHeadFollowsTheTrunk() {
    // The expected shift treats trunk x as a fraction of 3000 pixels: moving the trunk 0.1 to the
    // left must move the head about 300 pixels to the left, within 20.
    SpritePosition before = scene.trunkSprite.getPosition(3000, 1920, 1080, 1920);
    float headX = WallpaperHost.find(host.glThread.drawFrame(), "palmenkopf").x;
    scene.trunkSprite.setPosition(before.x - 0.1f, before.y, scene.trunkSprite.getRotation(), 1.75f);
    // Forces the next frame to be drawn with the trunk's new position.
    host.engine.forceRedraw();
    float movedX = WallpaperHost.find(host.glThread.drawFrame(), "palmenkopf").x;
    assertEquals(-0.1f * 3000, movedX - headX, 20f);
  }

  @Test
  public void waveEffectsGrowFadeAndExpire() {
    // Turns off feature 6, so no timed wave adds to the one spawned here.
    scene.onBooleanSettingChanged(6, false);
    scene.spawnWave(0.2f, 0.5f);
    List<RecordingGl.Draw> first = host.glThread.drawFrame();
    RecordingGl.Draw dolphin = WallpaperHost.find(first, "dolphin");
    assertTrue("the dolphin is drawn into the canvas texture", dolphin.into != 0);
    RecordingGl.Draw shade = WallpaperHost.find(first, "dolphin_shade");
    // After 700 ms the shade must be wider and fainter than before; after 800 ms more, 1.5 s in
    // all, every part of the effect must be gone.
    ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
    RecordingGl.Draw laterShade = WallpaperHost.find(host.glThread.drawFrame(), "dolphin_shade");
    assertTrue(laterShade.width > shade.width);
    assertTrue(laterShade.alpha < shade.alpha);
    ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
    List<String> after = host.frame();
    assertFalse(after.contains("dolphin"));
    assertFalse(after.contains("dolphin_shade"));
  }

  @Test
  public void moonShowsByNightOnly() {
    // The moon is drawn fully opaque for time of day 3 and is not drawn at all for 2.
    scene.dayTime.setParams(3, 1000, 0, 0, false);
    assertEquals(1f, WallpaperHost.find(host.glThread.drawFrame(), "moonandstars").alpha, 0.001f);
    scene.dayTime.setParams(2, 1000, 0, 0, false);
    assertEquals(null, WallpaperHost.find(host.glThread.drawFrame(), "moonandstars"));
  }
}
