/*
 * Glow object that keeps a scene reference and overrides update with an empty body, so the
 * inherited per-frame update does not run for it.
 */
package de.norlerix.livewallpaper.tropicalbeach;

import com.bridevan.wallpaper.mainlib.EditObject;
import com.bridevan.wallpaper.mainlib.PreferenceStore;

import javax.microedition.khronos.opengles.GL10;

class GlowSprite extends EditObject{

    final BeachScene scene;

    GlowSprite(BeachScene scene,GL10 gl,
            PreferenceStore texture, float x, float y, float z, float size) {
        super(gl,texture, x, y, z, size);
        this.scene=scene;
    }

    @Override
    public void update(int yCoord) {
        //nothing to do
    }

}
