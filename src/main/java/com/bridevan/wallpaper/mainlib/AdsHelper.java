package com.bridevan.wallpaper.mainlib;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adnetwork.AdNetwork;

/**
 * Fills the free version's ad area: the ad network's ad, or the area's text when none comes.
 */
public class AdsHelper {
  private final Activity activity;

  public AdsHelper(Activity activity) {
    this.activity = activity;
  }

  /** The ad area, or null in the full version. */
  public View createAdArea(BaseWallpaperConfig config) {
    if (!config.isFreeVersion()) {
      return null;
    }
    final ViewGroup frame = (ViewGroup) activity.getLayoutInflater()
        .inflate(LayoutIds.ad_frame, null);
    final TextView text = (TextView) frame.findViewById(ViewIds.ad_text);
    AdNetwork.request(activity, config.getStatisticsAppKey(), new AdNetwork.Listener() {
      @Override
      public void onAdLoaded(final View ad) {
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            frame.addView(ad);
          }
        });
      }

      @Override
      public void onAdFailed(String reason) {
        Logger.log("no ad: " + reason);
        activity.runOnUiThread(new TextUpdater(AdsHelper.this, text, StringIds.ad_unavailable));
      }
    });
    return frame;
  }
}
