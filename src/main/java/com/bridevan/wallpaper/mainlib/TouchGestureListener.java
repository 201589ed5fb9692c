/*
 * Acts on the gestures its base detector finds. A fling that is more horizontal than vertical goes
 * to the engine's adjustZoom, and a double tap starts the text dialog activity.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.bridevan.wallpaper.mainlib.activity.TextDisplayDialogActivity;

/**
 * The engine's gestures: a sideways fling scrolls a third, a double tap opens the text dialog.
 */
class TouchGestureListener extends TouchGestureDetector {
  final WallpaperEngine engine;
  private final Context context;

  TouchGestureListener(WallpaperEngine engine, Context context) {
    super(context);
    this.engine = engine;
    this.context = context;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    // Mostly vertical flings return false, so they are left unhandled.
    if (Math.abs(velocityX) <= Math.abs(velocityY)) {
      return false;
    }
    // A leftward fling, which has negative velocity, passes true.
    engine.adjustZoom(velocityX < 0);
    return true;
  }

  @Override
  public boolean onDoubleTap(MotionEvent e) {
    Intent intent = new Intent(context, TextDisplayDialogActivity.class);
    // The context need not be an activity, so the new-task flag is required to start one from it.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
    return true;
  }
}
