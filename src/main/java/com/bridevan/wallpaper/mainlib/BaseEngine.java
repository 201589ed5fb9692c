package com.bridevan.wallpaper.mainlib;

/** What the scene sees of the service. */
public interface BaseEngine {
  /** A new config, for a scene of its own. */
  BaseWallpaperConfig getWallpaperConfig();
}
