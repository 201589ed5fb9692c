/*
 * Self-rescheduling timer callback. While scene.running holds, it spawns one random wave and
 * queues itself again, all under runningLock, which the setting handlers also use.
 */
package de.norlerix.livewallpaper.tropicalbeach;

import com.bridevan.wallpaper.mainlib.ShareCallback;

    class SpawnTimerTask extends ShareCallback {

    final BeachScene scene;

    SpawnTimerTask(BeachScene scene) {
        this.scene=scene;
    }

    @Override
    public void run() {
        synchronized(scene.runningLock) {
            if (scene.running) {
                scene.spawnRandomWave();
                float adjustedFactor=(float)(1/Math.pow(scene.speedLevel,3));
                if (scene.getConfig().isPreview()) {
                    //fixed factor in preview
                    adjustedFactor=1;
                }
                // The wait is 100000 times the factor plus up to 250000 times it; speedLevel 3
                // gives about 3703 to 12962.
                int waitTime=(int) ((int)(100000*adjustedFactor)+Math.random()*500*500*adjustedFactor);
                scene.scheduleCallback(scene.spawnTimerTask,waitTime);
            }
        }
    }
}
