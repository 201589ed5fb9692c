/*
 * Turns the cancel button's click into onCancel on the colour dialog's listener, passing the
 * AmbilWarnaDialog; with no listener set it does nothing.
 */
package com.bridevan.wallpaper.mainlib.ambilwarna;

import android.content.DialogInterface;

/** Cancel tells the listener so. */
class CancelButtonListener implements DialogInterface.OnClickListener {
  final AmbilWarnaDialog dialog;

  CancelButtonListener(AmbilWarnaDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface d, int which) {
    if (dialog.listener != null) {
      dialog.listener.onCancel(dialog);
    }
  }
}
