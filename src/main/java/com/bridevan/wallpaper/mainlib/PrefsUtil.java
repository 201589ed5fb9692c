/*
 * Reads and writes the promo cache: strings go in a private preferences file named promo_cache,
 * bytes and images in files under the app's files folder.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/** The promo cache: strings in the app's preferences, files in its files folder. */
public final class PrefsUtil {
  static final String PREFS_NAME = "promo_cache";

  private PrefsUtil() {
  }

  public static String loadString(Context context, String key) {
    return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
  }

  public static void saveString(Context context, String value, String key) {
    // commit writes synchronously, blocking the caller until the preferences are stored.
    context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value)
        .commit();
  }

  public static void saveBytes(Context context, byte[] bytes, String name) throws Exception {
    // Replaces any file of that name; the finally closes the stream even when the write fails, and
    // the exception still reaches the caller.
    FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name));
    try {
      out.write(bytes);
    } finally {
      out.close();
    }
  }

  /** The saved image, or null when there is none. */
  public static Bitmap loadBitmap(Context context, String name) {
    File file = new File(context.getFilesDir(), name);
    return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
  }
}
