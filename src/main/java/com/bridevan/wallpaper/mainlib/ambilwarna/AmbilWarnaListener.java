package com.bridevan.wallpaper.mainlib.ambilwarna;

/** Told of the colour chosen, or that the choice was cancelled. */
public interface AmbilWarnaListener {
  void onOk(AmbilWarnaDialog dialog, int color);

  void onCancel(AmbilWarnaDialog dialog);
}
