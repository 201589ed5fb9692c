package com.bridevan.wallpaper.mainlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/** Writes to the log and shows messages to the user. */
public final class Logger {
  public static final String TAG = "mainlib";

  private Logger() {
  }

  public static void log(String message) {
    Log.d(TAG, message);
  }

  /** Shows the message as a toast on the main thread, whatever thread calls. */
  public static void showMessage(final Context context, final String message, String detail,
      final boolean longDuration) {
    log(message + " " + detail);
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT)
            .show();
      }
    });
  }
}
