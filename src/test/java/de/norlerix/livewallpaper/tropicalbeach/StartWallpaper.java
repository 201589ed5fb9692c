package de.norlerix.livewallpaper.tropicalbeach;

import com.bridevan.wallpaper.mainlib.RecordingGl;
import com.bridevan.wallpaper.mainlib.WallpaperHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the wallpaper as the system does and prints what its first frames draw. Run it with the
 * command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class StartWallpaper {
  @Test
  public void start() {
    WallpaperHost host = WallpaperHost.start(DroidTecLiveWallpaper.class, false);
    for (int frame = 1; frame <= 3; frame++) {
      System.out.println("frame " + frame + ":");
      for (RecordingGl.Draw draw : host.glThread.drawFrame()) {
        System.out.println("  " + draw);
      }
      ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }
  }
}
