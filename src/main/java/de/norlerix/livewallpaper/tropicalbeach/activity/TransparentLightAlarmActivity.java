/*
 * Supplies the tropical beach configuration to the base library's transparent light alarm
 * activity, so its shared behaviour uses this wallpaper's settings.
 */
package de.norlerix.livewallpaper.tropicalbeach.activity;

import com.bridevan.wallpaper.mainlib.activity.BaseTransparentLightAlarmActivity;
import com.bridevan.wallpaper.mainlib.BaseWallpaperConfig;

import de.norlerix.livewallpaper.tropicalbeach.TropicalBeachConfig;

public class TransparentLightAlarmActivity
    extends BaseTransparentLightAlarmActivity
{

    @Override
    public BaseWallpaperConfig getConfig() {
        // Each call returns a new config instance.
        return createSettings();
    }

    public TropicalBeachConfig createSettings()
    {
        return new TropicalBeachConfig();
    }
}
