package com.bridevan.wallpaper.mainlib.ambilwarna;

import android.content.DialogInterface;

/** Back, or a touch outside, cancels as the cancel button does. */
class DialogCancelListener implements DialogInterface.OnCancelListener {
  final AmbilWarnaDialog dialog;

  DialogCancelListener(AmbilWarnaDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onCancel(DialogInterface d) {
    if (dialog.listener != null) {
      dialog.listener.onCancel(dialog);
    }
  }
}
