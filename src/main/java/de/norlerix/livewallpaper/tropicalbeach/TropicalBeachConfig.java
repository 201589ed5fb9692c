/*
 * Supplies the tropical beach wallpaper's fixed configuration to the shared library. This covers
 * scene placement and motion values, colors, image and resource ids, store and analytics strings,
 * and preference key lists. It also provides factories for the renderer and the promo panel. In
 * this class, every getter returns a constant or a value built from constants, except the promo
 * view and engine factories, which use their arguments. Two flags steer other getters here:
 * isFreeVersion picks the settings name, and isAmazonVersion picks the store prefix and referrer.
 */
package de.norlerix.livewallpaper.tropicalbeach;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.bridevan.wallpaper.mainlib.BaseWallpaperConfig;
import com.bridevan.wallpaper.mainlib.GlRenderer;
import com.bridevan.wallpaper.mainlib.PreferenceStore;
import com.bridevan.wallpaper.mainlib.ProductInfoPreference;

import de.norlerix.livewallpaper.tropicalbeach.activity.TransparentLightAlarmActivity;

import javax.microedition.khronos.opengles.GL10;

public class TropicalBeachConfig extends BaseWallpaperConfig {

	/**
	 * Both store prefixes end in an open query parameter ("id=" or "p="), so they form a full link
	 * only once a package id is appended.
	 */
	private String marketUrl() {
		return "market://details?id=";
	}

	private String amazonUrl() {
		return "amzn://apps/android?p=";
	}
	
	/**
	 * These five private color helpers feed only getSunsetColors.
	 */
	private int paleYellowColor() {
		return Color.rgb(255, 255, 213);
	}
	
	private int orangeColor() {
		return Color.rgb(240, 170, 90);
	}
	
	private int coralColor() {
		return Color.rgb(255, 120, 96);
	}

	private int brownColor() {
		return Color.rgb(140, 90, 90);

	}
	
	private int slateColor() {
		return Color.rgb(74, 74, 84);

	}

	@Override
	public String getFreeSettingsName() {
		return "de.norlerix.livewallpaper.mountainsummer.free.settings";
	}

	@Override
	public String getFullSettingsName() {
		return "de.norlerix.livewallpaper.mountainsummer.full.settings";
	}

	@Override
	public String getFreeAppRaterName() {
		return "de.norlerix.livewallpaper.mountainsummer.free.apprater";
	}

	@Override
	public String getFullAppRaterName() {
		return "de.norlerix.livewallpaper.mountainsummer.full.apprater";
	}

	@Override
	public String getSettingsName() {
		// isFreeVersion returns true in this class, so this resolves to the free settings name
		// unless a subclass overrides it.
		return isFreeVersion() ? getFreeSettingsName() : getFullSettingsName();
	}

	@Override
	public boolean isNightSkyEnabled() {
		return false;
	}

	@Override
	public float getCameraDistance() {
		return -7.0f;
	}

	@Override
	public float getCameraHeight() {
		return -3.0f;
	}

	@Override
	public float getFlower2PositionY() {
		return 0.30f;
	}

	@Override
	public float getFlower2PositionX() {
		return 0.77f;
	}

	@Override
	public float getFlower1PositionY() {
		return 0.74f;
	}

	@Override
	public float getFlower1PositionX() {
		return 0.525f;
	}

	@Override
	public float getFlagPositionY() {
		return 0.17f;
	}

	@Override
	public float getFlagPositionX() {
		return 0.16f;
	}

	@Override
	public float getCloudSpeed() {
		return 0.15f;
	}

	@Override
	public float getFlowerScale() {
		return 0.22f;
	}

	@Override
	public float getCloudHeight() {
		return 0.85f;
	}

	@Override
	public float getCloudScale() {
		return 0.20f;
	}

	@Override
	public float getPalmPositionY() {
		return 0.535f;
	}

	@Override
	public float getPalmScale() {
		return 0.77f;
	}

	@Override
	public float getPalmPositionX() {
		return 0.675f;
	}

	@Override
	public float getSunDepth() {
		return -1.1f;
	}

	@Override
	public float getHorizonPosition() {
		return 0.57f;
	}

	@Override
	public float getSunScale() {
		return 0.40f;
	}

	@Override
	public float getWaterLevel() {
		return 0.90f;
	}

	@Override
	public float getSwayStrength() {
		return 0.5f;
	}

	@Override
	public float getSwaySpeed() {
		return 0.7f;
	}

	@Override
	public float getFallingSpeed() {
		return 0.3f;
	}

