/*
 * GlRenderer subclass whose only addition is choosing the configuration: createConfig returns a
 * new TropicalBeachConfig, and the constructor passes every argument unchanged to the base
 * renderer.
 */
package de.norlerix.livewallpaper.tropicalbeach;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Handler;

import com.bridevan.wallpaper.mainlib.BaseWallpaperConfig;
import com.bridevan.wallpaper.mainlib.GlRenderer;
import com.bridevan.wallpaper.mainlib.PreferenceStore;

import javax.microedition.khronos.opengles.GL10;

public class BeachWallpaperEngine extends GlRenderer {

	public BeachWallpaperEngine(GL10 gl,
			PreferenceStore background, Handler handler, AlarmManager alarmManager,
			Context context, Class wallpaperClass, boolean alarmAllowed) {
		super(gl, background, handler, alarmManager, context, wallpaperClass, alarmAllowed);
    }

	@Override
	public BaseWallpaperConfig createConfig() {
		return new TropicalBeachConfig();
	}


}
