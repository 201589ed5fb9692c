/*
 * Gives each wallpaper its constants and switches: concrete subclasses supply the abstract values
 * and may override the defaults here, which cover touch, sensors, the preview and the user's
 * editor objects. The constructor publishes each new config through the static instance, so code
 * with no reference to a service reads whichever config was built last.
 */
package com.bridevan.wallpaper.mainlib;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import javax.microedition.khronos.opengles.GL10;

/**
 * A wallpaper's constants and switches. The last config made is the one the library's static
 * code (the editor, the dialogs) reads.
 */
public abstract class BaseWallpaperConfig {
  /**
   * Null until the first config is built; each later one replaces it, so two scenes with their own
   * configs leave it at the newer.
   */
  public static BaseWallpaperConfig instance;

  /**
   * Volatile, so a change of preview on one thread is seen by reads on any other.
   */
  private volatile boolean preview = false;

  protected BaseWallpaperConfig() {
    // Runs before any subclass constructor body, so a subclass's own fields still hold their
    // defaults when instance first points here.
    instance = this;
  }

  public boolean isPreview() {
    return preview;
  }

  public void setPreview(boolean preview) {
    this.preview = preview;
  }

  public boolean isPreviewTouchEnabled() {
    return true;
  }

  public boolean isLite() {
    return false;
  }

  public boolean isTulipsFree() {
    return true;
  }

  public boolean isFallingFree() {
    return true;
  }

  public boolean isDebug() {
    return false;
  }

  public boolean getDefaultTouchEnabled() {
    return true;
  }

  public boolean getDefaultShakeEnabled() {
    return true;
  }

  public boolean getDefaultOrientationEnabled() {
    return true;
  }

  public boolean getDefaultRabbitEnabled() {
    return false;
  }

  public boolean getDefaultFallingEnabled() {
    return false;
  }

  public float getDefaultResolution() {
    return 100;
  }

  public String getDefaultSunsetType() {
    return "regular";
  }

  public int getLiteSunsetType() {
    return 0;
  }

  /** Where the preview shows the scene when the swipe type is auto. */
  public float getPreviewOffset() {
    return 0.5f;
  }

  /**
   * Each call builds a new empty array, so a wallpaper with no seekbar or list events has none and
   * callers may change the result freely.
   */
  public float[] getSeekbarEventDefaults() {
    return new float[0];
  }

  public int[] getListEventDefaults() {
    return new int[0];
  }

  public int getMaxUserObjects() {
    return 50;
  }

  /** Three sparkles, in the format of UserEditor.encodeValues. */
  public String getDefaultUserGfxData() {
    return "1v10gfE010McM110MhT-";
  }

  /**
   * From here on each wallpaper must supply its own values; there is no default.
   */
  public abstract String getFreeSettingsName();
  public abstract String getFullSettingsName();
  public abstract String getFreeAppRaterName();
  public abstract String getFullAppRaterName();
  public abstract String getSettingsName();
  public abstract boolean isNightSkyEnabled();
  public abstract float getCameraDistance();
  public abstract float getCameraHeight();
  public abstract float getFlower2PositionY();
  public abstract float getFlower2PositionX();
  public abstract float getFlower1PositionY();
  public abstract float getFlower1PositionX();
  public abstract float getFlagPositionY();
  public abstract float getFlagPositionX();
  public abstract float getCloudSpeed();
  public abstract float getFlowerScale();
  public abstract float getCloudHeight();
  public abstract float getCloudScale();
  public abstract float getPalmPositionY();
  public abstract float getPalmScale();
  public abstract float getPalmPositionX();
  public abstract float getSunDepth();
  public abstract float getHorizonPosition();
  public abstract float getSunScale();
  public abstract float getWaterLevel();
  public abstract float getSwayStrength();
  public abstract float getSwaySpeed();
  public abstract float getFallingSpeed();
  /**
   * GlRenderer.getTint blends neighbouring entries, day first, so it needs at least two: with
   * three colours a level of 0.75 gives position 1.5, half way between the second and third.
   */
  public abstract int[] getSunsetColors();
  public abstract int getSkyMode();
  public abstract int getWaterMode();
  public abstract int getBufferSize();
  public abstract int getHorizonColor();
  public abstract boolean isMoonEnabled();
  public abstract boolean isSunEnabled();
  public abstract int getDisabledColor();
  public abstract boolean af();
  public abstract boolean[] getEnabledFeatures();
  public abstract int getTextColor();
  public abstract int getBackgroundWidth();
  public abstract int getBackgroundHeight();
  public abstract int getTextureSize();
  public abstract int getBackgroundDrawableId();
  public abstract String getPostcardFileName();
  public abstract int getSettingsXmlId();
  public abstract int getSplashDuration();
  public abstract boolean isDemoVersion();
  public abstract int getRatingDelay();
  public abstract int getOverlayAlpha();
  public abstract int getOverlayBrightness();
  public abstract String getAppPackageName();
  /**
   * The GlRenderer constructor takes the same alarmAllowed flag, which decides whether setParams
   * may schedule the sunrise alarm.
   */
  public abstract GlRenderer createRenderer(GL10 gl, PreferenceStore background,
      Handler handler, AlarmManager alarmManager, Context context, boolean alarmAllowed);
  /**
   * When false, AdsHelper.createAdArea returns null and shows no ad area.
   */
  public abstract boolean isFreeVersion();
  public abstract boolean isAppRaterEnabled();
  public abstract boolean isBetaVersion();
  /**
   * ProductInfoPreference builds its store link as this prefix, the package name, then
   * getStoreReferrer, with nothing between them.
   */
  public abstract String getStoreUrlPrefix();
  public abstract String getWebsiteReferrer();
  public abstract String getStoreReferrer();
  public abstract boolean isAmazonVersion();
  public abstract String[] getProPreferenceKeys();
  public abstract String[] getSensorPreferenceKeys();
  /**
   * AdsHelper passes this key with each ad request.
   */
  public abstract String getStatisticsAppKey();
  public abstract String getLiteAnalyticsId();
  public abstract boolean getLikeFeatureEnabled();
  public abstract boolean getSuppressLogoFlag();
  public abstract boolean getUseSplashScreen();
  public abstract String getFontPath();
  public abstract String getWallpaperModuleExtensionMinimumVersion();
  public abstract boolean hasProSettings();
  public abstract boolean isShareEnabled();
  /**
   * ProductInfoPreference calls this with the promo last set by setPromo; before any is set, all
   * four promo arguments are null.
   */
  public abstract View getPromoInfoControl(Context context, Bitmap promoImage,
      String promoText, String promoLinkText, String promoLinkId);
  public abstract int getButtonDrawableId();
  public abstract int getSettingsIconId();
  public abstract int getEditIconId();
  public abstract int getPromoAlternativeIconId();
  public abstract int getPromoFullVersionIconId();
  public abstract int getPromoFullVersionEndTextId();
  public abstract int getPromoAlternativeWallpaperPromoEndTextId();
}
