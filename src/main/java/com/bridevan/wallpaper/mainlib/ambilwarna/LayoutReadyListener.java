package com.bridevan.wallpaper.mainlib.ambilwarna;

import android.view.View;
import android.view.ViewTreeObserver;

/** Places the cursor and the target once the dialog is laid out. */
class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final AmbilWarnaDialog dialog;
  private final View layout;

  LayoutReadyListener(AmbilWarnaDialog dialog, View layout) {
    this.dialog = dialog;
    this.layout = layout;
  }

  @Override
  public void onGlobalLayout() {
    dialog.updateCursor();
    dialog.updateTarget();
    layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
  }
}
