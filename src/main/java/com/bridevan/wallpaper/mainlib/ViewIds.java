/*
 * Exposes view resource ids from R.id as public constants, so code that finds views by id can use
 * this class. The private constructor keeps the class from being instantiated.
 */
package com.bridevan.wallpaper.mainlib;

/** The library's view ids. */
public final class ViewIds {
  /**
   * Each constant equals its R.id entry; find the view with findViewById on a view or activity
   * whose layout contains it.
   */
  public static final int ambilwarna_viewContainer = R.id.ambilwarna_viewContainer;
  public static final int ambilwarna_viewHue = R.id.ambilwarna_viewHue;
  public static final int ambilwarna_viewSatBri = R.id.ambilwarna_viewSatBri;
  public static final int ambilwarna_cursor = R.id.ambilwarna_cursor;
  public static final int ambilwarna_target = R.id.ambilwarna_target;
  public static final int ambilwarna_warnaLama = R.id.ambilwarna_warnaLama;
  public static final int ambilwarna_warnaBaru = R.id.ambilwarna_warnaBaru;
  public static final int ad_text = R.id.ad_text;
  public static final int user_text1 = R.id.user_text1;
  public static final int user_text2 = R.id.user_text2;
  public static final int text_ok = R.id.text_ok;
  public static final int facebook_main_layout = R.id.facebook_main_layout;
  public static final int facebook_login_button = R.id.facebook_login_button;
  public static final int facebook_user_name = R.id.facebook_user_name;
  public static final int facebook_post_wall = R.id.facebook_post_wall;
  public static final int facebook_post_friends = R.id.facebook_post_friends;
  public static final int facebook_fragment_container = R.id.facebook_fragment_container;

  private ViewIds() {
  }
}
