package com.bridevan.wallpaper.mainlib;

/** What the analytics tracker needs of the service. */
public interface AnalyticsContext {
  BaseWallpaperConfig getConfig();
}
