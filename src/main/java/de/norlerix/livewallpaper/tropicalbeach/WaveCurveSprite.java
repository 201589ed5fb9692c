/*
 * Wave path for PathSprite: x grows linearly with time up to 0.56, while y follows a negative arch
 * reaching -0.9 at time 0.45.
 */
package de.norlerix.livewallpaper.tropicalbeach;

import com.bridevan.wallpaper.mainlib.PathPoint;
import com.bridevan.wallpaper.mainlib.PathSprite;
import com.bridevan.wallpaper.mainlib.PreferenceStore;

import javax.microedition.khronos.opengles.GL10;

public class WaveCurveSprite extends PathSprite {

	public WaveCurveSprite(GL10 gl, PreferenceStore texture,
			int duration, float relativeXOffset, float relativeYOffset,
                        float speedFactor, float size, boolean flipped) {
		super(gl, texture, duration, relativeXOffset, relativeYOffset,
				speedFactor,size,flipped);
	}

	@Override
	protected PathPoint getPathPoint(float time) {
		float peakX=0.45f;
        float timeInverseFactor=1.0f;
        if (time<peakX) {
            timeInverseFactor=time/peakX;
        } else if ((1-time)<(1-peakX)) {
            timeInverseFactor=(1-time)/(1-peakX);
        }
        // The 0.235 power makes the arch steep near its ends and flat near the top. Time 0.225
        // gives a ramp of 0.5, lifted to about 0.85, so y is about -0.765.
        timeInverseFactor=(float)Math.pow(timeInverseFactor, 0.235);
		return new PathPoint(time*
		        0.56f,-timeInverseFactor*0.9f);
	}
}
