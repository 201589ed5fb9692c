package com.bridevan.wallpaper.mainlib;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Fetches files over HTTP. */
public final class StorageUtil {
  private static final int TIMEOUT_MS = 10000;

  private StorageUtil() {
  }

  /** Reads the stream to its end and closes it. */
  public static byte[] readAll(InputStream in) throws IOException {
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) > 0;) {
        out.write(buffer, 0, n);
      }
      return out.toByteArray();
    } finally {
      in.close();
    }
  }

  /** An http or https address with a host. */
  public static boolean isValidUrl(String url) {
    try {
      URL u = new URL(url);
      return (u.getProtocol().equals("http") || u.getProtocol().equals("https"))
          && u.getHost().length() > 0;
    } catch (Exception e) {
      return false;
    }
  }

  /** The file's bytes, or null when it cannot be had. */
  public static byte[] downloadBytes(Context context, String url) {
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(url).openConnection();
      connection.setConnectTimeout(TIMEOUT_MS);
      connection.setReadTimeout(TIMEOUT_MS);
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        return null;
      }
      return readAll(connection.getInputStream());
    } catch (Exception e) {
      Logger.log("download failed: " + url + " " + e);
      return null;
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  /** The file as trimmed UTF-8 text, or null when it cannot be had. */
  public static String downloadString(Context context, String url) {
    byte[] bytes = downloadBytes(context, url);
    return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8).trim();
  }
}
