/*
 * On OK, reads the dialog's current colour and hands it with the dialog to the listener's onOk;
 * with no listener set the click is ignored.
 */
package com.bridevan.wallpaper.mainlib.ambilwarna;

import android.content.DialogInterface;

/** OK gives the listener the colour. */
class OkButtonListener implements DialogInterface.OnClickListener {
  final AmbilWarnaDialog dialog;

  OkButtonListener(AmbilWarnaDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface d, int which) {
    if (dialog.listener != null) {
      dialog.listener.onOk(dialog, dialog.getColor());
    }
  }
}
