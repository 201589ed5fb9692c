/*
 * Schedules and shows a rate prompt. maybeShow records when the prompt was first due and posts a
 * delayed launch on the main looper; the activity then shows a three-button dialog. Rate and never
 * both set the done flag, which stops later launches; later resets the first-shown time so the
 * delay starts over. The state lives in a preferences file whose name depends on the free version
 * flag, and the launch intent carries that name so both sides use the same file.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bridevan.wallpaper.mainlib.BaseWallpaperConfig;
import com.bridevan.wallpaper.mainlib.StringIds;

/**
 * Asks the user to rate the app, once the rating delay has passed since it was first shown, unless
 * the user rated it or said never.
 */
public class RateDialogActivity extends Activity {
  static final String FIRST_SHOWN = "first_shown";
  static final String DONE = "done";

  private static SharedPreferences prefs(Context context, BaseWallpaperConfig config) {
    return context.getSharedPreferences(config.isFreeVersion() ? config.getFreeAppRaterName()
        : config.getFullAppRaterName(), MODE_PRIVATE);
  }

  public static void maybeShow(final Context context, final BaseWallpaperConfig config) {
    if (!config.isAppRaterEnabled()) {
      return;
    }
    final SharedPreferences prefs = prefs(context, config);
    if (prefs.getBoolean(DONE, false)) {
      return;
    }
    long now = System.currentTimeMillis();
    long first = prefs.getLong(FIRST_SHOWN, -1);
    // A value of -1 marks a missing timestamp: the first call stores now, so the delay counts from
    // there.
    if (first < 0) {
      first = now;
      prefs.edit().putLong(FIRST_SHOWN, first).commit();
    }
    // For example, with a three-day delay and a first-shown time one day ago, wait is two days;
    // once the delay has passed the sum is negative and is clamped to 0, so the prompt shows at
    // once.
    long wait = Math.max(0, first + config.getRatingDelay() - now);
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        // Checked again when the post runs, since the user may have answered another prompt during
        // the wait.
        if (!prefs.getBoolean(DONE, false)) {
          Intent intent = new Intent(context, RateDialogActivity.class);
          intent.putExtra("prefs", config.isFreeVersion() ? config.getFreeAppRaterName()
              : config.getFullAppRaterName());
          intent.putExtra("url", config.getStoreUrlPrefix() + config.getAppPackageName()
              + config.getStoreReferrer());
          // Needed because the context passed in may not be an activity.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
        }
      }
    }, wait);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final SharedPreferences prefs = getSharedPreferences(getIntent().getStringExtra("prefs"),
        MODE_PRIVATE);
    final String url = getIntent().getStringExtra("url");
    new AlertDialog.Builder(this).setTitle(StringIds.rate_title)
        .setMessage(StringIds.rate_message)
        .setPositiveButton(StringIds.rate_now, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            prefs.edit().putBoolean(DONE, true).commit();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            finish();
          }
        })
        .setNeutralButton(StringIds.rate_later, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            prefs.edit().putLong(FIRST_SHOWN, System.currentTimeMillis()).commit();
            finish();
          }
        })
        .setNegativeButton(StringIds.rate_never, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            prefs.edit().putBoolean(DONE, true).commit();
            finish();
          }
        }).show();
  }
}
