package com.bridevan.wallpaper.mainlib;

/** What the scene sees of the service. */
public interface BaseEngine {
  BaseWallpaperConfig getConfig();
}
