/*
 * Fills in the hooks of the base library's start screen for the tropical beach wallpaper: its
 * configuration, the layout to show and the settings activity to open.
 */
package de.norlerix.livewallpaper.tropicalbeach.activity;

import com.bridevan.wallpaper.mainlib.activity.BaseStartSettingsActivity;
import com.bridevan.wallpaper.mainlib.BaseWallpaperConfig;

import de.norlerix.livewallpaper.tropicalbeach.TropicalBeachConfig;
import de.norlerix.livewallpaper.tropicalbeach.LayoutIds;

public class  StartSettingsActivity
    extends BaseStartSettingsActivity
{
    @Override
    public BaseWallpaperConfig getConfig()
    {
        return createSettings();
    }
    
    /** Creates the actual settings implementation to load. */
    public TropicalBeachConfig createSettings()
    {
        return new TropicalBeachConfig();
    }

    
    @Override
    protected int getLayoutId()
    {
        // Uses the centered image layout id from this app's id holder.
        return LayoutIds.centered_image;
    }

    @Override
    public Class getSettingsActivityClass()
    {
        // This settings activity builds its own separate config instance.
        return DroidTecLiveWallpaperSettings.class;
    }

}
