/*
 * Lets the user edit wallpaper objects by touch while the wallpaper shows through. Each touch goes
 * to the touch editor of every registered engine whose scene is ready, and pausing saves those
 * editors. The static instance and engines list are shared with other code, and instance is
 * guarded by TextDisplayDialogActivity's lock.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.bridevan.wallpaper.mainlib.LayoutIds;
import com.bridevan.wallpaper.mainlib.TouchEditor;
import com.bridevan.wallpaper.mainlib.WallpaperEngine;
import com.bridevan.wallpaper.mainlib.WallpaperEngineBase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The object editor over the wallpaper: its touches go to each engine's touch editor, and closing
 * it saves.
 */
public class DrawSurfaceActivity extends Activity {
  public static volatile DrawSurfaceActivity instance;
  /**
   * Copy-on-write, so the loops here can iterate while engines are added or removed elsewhere
   * without a ConcurrentModificationException.
   */
  public static final List<WallpaperEngine> engines = new CopyOnWriteArrayList<WallpaperEngine>();

  private static TouchEditor editorOf(WallpaperEngine engine) {
    WallpaperEngineBase scene = (WallpaperEngineBase) engine.getScene();
    // Returns null for a missing or not yet ready scene, so callers skip that engine.
    return scene == null || !scene.isReady() ? null : scene.getTouchEditor(false);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    synchronized (TextDisplayDialogActivity.lock) {
      instance = this;
    }
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
    setContentView(LayoutIds.draw_surface_frame);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    for (WallpaperEngine engine : engines) {
      TouchEditor editor = editorOf(engine);
      if (editor != null) {
        editor.onTouchEvent(event);
      }
    }
    return true;
  }

  /** While the user edits, the wallpaper being shown does not close the editor. */
  @Override
  protected void onResume() {
    super.onResume();
    TextDisplayDialogActivity.keepOpen = true;
  }

  @Override
  protected void onPause() {
    super.onPause();
    TextDisplayDialogActivity.keepOpen = false;
    for (WallpaperEngine engine : engines) {
      TouchEditor editor = editorOf(engine);
      if (editor != null) {
        editor.save();
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    synchronized (TextDisplayDialogActivity.lock) {
      // Cleared only while it still refers to this activity, so an older activity's late onDestroy
      // does not wipe a newer instance set in its own onCreate.
      if (instance == this) {
        instance = null;
      }
    }
  }
}
