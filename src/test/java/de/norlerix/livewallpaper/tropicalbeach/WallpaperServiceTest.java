package de.norlerix.livewallpaper.tropicalbeach;

import static org.junit.Assert.assertTrue;

import com.bridevan.wallpaper.mainlib.WallpaperEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperServiceTest {
  @Test
  public void serviceGivesAnEngineWithTheBeachScene() {
    DroidTecLiveWallpaper service = Robolectric.setupService(DroidTecLiveWallpaper.class);
    WallpaperEngine engine = (WallpaperEngine) service.onCreateEngine();
    assertTrue(engine.getScene() instanceof TropicalBeachEngine);
  }
}
