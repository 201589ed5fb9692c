/*
 * Palm head sprite that recomputes its anchor from the trunk sprite on every layout pass. It moves
 * to a lower x and a higher y than the trunk centre by amounts scaled with the screen's aspect
 * ratio, and adds the trunk's rotation to its angle.
 */
package de.norlerix.livewallpaper.tropicalbeach;

import com.bridevan.wallpaper.mainlib.PreferenceStore;
import com.bridevan.wallpaper.mainlib.Sprite;
import com.bridevan.wallpaper.mainlib.SpritePosition;

import javax.microedition.khronos.opengles.GL10;

class PalmSprite extends Sprite {

    final BeachScene scene;

    PalmSprite(BeachScene  scene,
            GL10 gl, int period, PreferenceStore texture,
            float size, float x, float y, float angle, float amplitude, boolean flipHorizontal, float depth, boolean flipVertical) {
        super(gl,period,texture, size, x, y, angle, amplitude, flipHorizontal, depth, flipVertical);

        this.scene=scene;
    }

    @Override
    public void updateLayout(int canvasWidthPx, int canvasHeightPx,
            int canvasWidthMetricPx,int canvasHeightMetricPx,
            int instanceCount) {

        //defaults while the trunk position is unknown
        float relX=0.315f;
        float relY=0.6f;
        float relAngle=-0.3f;
        if (scene.trunkSprite!=null) {
            SpritePosition trunkCenter=
                    scene.trunkSprite.getPosition(
                            canvasWidthPx, canvasHeightPx, canvasWidthMetricPx, canvasHeightMetricPx);
            if (trunkCenter!=null) {
                // Long side over short side, so portrait and landscape give the same value. 16:9
                // gives 1.778, a factor of 0.844 and offsets of about 0.107 and 0.587; 3:2 gives a
                // factor of 1 and the raw 0.09 and 0.495.
                float aspectRatio=(float)
                        Math.max(canvasHeightPx,canvasWidthPx)/
                        Math.min(canvasHeightPx,canvasWidthPx);
                //the offset from the trunk depends on the screen aspect ratio
                float aspectRatioFactor=1.5f/aspectRatio;
                relX=trunkCenter.x-0.09f/aspectRatioFactor;
                relY=trunkCenter.y+0.495f/aspectRatioFactor;
                // With the trunk at its constructed -59.6 degrees this adds zero and keeps -0.3;
                // any trunk rotation carries over one to one.
                relAngle+=(scene.trunkSprite.getAngle()+59.6f);
            }
        }
        anchorX=relX;
        anchorY=relY;
        anchorDepth=0.55f;
        anchorAngle=relAngle;
        super.updateLayout(canvasWidthPx,canvasHeightPx,canvasWidthMetricPx,canvasHeightMetricPx,instanceCount);
    }
}
