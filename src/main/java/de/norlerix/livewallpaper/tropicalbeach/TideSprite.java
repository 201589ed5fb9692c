/*
 * Moon and stars object whose opacity follows the scene's day level and whose update override does
 * nothing.
 */
package de.norlerix.livewallpaper.tropicalbeach;

import com.bridevan.wallpaper.mainlib.EditObject;
import com.bridevan.wallpaper.mainlib.PreferenceStore;

import javax.microedition.khronos.opengles.GL10;

class TideSprite extends EditObject{

    final BeachScene scene;

    TideSprite(BeachScene scene, GL10 gl,
            PreferenceStore texture, float x,
            float y, float z, float size) {
        super(gl,texture,x,y,z,size);
        this.scene=scene;
    }

    /**
     * Maps the level between 0.1 and 0.85 exponentially onto 0..1.
     */
    @Override
    public float getOpacity() {
        double level=scene.dayTime.getLevel();

        if (level<=0.1) {
            return 0;
        }
        if (level>=0.85) {
            return 1.0f;
        }
        // Continuous at both ends: level 0.1 gives 0 and 0.85 gives (512-1)/511 = 1. Level 0.475
        // gives only about 0.042.
        return (float)((Math.pow(512,(level-0.1)/0.75)-1)/511);
    }

    @Override
    public void update(int yCoord) {
        //nothing to do
    }

}
