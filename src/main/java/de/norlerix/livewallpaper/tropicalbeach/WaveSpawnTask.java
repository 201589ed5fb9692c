/*
 * Deferred callback that hands the touch position fixed at construction to BeachScene.spawnWave;
 * handleTouch schedules it 20 after an accepted touch.
 */
package de.norlerix.livewallpaper.tropicalbeach;

import com.bridevan.wallpaper.mainlib.ShareCallback;

class WaveSpawnTask extends ShareCallback {

    final BeachScene scene;
    private final float xPercent;
    private final float yPercent;
    
    WaveSpawnTask(final BeachScene beachScene,float xPercentValue,float yPercentValue) {
        scene=beachScene;
        xPercent=xPercentValue;
        yPercent=yPercentValue;
    }

    @Override
    public void run() {
        scene.spawnWave(xPercent,yPercent);
    }
}
