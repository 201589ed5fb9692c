/*
 * Red flower head sprite that, before each base layout pass, moves its anchor onto the scene's
 * leaves sprite. It tilts by 61.5 degrees plus the leaves' angle, so the head follows the leaves.
 */
package de.norlerix.livewallpaper.tropicalbeach;

import com.bridevan.wallpaper.mainlib.PreferenceStore;
import com.bridevan.wallpaper.mainlib.Sprite;
import com.bridevan.wallpaper.mainlib.SpritePosition;

import javax.microedition.khronos.opengles.GL10;

class FlowerSprite extends Sprite{

    final BeachScene scene;

    FlowerSprite(BeachScene scene, GL10 gl,int period,PreferenceStore texture, float size, float x, float y,float angle,float amplitude,boolean flipHorizontal,float depth ,boolean flipVertical) {
        super(gl,period,texture, size, x, y, angle,amplitude,flipHorizontal,depth,flipVertical);

        this.scene=scene;
    }

    @Override
    public void updateLayout(int canvasWidthPx, int canvasHeightPx,
            int canvasWidthMetricPx,int canvasHeightMetricPx,
            int instanceCount) {
        //defaults while the leaves position is unknown
        float relX=2f;
        float relY=2f;
        float angle=61.5f;
        if (scene.redFlowerLeavesSprite!=null) {
            SpritePosition flowerLeavesCenter=
                    scene.redFlowerLeavesSprite.getPosition(
                            canvasWidthPx, canvasHeightPx, canvasWidthMetricPx, canvasHeightMetricPx);
            if (flowerLeavesCenter!=null) {
                relX=flowerLeavesCenter.x;
                relY=flowerLeavesCenter.y;
            }
            // The angle follows the leaves even when getPosition returns null; leaves reporting
            // their constructed -58.5 would give the head 3 degrees.
            angle=61.5f+ scene.redFlowerLeavesSprite.getAngle();
        }
        anchorX=relX;
        anchorY=relY;
        anchorAngle=angle;
        super.updateLayout(canvasWidthPx,canvasHeightPx,canvasWidthMetricPx,canvasHeightMetricPx,instanceCount);
    }
}
