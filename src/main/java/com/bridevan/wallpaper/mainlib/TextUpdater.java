/*
 * Runnable that sets a string resource on a TextView when run, logging before and after and
 * logging the message of any exception instead of rethrowing it.
 */
package com.bridevan.wallpaper.mainlib;

import android.widget.TextView;

class TextUpdater implements Runnable {
  final AdsHelper adsHelper;
  private final TextView textView;
  private final int textResId;

  TextUpdater(AdsHelper adsHelper, TextView textView, int textResId) {
    this.adsHelper = adsHelper;
    this.textView = textView;
    this.textResId = textResId;
  }

  @Override
  public void run() {
    try {
      // A null view makes the run do nothing.
      if (textView != null) {
        Logger.log("Ads42a");
        textView.setText(textResId);
        Logger.log("Ads42");
      }
    } catch (Exception ex) {
      Logger.log("AdsX2: " + ex.getMessage());
    }
  }
}