	@Override
	public int[] getSunsetColors() {
		// Returns eight entries: the first two are -1 rather than built with Color.rgb, and slate
		// fills the last two.
		return new int[] { -1, -1, paleYellowColor(), orangeColor(),
				coralColor(), brownColor(), slateColor(),
				slateColor() };
	}

	@Override
	public int getSkyMode() {
		return 1;
	}

	@Override
	public int getWaterMode() {
		return 1;
	}

	@Override
	public int getBufferSize() {
		// 8192 is 2 to the 13th power.
		return 8192;
	}

	@Override
	public int getHorizonColor() {
		return Color.rgb(180, 180, 130);
	}

	@Override
	public boolean isMoonEnabled() {
		return false;
	}

	@Override
	public boolean isSunEnabled() {
		return true;
	}

	@Override
	public int getDisabledColor() {
		return Color.GRAY;
	}

	@Override
	public boolean af() {
		return true;
	}

	@Override
	public boolean[] getEnabledFeatures() {

		// A new array of 14 entries, all false by default. Ten indices are set true, so only 0, 5,
		// 8 and 12 stay false.
		boolean[] flags = new boolean[14];

		flags[1] = true;
		flags[2] = true;
		flags[3] = true;
		flags[4] = true;
		flags[6] = true;
		flags[7] = true;
		flags[9] = true;
		flags[10] = true;
		flags[11] = true;
		flags[13] = true;

		return flags;
	}

	@Override
	public int getTextColor() {
		return Color.WHITE;
	}

	@Override
	public int getBackgroundWidth() {
		// The background is 1600x1024, and the texture size of 1024 equals the background's
		// height.
		return 1600;
	}

	@Override
	public int getBackgroundHeight() {
		return 1024;
	}

	@Override
	public int getTextureSize() {
		return 1024;
	}

	@Override
	public int getBackgroundDrawableId() {
		return DrawableIds.sandhimmel;
	}

	@Override
	public String getPostcardFileName() {
		return "beach_postcard.jpg";
	}
	
	@Override
	public int getSettingsXmlId() {
		return MiscIds.mountainsummer_settings;
	}	
	
	@Override
	public int getSplashDuration() {
		return 10000;
	}
	
	@Override
	public boolean isDemoVersion() {
		return false;
	}
	
	@Override
	public int getRatingDelay() {
		return 50000;
	}

	@Override
	public int getOverlayAlpha() {
		// On the 0 to 255 alpha scale, 191 is about 75 percent.
		return 191;
	}

	@Override
	public int getOverlayBrightness() {
		return 215;
	}
	
	@Override
	public String getAppPackageName() {
		return "de.norlerix.livewallpaper.tropicalbeach";
	}	

	/**
	 * alarmAllowed is passed through unchanged.
	 */
	public BeachWallpaperEngine createEngine(GL10 gl, PreferenceStore background,
			Handler handler, AlarmManager alarmManager, Context context,
			boolean alarmAllowed) {
		// Each call builds a new engine. The alarm activity class is fixed here, while every other
		// argument comes straight from the caller.
		return new BeachWallpaperEngine(gl, background, handler, alarmManager, context,
				TransparentLightAlarmActivity.class, alarmAllowed);
	}
	
	@Override
	public GlRenderer createRenderer(GL10 gl, PreferenceStore background,
			Handler handler, AlarmManager alarmManager, Context context,
			boolean alarmAllowed) {
		// Delegating means the renderer the library gets is always a BeachWallpaperEngine from
		// createEngine.
		return createEngine(gl, background, handler, alarmManager, context, alarmAllowed);
	}

	@Override
	public boolean isFreeVersion() {
		return true;
	}

	@Override
	public boolean isAppRaterEnabled() {
		return true;
	}
	
	@Override
	public boolean isBetaVersion() {
		return false;
	}
	
	@Override
	public String getStoreUrlPrefix() {
		// isAmazonVersion returns false here, so the market prefix is chosen.
		return isAmazonVersion() ? amazonUrl() : marketUrl();
	}
	
	@Override
	public String getWebsiteReferrer() {
		// Starts with "/?", so it is meant to be appended after a site path.
		return "/?utm_source=detoarlivewallpapertropicalbeach&utm_medium=prefsteaser&utm_campaign=sospromo";
	}		
	
	@Override
	public String getStoreReferrer() {
		// Starts with "&", so it joins a URL that already has a query, such as the store prefix
		// plus a package id. The other store gets an empty string.
		return isAmazonVersion() ? "" : "&referrer=utm_source%3Ddetoarlivewallpapertropicalbeach%26utm_medium%3Dprefsteaser%26utm_campaign%3Dautumnlakepromo";
	}
	
	@Override
	public boolean isAmazonVersion() {
		return false;
	}
	
