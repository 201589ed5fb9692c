/*
 * Builds the tropical beach scene engine on the shared BeachScene. It keeps a reference to the
 * owning wallpaper service and passes every other argument to the superclass constructor
 * unchanged.
 */
package de.norlerix.livewallpaper.tropicalbeach;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Handler;

import com.bridevan.wallpaper.mainlib.BaseEngine;
import com.bridevan.wallpaper.mainlib.RendererConfig;
import com.bridevan.wallpaper.mainlib.WallpaperSettings;

class TropicalBeachEngine extends BeachScene {

	final DroidTecLiveWallpaper wallpaper;
	
	TropicalBeachEngine(DroidTecLiveWallpaper wallpaper, Context context, BaseEngine engineBase, WallpaperSettings settings, Class settingsActivity, Handler handler, AlarmManager alarmManager, RendererConfig rendererConfig) {
		
		super(context, engineBase, settings, settingsActivity, handler, alarmManager, rendererConfig);
		
		// The wallpaper is stored after super returns, so it is still null during the superclass
		// constructor.
		this.wallpaper = wallpaper;
	}	
}
