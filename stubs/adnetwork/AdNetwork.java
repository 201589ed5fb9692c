/*
 * Stand-in for the ad network's SDK, which cannot be had here: it never has an ad to show, and
 * says so on a thread of its own, as the network answers.
 */
package adnetwork;

import android.content.Context;
import android.view.View;

public final class AdNetwork {
  /** Told whether an ad came. */
  public interface Listener {
    void onAdLoaded(View ad);

    void onAdFailed(String reason);
  }

  private AdNetwork() {
  }

  public static void request(Context context, String appKey, final Listener listener) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        listener.onAdFailed("no fill");
      }
    }).start();
  }
}