	@Override
	public String[] getProPreferenceKeys() {
		// Lists 32 keys; toggleevent5 and toggleevent13 are not among them. Both sensor keys below
		// also appear here.
		return new String[] { "mood_color_enabled", "mood_color",
				"toggleevent0", "toggleevent1", "toggleevent2",
				"toggleevent3", "toggleevent4",
				"toggleevent6", "toggleevent7",
				"toggleevent8", "toggleevent9", "toggleevent10",
				"toggleevent11", "toggleevent12",
				"toggleevent14", "flag_enabled",
				"flag_type", "flag_color", "sunset_type", "lightalarm_enabled",
				"suntime", "sunrise_time", "shakeintense", "sunset_time",
				"shake_enabled", "fps", "watermove", "sway",
				"falling_enabled", "orientation_enabled", "flower1_enabled", "flower2_enabled"};
	}
	
	@Override
	public String[] getSensorPreferenceKeys() {
		// A subset of the pro keys.
		return new String[] { "falling_enabled", "shake_enabled" };
	}

	@Override
	public String getStatisticsAppKey() {
		return "APP_KEY_PLACEHOLDER";
	}
	
	@Override
	public String getLiteAnalyticsId() {
		return "ANALYTICS_ID_PLACEHOLDER";
	}
	
	@Override
	public boolean getLikeFeatureEnabled() {
		return false;
	}

	@Override
	public boolean getSuppressLogoFlag() {
		return false;
	}

	@Override
	public boolean getUseSplashScreen() {
		return true;
	}

	@Override
	public String getFontPath() {
		return "fonts/aescrawl.ttf";
	}
	
	@Override
	public String getWallpaperModuleExtensionMinimumVersion() {
		return "1v";
	}
	
	@Override
	public boolean hasProSettings() {
		return true;
	}		

	@Override
	public boolean isShareEnabled() {
		return true;
	}

	@Override
	public View getPromoInfoControl(Context context, Bitmap promoImage, String promoText, String promoLinkText, String promoLinkId) {

		// The two offers are stacked top to bottom in one vertical layout.
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		// The full-version offer uses only fixed resources: no title text, the pro icon, and no
		// bitmap.
		View fullVersionOffer = ProductInfoPreference.createProductInfoView(context, this, null, DrawableIds.icon512pro,
				null, context.getResources().getString(WallpaperStrings.fullversion_pre_link), context.getResources().getString(WallpaperStrings.fullversion_link_name), context.getResources().getString(WallpaperStrings.fullversion_post_link), 
				context.getResources().getString(WallpaperStrings.fullversion_promo_endtext), context.getResources().getString(WallpaperStrings.tropicalbeach_full_package_name));

		// With no promo image, every text and the target package come from built-in resources.
		// With an image, the caller's text, link text and link id are used, and the pre-link and
		// post-link texts become empty.
		View alternativeWallpaperPromoView = ProductInfoPreference.createProductInfoView(context, this, 
				promoImage == null ? context.getResources().getString(WallpaperStrings.extrapromo_starttext)
				: promoText, DrawableIds.icon512promo, promoImage,
				promoImage == null ?  context.getResources().getString(WallpaperStrings.extrapromo_pre_link)  : ""
				, promoImage == null ?  context.getResources().getString(WallpaperStrings.extrapromo_link_name)
				: promoLinkText, promoImage == null ?  context.getResources().getString(WallpaperStrings.extrapromo_post_link) : "", context.getResources().getString(WallpaperStrings.promo_endtext),

				promoImage == null ? context.getResources().getString(WallpaperStrings.mountainsummer_free_package_name)
				: promoLinkId
				);
	
		// Added in this order, so the full-version offer sits above the alternative promo.
		layout.addView(fullVersionOffer);
		
		layout.addView(alternativeWallpaperPromoView);

		return layout;
	}
	
	@Override
	public int getButtonDrawableId() {
		return DrawableIds.bluebutton;
	}
	
	@Override
	public int getSettingsIconId() {
		return DrawableIds.blue_settings;
	}
	
	@Override
	public int getEditIconId() {
		return DrawableIds.blue_edit;
	}
	
	@Override
	public int getPromoAlternativeIconId() {
		return DrawableIds.drawteaser_500;
	}	
	
	@Override
	public int getPromoFullVersionIconId() {
		return DrawableIds.icon512pro;
	}
	
	@Override
	public int getPromoFullVersionEndTextId() {
		return WallpaperStrings.fullversion_promo_endtext;
	}
	
	@Override
	public int getPromoAlternativeWallpaperPromoEndTextId() {
		return WallpaperStrings.promo_endtext;
	}
}
