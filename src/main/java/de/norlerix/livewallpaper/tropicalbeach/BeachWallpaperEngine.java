package de.norlerix.livewallpaper.tropicalbeach;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Handler;

import com.bridevan.wallpaper.mainlib.BaseWallpaperConfig;
import com.bridevan.wallpaper.mainlib.GlRenderer;
import com.bridevan.wallpaper.mainlib.PreferenceStore;

import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer for the beach wallpaper. Everything except the scene configuration is left to the base
 * class.
 */
public class BeachWallpaperEngine extends GlRenderer {

	public BeachWallpaperEngine(GL10 gl,
			PreferenceStore preferenceStore, Handler handler, AlarmManager alarmManager,
			Context context, Class wallpaperClass, boolean enabled) {
		super(gl, preferenceStore, handler, alarmManager, context, wallpaperClass, enabled);
    }

	/**
	 * Every call builds a new TropicalBeachConfig, so no config instance is shared between calls.
	 */
	@Override
	public BaseWallpaperConfig createConfig() {
		return new TropicalBeachConfig();
	}


}
