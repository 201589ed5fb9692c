/*
 * Wraps an Android GestureDetector around this listener. A subclass overrides the
 * SimpleOnGestureListener callbacks, and the owner feeds each MotionEvent to handleTouchEvent.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** Finds gestures in the touches it is handed. */
public abstract class TouchGestureDetector extends GestureDetector.SimpleOnGestureListener {
  private final GestureDetector detector;

  protected TouchGestureDetector(Context context) {
    detector = new GestureDetector(context, this);
    detector.setOnDoubleTapListener(this);
  }

  public boolean handleTouchEvent(MotionEvent event) {
    return detector.onTouchEvent(event);
  }
}
