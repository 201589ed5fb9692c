/*
 * Gathers the library's layout resource ids as constants, so other code refers to LayoutIds
 * instead of R.layout; it only holds values.
 */
package com.bridevan.wallpaper.mainlib;

/** The library's layout ids. */
public final class LayoutIds {
  public static final int ad_frame = R.layout.ad_frame;
  public static final int ambilwarna_dialog = R.layout.ambilwarna_dialog;
  public static final int draw_surface_frame = R.layout.draw_surface_frame;
  public static final int facebook_main = R.layout.facebook_main;
  public static final int textuser_settings = R.layout.textuser_settings;

  private LayoutIds() {
  }
}
