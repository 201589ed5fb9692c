/*
 * Builds and runs a beach scene on top of WallpaperEngineBase. loadTextures fills the texture
 * fields, and addSceneSprites turns them into the fixed scene sprites. Touches and a
 * self-rescheduling timer then add short-lived wave effects. A wave takes one path: handleTouch or
 * spawnRandomWave picks a point, isInSpawnZone accepts it, and spawnWave places a wave canvas and
 * its shade, with depth and size taken from the height. The setting callbacks start, stop and
 * re-time the timer under runningLock, which SpawnTimerTask also holds.
 */
package de.norlerix.livewallpaper.tropicalbeach;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Handler;

import com.bridevan.wallpaper.mainlib.BaseEngine;
import com.bridevan.wallpaper.mainlib.BorderSprite;
import com.bridevan.wallpaper.mainlib.EditObject;
import com.bridevan.wallpaper.mainlib.FlyingSprite;
import com.bridevan.wallpaper.mainlib.PreferenceStore;
import com.bridevan.wallpaper.mainlib.RendererConfig;
import com.bridevan.wallpaper.mainlib.ShareCallback;
import com.bridevan.wallpaper.mainlib.Sprite;
import com.bridevan.wallpaper.mainlib.SpriteCanvas;
import com.bridevan.wallpaper.mainlib.TouchEditor;
import com.bridevan.wallpaper.mainlib.UserEditor;
import com.bridevan.wallpaper.mainlib.WallpaperEngineBase;
import com.bridevan.wallpaper.mainlib.WallpaperSettings;
import com.bridevan.wallpaper.mainlib.activity.DrawSurfaceActivity;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class BeachScene extends WallpaperEngineBase {

    /**
     * Texture handles assigned in loadTextures and read when sprites are built; they stay null
     * until it has run.
     */
    private PreferenceStore flowerTexture1, flowerTexture2, flowerTexture3, flowerTexture4, moonTexture;
    private PreferenceStore waterTexture1, waterTexture2, waterTexture3, waterTexture4;
    private PreferenceStore glowTexture, trunkTexture, palmHeadTexture, halfPalmTexture1, halfPalmTexture2;
    private PreferenceStore redFlowerHeadTexture, redFlowerLeavesTexture;
    private PreferenceStore sparkleTexture,dolphinTexture,canvasTexture,dolphinShadeTexture,dolphinBorderTexture;

    /**
     * Package-private so PalmSprite can anchor the palm head to the trunk's position and angle.
     */
    Sprite trunkSprite=null;
    private Sprite palmSprite=null;
    /**
     * Package-private so FlowerSprite can anchor the red flower head to the leaves.
     */
    Sprite redFlowerLeavesSprite=null;
    private Sprite redFlowerHeadSprite=null;
    private EditObject unusedSprite=null;
    /**
     * Created in addSceneSprites; setGlowVisible uses it without a null check, so that call must
     * come after addSceneSprites.
     */
    private EditObject glowSprite=null;

    /**
     * The decoration flowers currently in the base list, kept so the next refreshDecorationSprites
     * can remove exactly these before rebuilding.
     */
    protected final ArrayList spriteList=new ArrayList();

    private boolean dimmed=false;
    /**
     * Kept so updateAnimationSpeed can retune its cycle; null until addSceneSprites.
     */
    private BorderSprite waterBand=null;
    private TouchEditor touchEditor=null;
    /**
     * SpawnTimerTask reads running and speedLevel under runningLock. While running is true, the
     * timer keeps rescheduling itself.
     */
    Boolean running=false;
    final Object runningLock=new Object();
    /**
     * Gates only touch-started waves in handleTouch; timed waves depend on running instead.
     */
    private boolean waveEnabled=true;
    /**
     * Set by float setting 0; SpawnTimerTask divides its wait by the cube of this value.
     */
    int speedLevel=3;

    /**
     * A single reused instance, so the setting handlers cancel the pending run of the same object
     * before they schedule it again.
     */
    ShareCallback spawnTimerTask=new SpawnTimerTask(this);

    public BeachScene(Context context, BaseEngine baseEngine,
            WallpaperSettings wallpaperSettings,
            Class wallpaperClass, Handler handler, AlarmManager alarmManager,
            RendererConfig rendererConfig) {
        super(context, baseEngine, wallpaperSettings, wallpaperClass, handler, alarmManager, rendererConfig);
    }


    /**
     * yPercent outside 0..1 is rejected, and xPercent must lie below a limit that falls linearly
     * from 0.645 at yPercent 0 to 0.11 at yPercent 1. For example, yPercent 0.5 allows xPercent up
     * to about 0.3775. A negative xPercent passes.
     */
    private boolean isInSpawnZone(float xPercent,float yPercent) {
        if (yPercent<0 || yPercent>1) {
            return false;
        }
        //the x limit shrinks as yPercent grows
        float dependentSpawn=0.11f+(1-yPercent)*0.53499997f;
        return xPercent<dependentSpawn;
    }


    @Override
    public void onFloatSettingChanged(int key, float value) {
        super.onFloatSettingChanged(key, value);
        switch (key) {
        // Float setting 0 is the spawn speed. The pending run is cancelled and, if spawning is on,
        // restarted after 1248 so the new speed applies to the next wait. The cast truncates, so
        // 3.9 becomes 3.
        case 0:
            synchronized (runningLock) {
                cancelCallback(spawnTimerTask);
                speedLevel=(int)value;
                if (running) {
                    scheduleCallback(spawnTimerTask, 1248);
                }
            }
            break;
        default:
        }
    }

    @Override
    public void onBooleanSettingChanged(int key, boolean value) {
        super.onBooleanSettingChanged(key, value);
        switch (key) {
        // Boolean setting 6 switches timed spawning. The pending run is cancelled in both
        // branches, and enabling schedules a fresh first run after 1248.
        case 6:
            synchronized (runningLock) {
                cancelCallback(spawnTimerTask);
                if (value) {
                    running=true;
                    scheduleCallback(spawnTimerTask, 1248);
                } else {
                    running=false;
                }
            }
            break;
        case 7:
            waveEnabled=value;
            break;
        default:
        }
    }

    @Override
    protected void addSceneSprites(ArrayList baseList) {
        // Order matters: trunkSprite and redFlowerLeavesSprite are assigned before the palm head
        // and flower head whose updateLayout reads them, and the base class's sprites are appended
        // last.
        synchronized(spriteLock) {
            // The moon and stars sprite is left out of the preview.
            if (!getConfig().isPreview()) {
                TideSprite moon=new TideSprite(this,gl, moonTexture, 0, 0, 0.73f, 0.5f);
                baseList.add(moon);
            }
            waterBand=new BorderSprite(gl,1050, waterTexture1, waterTexture2,waterTexture3,waterTexture4, -0.2f, 0.33f, 1.0f);
            baseList.add(waterBand);
            waterBand.setDepth(0.995f);

            glowSprite=new GlowSprite(this,gl, glowTexture, 0, 0, 1f, 0.5f);
            baseList.add(glowSprite);
            glowSprite.setDepth(0.73f);
            glowSprite.setStatic(true);
            glowSprite.setVisible(false);//hidden by default

            trunkSprite=new Sprite(gl, 9900, trunkTexture, 1.75f, 1.02f, 0.8f, -59.6f, 2.5f);
            baseList.add(trunkSprite);
            trunkSprite.setDepth(-0.43f);
            trunkSprite.setStatic(true);

            // Its 0.315 and 0.6 match the fallback anchor PalmSprite uses while the trunk position
            // is unknown.
            palmSprite=new PalmSprite(this,gl, 2500, palmHeadTexture, 0.7f, 0.315f, 0.6f, 0, 1.1f,false,0.5f,false);
            baseList.add(palmSprite);

            palmSprite.setDepth(-0.48f);

            Sprite halfPalmSprite1=new Sprite(gl, 8900, halfPalmTexture1, 1.4f, 1.03f, 0.655f, -5, 1.5f,false,2.3f);
            baseList.add(halfPalmSprite1);

            Sprite halfPalmSprite2=new Sprite(gl, 7200, halfPalmTexture2, 0.53f, 0.94f, 1.02f, -2, 4f);
            baseList.add(halfPalmSprite2);
            halfPalmSprite2.setDepth(-0.52f);


            redFlowerLeavesSprite=new Sprite(gl,8640,redFlowerLeavesTexture,0.71f,1.16f,0.786f,-58.5f,5f,false,1f,false);
            baseList.add(redFlowerLeavesSprite);
            redFlowerLeavesSprite.setDepth(-180.61f);

            redFlowerHeadSprite=new FlowerSprite(this, gl, 6310, redFlowerHeadTexture, 0.29f, 0.315f, 0.6f,183.5f,1.1f,false,1f,false);

            baseList.add(redFlowerHeadSprite);
            redFlowerHeadSprite.setDepth(-180.62f);
            super.addSceneSprites(baseList);
        }
    }

    @Override
    protected void addTouchSprite(ArrayList sprites, float xOffset, float yOffset) {
        // rand below 0.35 gives flowerTexture1 (35%), below 0.6 flowerTexture2 (25%), below 0.7
        // flowerTexture3 (10%), and otherwise flowerTexture4 (30%).
        double rand=Math.random();
        PreferenceStore choosenTexture;
        if (rand<0.35) {
            choosenTexture=flowerTexture1;
        } else if (rand<0.6) {
            choosenTexture=flowerTexture2;
        } else if (rand<0.7) {
            choosenTexture=flowerTexture3;
        } else {
            choosenTexture=flowerTexture4;
        }

        synchronized (spriteLock) {
            final FlyingSprite fly = new FlyingSprite(gl, 25814, choosenTexture,0.065f, -0.8f,xOffset, yOffset, false,27.5f);
            // Inserted at the front instead of appended; spritesChanged is raised while the lock
            // is still held.
            sprites.add(0,fly);
            spritesChanged = true;
        }
    } 

    @Override
    protected void loadTextures(GL10 gl) {
        // Each handle stored here is read later by addSceneSprites, addTouchSprite,
        // refreshDecorationSprites or spawnWave, so this method must run before them.
        infoTexture = loadTexture(gl, DrawableIds.infotext);
        infoTexture.blendMode=1;

        flowerTexture1 = loadTexture(gl, DrawableIds.bluete1);
        flowerTexture2 = loadTexture(gl, DrawableIds.bluete2);
        flowerTexture3 = loadTexture(gl, DrawableIds.bluete3);
        flowerTexture4 = loadTexture(gl, DrawableIds.bluete4);
        multiFlowerTexture = loadTexture(gl, DrawableIds.multiflower_2048_512);
        moonTexture=loadTexture(gl,DrawableIds.moonandstars);

        waterTexture1=loadTexture(gl,DrawableIds.water1);
        waterTexture2=loadTexture(gl,DrawableIds.water2);
        waterTexture3=loadTexture(gl,DrawableIds.water3);
        waterTexture4=loadTexture(gl,DrawableIds.water4);

        glowTexture=loadTexture(gl,DrawableIds.orangeglow);

        trunkTexture=loadTexture(gl,DrawableIds.stamm);
        palmHeadTexture=loadTexture(gl,DrawableIds.palmenkopf);
        palmHeadTexture.blendMode=1;

        halfPalmTexture1=loadTexture(gl,DrawableIds.halbpalme);
        halfPalmTexture2=loadTexture(gl,DrawableIds.halbpalme2);


        redFlowerHeadTexture=loadTexture(gl,DrawableIds.redflower_head_512_512);
        redFlowerLeavesTexture=loadTexture(gl,DrawableIds.redflower_leaves_512_1024);

        sparkleTexture=loadTexture(gl,DrawableIds.sparklelight);
        sparkleTexture.blendMode=1;

        dolphinTexture=loadTexture(gl,DrawableIds.dolphin);
        //empty 512x512 texture used as canvas for the dolphin animation
        canvasTexture=createTexture(gl,512,512);
        dolphinShadeTexture=loadTexture(gl,DrawableIds.dolphin_shade);
        dolphinShadeTexture.blendMode=1;
        dolphinBorderTexture=loadTexture(gl,DrawableIds.dolphinborder);
        dolphinBorderTexture.blendMode=6;

        emptyTexture=loadTexture(gl,DrawableIds.smallwhiteempty);
    }

    @Override
    public void setTreesVisible(boolean visible) {
        // Both sprites exist only after addSceneSprites; before that the call does nothing.
        if ((palmSprite!=null) && (trunkSprite!=null)) {
            palmSprite.setVisible(visible);
            trunkSprite.setVisible(visible);
        }
    }

    @Override
    protected void refreshDecorationSprites(ArrayList baseList) {
        synchronized (spriteLock) {

            // Removes the previous decorations from the shared list one by one; other sprites in
            // it stay.
            for (int i=0;i<spriteList.size();i++) {
                baseList.remove(spriteList.get(i));
            }
        }
        spriteList.clear();
        // With decorations off, the old flowers are already gone and none are added back.
        if (decorationsEnabled) {
            // Three rounds of four sprites make twelve flowers. The fifth argument starts at -0.8,
            // -0.6, -0.4 and -0.2 and steps by 0.1, so the last round uses -0.6, -0.4, -0.2 and
            // 0.0.
            for (int i = 0; i < 3; i++) {
                spriteList.add(new FlyingSprite(gl, 25814, flowerTexture1, 0.065f, -0.8f+i*0.1f, -0.2f, false,27.5f)); 
                spriteList.add(new FlyingSprite(gl, 25814, flowerTexture2, 0.065f, -0.6f+i*0.1f, -0.2f, false,27.5f)); 
                spriteList.add(new FlyingSprite(gl, 25814,  (i>2) ? flowerTexture1 : flowerTexture3, 0.065f, -0.4f+i*0.1f, -0.2f, false,27.5f)); 
                spriteList.add(new FlyingSprite(gl, 25814, flowerTexture4, 0.065f, -0.2f+i*0.1f, -0.2f, false,27.5f)); 
            }
            // The sprites are built outside the lock; only the addAll is guarded.
            synchronized (spriteLock) {
                baseList.addAll(spriteList);
            }
            spritesChanged = true;
        }
    }

    @Override
    public void setFlowersVisible(boolean visible) {
        if ((redFlowerHeadSprite!=null) && (redFlowerLeavesSprite!=null)) {
            redFlowerHeadSprite.setVisible(visible);
            redFlowerLeavesSprite.setVisible(visible);
        }
    }


    protected float computeYOffset(float yPercent) {
        // Linear map of yPercent 0..1 onto 0.345..0.52; yPercent 0.5 gives 0.4325.
        return 0.345f+0.17499998f*yPercent;
    }

    protected void spawnWave(float xPercent,float yPercent) {

        float yOffset=computeYOffset(yPercent);

        // The scale is zero at 0.315. yPercent 0 gives about 0.044 and yPercent 1 gives about
        // 0.299, while zOffset falls from 0.655 to 0.48 over the same range.
        float scale=(yOffset-0.315f)/0.685f;

        float zOffset = 1f - yOffset;

        // The curve and the bottom strip are drawn together into canvasTexture through a
        // SpriteCanvas, which is then added as one effect.
        ArrayList splist=new ArrayList(2);
        WaveCurveSprite waveCurveSprite=new WaveCurveSprite(gl,dolphinTexture,1400,-0.2f,1.3f,-20,0.8f,false);
        waveCurveSprite.setPixelSize(240f, 210f);

        EditObject waveBottomSprite=new EditObject(gl,dolphinBorderTexture,0,0.868f,-20.05f,0.132f);

        splist.add(waveCurveSprite);
        splist.add(waveBottomSprite);

        SpriteCanvas waveCanvas=new SpriteCanvas(
                gl,canvasTexture,splist,xPercent,yOffset,zOffset,scale,0f);


        addEffectSprite(waveCanvas,false);
        waveCanvas.setGrowthRate(0.91f);
        waveCanvas.setAlpha(0.6f);
        waveCanvas.setDuration(1400);
        // The shade is offset by 0.89 of the scale in y and by 0.05 lower in z, and its size
        // follows the scale. At yPercent 1 it lands at y about 0.786 with size about 0.084.
        EditObject waveShadeSprite=new EditObject(gl,dolphinShadeTexture,
                xPercent-0.025f*scale,0.89f*scale+yOffset,zOffset-0.05f,0.28f*scale);
        waveShadeSprite.setGrowthRate(0.04f);
        waveShadeSprite.setDuration(1400);
        waveShadeSprite.setColor(0x6666ff);
        waveShadeSprite.setAlpha(0.8f);
        addEffectSprite(waveShadeSprite,true);
    }

    /**
     * Draws uniform points in the unit square until isInSpawnZone accepts one. About 0.3775 of the
     * square is accepted (0.11 plus half of 0.535), so this takes about 2.6 draws on average.
     */
    protected void spawnRandomWave() {
        float xPercent;
        float yPercent;
        while(true) {
            xPercent=(float)Math.random();
            yPercent=(float)Math.random();
            if (isInSpawnZone(xPercent, yPercent)) {
                break;
            }
        }
        spawnWave(xPercent,yPercent);
    }

    @Override
    public void setGlowVisible(boolean visible) {
        glowSprite.setVisible(visible);
    }

    @Override
    protected boolean handleTouch(float x, float y) {
        // The base class gets the first chance; only a touch it does not consume may start a wave.
        boolean retval=super.handleTouch(x, y);
        if (retval) {
            return true;
        } else {
            if (waveEnabled && (Math.random()<1.0)) {
                if (isActive()) {
                    // Needs a surface, no open DrawSurfaceActivity instance, and either a
                    // non-preview or a preview with touches enabled.
                    if ((surfaceInfo!=null) && (DrawSurfaceActivity.instance==null) &&
                            (!getConfig().isPreview()
                                    || getConfig().isPreviewTouchEnabled())) {
                        if (surfaceInfo.getHeight()>0) {
                            // Adding the scroll offset makes this a fraction of the whole
                            // scrollable surface width, not of the visible screen.
                            float xPercent=(getScrollOffset()+x)/surfaceInfo.getWidth();
                            float yPercent=y/getScreenHeight();
                            // Maps 35% of the screen height to 0 and about 83% to 1. A touch at
                            // 60% gives 0.25*1.35/0.65, about 0.519. Touches higher than 35% go
                            // negative and fail isInSpawnZone, and lower ones beyond about 83% are
                            // clamped to 1.
                            yPercent=(yPercent-0.35f)*1.35f/0.65f;
                            if (yPercent>1) {
                                yPercent=1;
                            }
                            if (isInSpawnZone(xPercent, yPercent)) {
                                // The spawn is deferred by 20 through a WaveSpawnTask and the
                                // touch is reported as handled; a point outside the zone falls
                                // through to false.
                                scheduleCallback(new WaveSpawnTask(this,xPercent,yPercent), 20);
                                return true;
                            }
                        }
                    }
                }     
            }
        }
        return false;
    }

    @Override
    public TouchEditor getTouchEditor(boolean forceRecreate) {
        if ((touchEditor==null) || forceRecreate) {
            // Reads the user's settings from the shared preferences named by the config, opened
            // with MODE_MULTI_PROCESS.
            touchEditor=new UserEditor(gl,this,sparkleTexture,
                    context.getSharedPreferences(
                            getConfig().getSettingsName(), Context.MODE_MULTI_PROCESS));
        }
        return touchEditor;
    }


    @Override
    public void updateAnimationSpeed() {

        synchronized (spriteLock) {
            if (animationSpeed>=0) {
                // speedPercentage is 1 at speed 1 and drops by 0.125 per step. Speed 1 gives a
                // duration of 1600, speed 5 gives 1000 and speed 9 gives 400, and dimmed scales
                // the percentage by 0.73. A negative speed leaves the band untouched.
                float speedPercentage=1-((animationSpeed-1)/(10.0f-2.0f));
                if (dimmed) {
                    speedPercentage=speedPercentage*0.73f;
                }
                if (waterBand!=null) {
                    waterBand.setAnimationDuration((int)(speedPercentage*1200+400));
                }
            }
        }

    }

}
