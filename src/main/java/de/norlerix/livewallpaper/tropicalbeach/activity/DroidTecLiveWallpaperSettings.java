/*
 * Supplies the tropical beach configuration to the shared settings activity from the base library,
 * so its screens work with this wallpaper's settings.
 */
package de.norlerix.livewallpaper.tropicalbeach.activity;

import com.bridevan.wallpaper.mainlib.activity.BaseSettingsActivity;
import com.bridevan.wallpaper.mainlib.BaseWallpaperConfig;

import de.norlerix.livewallpaper.tropicalbeach.TropicalBeachConfig;

public class  DroidTecLiveWallpaperSettings
    extends BaseSettingsActivity
{

    @Override
    public BaseWallpaperConfig getConfig()
    {
        // Delegates to createSettings, so each call gets a new config object rather than a cached
        // one.
        return createSettings();
    }

    /** Creates the actual settings implementation to load. */
    public TropicalBeachConfig createSettings()
    {
        return new TropicalBeachConfig();
    }

}
