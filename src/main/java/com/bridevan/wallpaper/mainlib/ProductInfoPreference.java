package com.bridevan.wallpaper.mainlib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The settings screen's promo: the config's promo control, with the promo last fetched.
 */
public class ProductInfoPreference extends Preference {
  private static Bitmap promoImage;
  private static String promoText;
  private static String promoLinkText;
  private static String promoLinkId;

  private final BaseWallpaperConfig config;

  public ProductInfoPreference(Context context, BaseWallpaperConfig config) {
    super(context);
    this.config = config;
    setKey("product_info");
  }

  /** A complete promo: its image, its text, its link's text and the package it links to. */
  public static synchronized void setPromo(Bitmap image, String startText, String linkText,
      String linkId) {
    promoImage = image;
    promoText = startText;
    promoLinkText = linkText;
    promoLinkId = linkId;
  }

  public static synchronized Bitmap getPromoImage() {
    return promoImage;
  }

  @Override
  protected View onCreateView(ViewGroup parent) {
    synchronized (ProductInfoPreference.class) {
      return config.getPromoInfoControl(getContext(), promoImage, promoText, promoLinkText,
          promoLinkId);
    }
  }

  private static TextView text(Context context, String text, LinearLayout into) {
    TextView view = new TextView(context);
    view.setText(text);
    into.addView(view);
    return view;
  }

  /**
   * One offer: its start text (if any), its image or else its icon, the texts around its link,
   * and its end text. A tap on the link opens the store page of the package.
   */
  public static View createProductInfoView(final Context context,
      final BaseWallpaperConfig config, String startText, int iconId, Bitmap image,
      String preLinkText, String linkName, String postLinkText, String endText,
      final String packageName) {
    LinearLayout layout = new LinearLayout(context);
    layout.setOrientation(LinearLayout.VERTICAL);
    if (startText != null) {
      text(context, startText, layout);
    }
    ImageView picture = new ImageView(context);
    if (image != null) {
      picture.setImageBitmap(image);
    } else {
      picture.setImageResource(iconId);
    }
    layout.addView(picture);
    text(context, preLinkText, layout);
    TextView link = text(context, linkName, layout);
    link.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
            config.getStoreUrlPrefix() + packageName + config.getStoreReferrer()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
      }
    });
    text(context, postLinkText, layout);
    text(context, endText, layout);
    return layout;
  }
}
