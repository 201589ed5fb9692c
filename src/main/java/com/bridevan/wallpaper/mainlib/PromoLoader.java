/*
 * Background thread that fetches promo data (version, link id, start text, link text and a JPEG)
 * from a fixed path under the promo host, caches it in preferences and hands it to
 * ProductInfoPreference.setPromo. New data is fetched only when the remote version string differs
 * from the cached one. When nothing new was fetched and useCache is set, the cached set is shown
 * instead. The local download flag is reused throughout as "a complete set is available"; any
 * exception while fetching or restoring ends the run without showing anything.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class PromoLoader extends Thread {
  final PromoManager manager;
  private final Context context;
  /**
   * When true, the previously cached promo is shown if no new one was downloaded.
   */
  private final boolean useCache;

  PromoLoader(PromoManager manager, Context context, boolean useCache) {
    super();
    this.manager = manager;
    this.context = context;
    this.useCache = useCache;
  }

  @Override
  public void run() {
    Bitmap image = null;
    // The whole run holds manager.lock, so it does not overlap other code locked on it.
    synchronized (manager.lock) {
      boolean download = false;
      byte[] imageBytes = null;
      String linkId = null;
      String linkText = null;
      String startText = null;

      try {
        String promoBase = PromoManager.getHost() + "/data/wallpaper/"
            + context.getString(R.string.app_package_id) + "/teaser1/";
        String versionUrl = promoBase + "version";
        String imageUrl = promoBase + "image.jpg";
        String linkIdUrl = promoBase + "linkid";
        String startTextUrl = promoBase + "starttext";
        String linkTextUrl = promoBase + "linktext";

        // All five URLs must pass the validity check, otherwise nothing is fetched and only the
        // cache can be used.
        download =
            StorageUtil.isValidUrl(versionUrl) && StorageUtil.isValidUrl(imageUrl)
                && StorageUtil.isValidUrl(linkIdUrl) && StorageUtil.isValidUrl(startTextUrl)
                && StorageUtil.isValidUrl(linkTextUrl);

        if (download) {
          manager.prepare();
        }
        String oldVersion = download ? PrefsUtil.loadString(context, "promo_version") : null;

        String newVersion =
            download ? StorageUtil.downloadString(context, versionUrl) : null;
        download = download && newVersion != null;

        // A missing cached version counts as changed; equal strings skip the download, e.g. remote
        // "3" and cached "3" lead straight to the cache branch.
        download =
            download
                && (oldVersion == null || newVersion.compareTo(oldVersion) != 0);

        if (download) {
          linkId = StorageUtil.downloadString(context, linkIdUrl);
          // Each text must arrive; a single null clears the flag, yet the remaining text requests
          // are still issued.
          download = download && linkId != null;

          startText = StorageUtil.downloadString(context, startTextUrl);
          download = download && startText != null;

          linkText = StorageUtil.downloadString(context, linkTextUrl);
          download = download && linkText != null;

          if (download) {
            imageBytes = StorageUtil.downloadBytes(context, imageUrl);
            // Assigned rather than and-ed, which is sound only because this block is reached only
            // while the flag is still true.
            download = imageBytes != null;
            if (download) {
              image =
                  BitmapFactory.decodeByteArray(imageBytes, 0,
                      imageBytes.length);
              download = image != null;
            }
          }

        }

        // Every value is persisted only after all five pieces arrived and the image decoded, so
        // the cache always holds a complete set.
        if (download) {
          PrefsUtil.saveString(context, linkId, "promo_linkid");
          PrefsUtil.saveString(context, startText, "promo_starttext");
          PrefsUtil.saveString(context, linkText, "promo_linktext");
          PrefsUtil.saveString(context, newVersion, "promo_version");
          PrefsUtil.saveBytes(context, imageBytes, "promo_" + "image.jpg");
        }

        // Restore happens only if caching is allowed and this run produced no fresh set.
        boolean restore = useCache && !download;
        Bitmap infoImage = null;
        String infoLinkId = null;
        String infoText = null;
        String infoLinkText = null;

        if (restore) {
          infoImage =
              PrefsUtil.loadBitmap(context, "promo_" + "image.jpg");

          infoLinkId = PrefsUtil.loadString(context, "promo_linkid");
          infoText = PrefsUtil.loadString(context, "promo_starttext");
          infoLinkText = PrefsUtil.loadString(context, "promo_linktext");
          download =
              infoImage != null && infoLinkId != null && infoText != null
                  && infoLinkText != null;
          // A partial cache is discarded, and its decoded bitmap is recycled so its memory is not
          // held.
          if (!download && infoImage != null) {
            infoImage.recycle();
            infoImage = null;
          }
        }

        if (restore && download) {
          image = infoImage;
          linkId = infoLinkId;
          startText = infoText;
          linkText = infoLinkText;
        }
      } catch (Exception ex) {
        // A failure anywhere in fetching or restoring leaves the promo untouched.
        return;
      }

      try {
        if (download) {
          ProductInfoPreference.setPromo(
              image, startText, linkText, linkId);
        }
      } catch (Exception ex) {
      }

    }
  }

}
