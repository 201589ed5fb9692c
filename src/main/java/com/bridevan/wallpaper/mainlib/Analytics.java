/*
 * Turns usage events into one-line messages and writes them to the Android info log under the
 * analytics tag, each prefixed by the current wallpaper mode. All state is static and volatile, so
 * a switch of enabled or mode from any thread applies to later events.
 */
package com.bridevan.wallpaper.mainlib;

import android.util.Log;

/**
 * The app's own usage events: written to the log while enabled.
 */
public final class Analytics {
  public static final String TAG = "analytics";
  private static final Analytics tracker = new Analytics();
  private static volatile boolean enabled = true;
  private static volatile String wallpaperMode = "regular";

  private Analytics() {
  }

  public static Analytics getTracker(AnalyticsContext context) {
    return tracker;
  }

  /**
   * Though an instance method, it sets the static flag, so it mutes or resumes events for every
   * caller.
   */
  public void setEnabled(boolean value) {
    enabled = value;
  }

  public static boolean isEnabled() {
    return enabled;
  }

  private static void send(String text) {
    if (enabled) {
      Log.i(TAG, wallpaperMode + " " + text);
    }
  }

  public static void trackEvent(String category, String action, String label, long value) {
    send(category + "/" + action + "/" + label + "/" + value);
  }

  public static void logValue(String key, String value) {
    send(key + "=" + value);
  }

  public static void logEvent(String event) {
    send(event);
  }

  public static void logEventWithDetail(String event, String detail) {
    send(event + ": " + detail);
  }

  public static void logDuration(String event, int seconds) {
    send(event + " " + seconds + "s");
  }

  public static void setWallpaperMode(String mode) {
    wallpaperMode = mode;
  }

  /** A duration counts when it is known and shorter than a week. */
  public static boolean isValidDuration(int seconds) {
    // A week is 7 * 24 * 3600 = 604800 seconds, so 604799 counts while 604800 or -1 does not.
    return seconds >= 0 && seconds < 7 * 24 * 3600;
  }
}
