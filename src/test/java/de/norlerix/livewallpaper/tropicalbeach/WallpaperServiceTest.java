/*
 * Checks under Robolectric that the wallpaper service hands out an engine whose scene is the beach
 * scene. It also checks that a preview engine started from the same service and then torn down
 * leaves the home engine's frame without the preview's "infotext" draw. The home background must
 * also keep the size and x it had before the preview.
 */
package de.norlerix.livewallpaper.tropicalbeach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bridevan.wallpaper.mainlib.RecordingGl;
import com.bridevan.wallpaper.mainlib.WallpaperEngine;
import com.bridevan.wallpaper.mainlib.WallpaperHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperServiceTest {
  @Test
  public void serviceGivesAnEngineWithTheBeachScene() {
    DroidTecLiveWallpaper service = Robolectric.setupService(DroidTecLiveWallpaper.class);
    WallpaperEngine engine = (WallpaperEngine) service.onCreateEngine();
    assertTrue(engine.getScene() instanceof TropicalBeachEngine);
  }

  @Test
  public void homeWallpaperKeepsItsOwnStateAfterAPreview() {
    WallpaperHost home = WallpaperHost.start(DroidTecLiveWallpaper.class, false);
    RecordingGl.Draw before = WallpaperHost.find(home.glThread.drawFrame(), "sandhimmel");
    WallpaperHost preview = WallpaperHost.start(home.service, true, 540, 960);
    assertTrue(preview.frame().contains("infotext"));
    // The preview is hidden, loses its surface and is destroyed before the home engine is shown
    // again and draws the frame checked below.
    preview.engine.onVisibilityChanged(false);
    preview.engine.onSurfaceDestroyed(preview.engine.getSurfaceHolder());
    preview.engine.onDestroy();
    home.engine.onVisibilityChanged(true);
    List<RecordingGl.Draw> after = home.glThread.drawFrame();
    assertNull(WallpaperHost.find(after, "infotext"));
    RecordingGl.Draw background = WallpaperHost.find(after, "sandhimmel");
    // The half-pixel tolerance absorbs float rounding, and y is not compared.
    assertEquals(before.width, background.width, 0.5f);
    assertEquals(before.height, background.height, 0.5f);
    assertEquals(before.x, background.x, 0.5f);
  }
}
