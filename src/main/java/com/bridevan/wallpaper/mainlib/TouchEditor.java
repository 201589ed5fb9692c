package com.bridevan.wallpaper.mainlib;

import android.view.MotionEvent;

/** Edits the user's objects on the wallpaper. */
public interface TouchEditor {
  void clearSprites();

  void onTouchEvent(MotionEvent ev);

  void load();

  void save();

  void reload();
}
