package com.bridevan.wallpaper.mainlib;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

/**
 * The wallpaper service: it holds the one config, the state its engines share, and makes a
 * WallpaperEngine for each surface the system asks for.
 */
public abstract class BaseWallpaperService extends WallpaperService
    implements BaseEngine, AnalyticsContext {
  /** The engine that was made visible last. */
  public static WallpaperEngine activeEngine;

  public final Handler handler = new Handler(Looper.getMainLooper());
  /** The newest engine's surface; each engine gets one of its own. */
  public RendererConfig rendererConfig;
  public final OrientationSensor textUpdater = new OrientationSensor();
  public int mode = 1;
  public SharedPreferences preferences;
  public float offsetX;
  public float offsetY;
  public boolean preview;
  private BaseWallpaperConfig config;

  public abstract BaseWallpaperConfig getWallpaperConfig();

  public abstract WallpaperEngineBase createWallpaperEngine(WallpaperSettings settings);

  /** Shown as the title of the free version's info message. */
  public abstract String getFreeAppName();

  public abstract String getBackgroundsRestrictionText();

  public synchronized BaseWallpaperConfig getConfig() {
    if (config == null) {
      config = getWallpaperConfig();
    }
    return config;
  }

  @Override
  public Engine onCreateEngine() {
    rendererConfig = new RendererConfig();
    return new WallpaperEngine(this);
  }
}
