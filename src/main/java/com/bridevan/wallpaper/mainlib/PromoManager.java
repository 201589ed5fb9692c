package com.bridevan.wallpaper.mainlib;

import android.content.Context;

/**
 * Keeps the promo up to date: each update fetches it anew in the background.
 */
public class PromoManager {
  /** The promo server's address up to its path; the system property promo.host replaces it. */
  static final String DEFAULT_HOST = "https://www.promo-host.example";
  private static PromoManager instance;

  final Object lock = new Object();
  private final Context context;

  private PromoManager(Context context) {
    this.context = context.getApplicationContext();
  }

  public static synchronized PromoManager getInstance(Context context) {
    if (instance == null) {
      instance = new PromoManager(context);
    }
    return instance;
  }

  static String getHost() {
    return System.getProperty("promo.host", DEFAULT_HOST);
  }

  /** Starts a fetch; the cached promo is used when nothing new comes. */
  public Thread update() {
    Thread loader = new PromoLoader(this, context, true);
    loader.start();
    return loader;
  }

  /** Called by the loader once it has found the promo's addresses valid. */
  void prepare() {
    Logger.log("promo check at " + System.currentTimeMillis());
  }
}
