package de.norlerix.livewallpaper.tropicalbeach;

import com.bridevan.wallpaper.mainlib.ShareCallback;

/**
 * Deferred touch spawn. It keeps the position computed at touch time and spawns one wave when run.
 */
class WaveSpawnTask extends ShareCallback {

    final BeachScene gpFs;
    private final float xPercent;
    private final float yPercent;
    
    WaveSpawnTask(final BeachScene beachScene,float xPercentValue,float yPercentValue) {
        gpFs=beachScene;
        xPercent=xPercentValue;
        yPercent=yPercentValue;
    }

    @Override
    public void run() {
        gpFs.spawnWave(xPercent,yPercent);
    }
}
