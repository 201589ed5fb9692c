/*
 * Connects the tropical beach wallpaper to the shared wallpaper service. It hands out a new
 * TropicalBeachConfig and builds a TropicalBeachEngine for each settings object. It also names the
 * settings activity and the free-version text resources.
 */
package de.norlerix.livewallpaper.tropicalbeach;

import android.app.AlarmManager;

import com.bridevan.wallpaper.mainlib.BaseWallpaperConfig;
import com.bridevan.wallpaper.mainlib.BaseWallpaperService;
import com.bridevan.wallpaper.mainlib.WallpaperEngineBase;
import com.bridevan.wallpaper.mainlib.WallpaperSettings;

import de.norlerix.livewallpaper.tropicalbeach.activity.DroidTecLiveWallpaperSettings;

public class DroidTecLiveWallpaper extends BaseWallpaperService {

	@Override
	public BaseWallpaperConfig getWallpaperConfig() {
		// A new config object is built on every call; none is cached.
		return createConfig();
	}

	@Override
	public WallpaperEngineBase createWallpaperEngine(WallpaperSettings settings) {
		// This service is passed three times, as wallpaper, Context and BaseEngine. handler and
		// rendererConfig are inherited fields, and the alarm service is looked up on each call.
		return new TropicalBeachEngine(this, this, this, settings, getSettingsActivity(), handler, (AlarmManager) getSystemService(ALARM_SERVICE), rendererConfig);
	}
	
	public TropicalBeachConfig createConfig() {
		return new TropicalBeachConfig();
	}
	
	@Override
	public String getBackgroundsRestrictionText() {
		return getString(WallpaperStrings.free_version_backgrounds_restriction);
	}
	
	/**
	 * Returns a raw Class, which is passed on to the engine as its settings activity.
	 */
	public Class getSettingsActivity() {
		return DroidTecLiveWallpaperSettings.class;
	}
	
	@Override
	public String getFreeAppName() {
		return getString(WallpaperStrings.app_name_free);
	}
}
