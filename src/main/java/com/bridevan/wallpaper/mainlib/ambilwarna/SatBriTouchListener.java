/*
 * Turns each touch on the square into saturation and value, moves the target and repaints the
 * preview.
 */
package com.bridevan.wallpaper.mainlib.ambilwarna;

import android.view.MotionEvent;
import android.view.View;

/** The square: saturation across, value up. */
class SatBriTouchListener implements View.OnTouchListener {
  final AmbilWarnaDialog dialog;

  SatBriTouchListener(AmbilWarnaDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    float width = dialog.satBriView.getMeasuredWidth();
    float height = dialog.satBriView.getMeasuredHeight();
    // Clamping keeps drags outside the square in range: on a 200 by 200 square, a touch at (50,
    // 50) gives saturation 0.25 and value 0.75.
    float x = Math.max(0, Math.min(width, event.getX()));
    float y = Math.max(0, Math.min(height, event.getY()));
    dialog.setSaturation(width <= 0 ? 0 : x / width);
    dialog.setValue(height <= 0 ? 0 : 1.f - y / height);
    dialog.updateTarget();
    dialog.newColorView.setBackgroundColor(dialog.getColor());
    return true;
  }
}
