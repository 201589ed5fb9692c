/*
 * Each touch becomes a hue pushed to the dialog, the square, the cursor and the preview.
 */
package com.bridevan.wallpaper.mainlib.ambilwarna;

import android.view.MotionEvent;
import android.view.View;

/** The hue bar: 0 at its bottom to 360 at its top. */
class HueTouchListener implements View.OnTouchListener {
  final AmbilWarnaDialog dialog;

  HueTouchListener(AmbilWarnaDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    float height = dialog.hueView.getMeasuredHeight();
    float y = Math.max(0, Math.min(height - 0.001f, event.getY()));
    // Height 300 and y 150 give 360 - 1.2 * 150 = 180; a bar of height 0 gives 0, not a division
    // by zero.
    float hue = height <= 0 ? 0 : 360.f - 360.f / height * y;
    if (hue == 360.f) {
      hue = 0.f;
    }
    dialog.setHue(hue);
    dialog.satBriView.setHue(hue);
    dialog.updateCursor();
    dialog.newColorView.setBackgroundColor(dialog.getColor());
    return true;
  }
}
