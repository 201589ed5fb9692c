package com.bridevan.wallpaper.mainlib;

/** Told by the scene once it is ready, so the settings can be applied to it. */
public interface WallpaperSettings {
  void onSceneReady(EditorHost scene);
}
