/*
 * Gives each string resource the library uses a public constant equal to its R.string id, so other
 * code can refer to the strings through this class. The private constructor keeps the class from
 * being instantiated.
 */
package com.bridevan.wallpaper.mainlib;

/** The library's string ids. */
public final class StringIds {
  /**
   * Each value is a resource id, not the text itself; look the text up with Context.getString.
   */
  public static final int userstringinit1 = R.string.userstringinit1;
  public static final int userstringinit2 = R.string.userstringinit2;
  public static final int completed_wall_upload = R.string.completed_wall_upload;
  public static final int error = R.string.error;
  public static final int facebook_user_logout_info = R.string.facebook_user_logout_info;
  public static final int ad_unavailable = R.string.ad_unavailable;
  public static final int pro_only = R.string.pro_only;
  public static final int no_sensor = R.string.no_sensor;
  public static final int edit_title = R.string.edit_title;
  public static final int share_title = R.string.share_title;
  public static final int rate_title = R.string.rate_title;
  public static final int rate_message = R.string.rate_message;
  public static final int rate_now = R.string.rate_now;
  public static final int rate_later = R.string.rate_later;
  public static final int rate_never = R.string.rate_never;

  private StringIds() {
  }
}
