/*
 * Runs a live wallpaper: it joins the wallpaper service, its shared preferences, a scene built by
 * the service, a gesture detector, a shake sensor and the service's text updater. The constructor
 * opens the settings preferences, registers for change callbacks, creates the scene and hands it
 * to the renderer. onSceneReady then replays every setting, and onSharedPreferenceChanged maps
 * each stored value (or all of them when the key is null) onto scene setters, engine flags and the
 * service's swipe mode, and then logs the change. Visibility and surface callbacks update the
 * visible flag and re-evaluate render mode, the sensor and the text updater; each of these runs
 * only while both its setting and visibility are on. Touch events go to the gesture detector first
 * and then, if neither it nor the scene's onTouch consumed them, to the scene's per-action
 * callbacks.
 */
package com.bridevan.wallpaper.mainlib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.bridevan.wallpaper.mainlib.activity.DrawSurfaceActivity;
import com.bridevan.wallpaper.mainlib.activity.InfoMessageActivity;
import com.bridevan.wallpaper.mainlib.activity.RateDialogActivity;
import com.bridevan.wallpaper.mainlib.activity.BaseSettingsActivity;
import com.bridevan.wallpaper.mainlib.activity.TextDisplayDialogActivity;

/**
 * Owns the scene for its lifetime: it is created in the constructor and released and nulled in
 * onDestroy, so nearly every method checks scene != null && scene.isReady() before touching it.
 */
public class WallpaperEngine extends com.bridevan.wallpaper.mainlib.render.RenderEngine implements SharedPreferences.OnSharedPreferenceChangeListener, WallpaperSettings {
    /**
     * Null after onDestroy; not ready until the scene reports so, and in that state every
     * preference branch is skipped.
     */
    WallpaperEngineBase scene;

    final BaseWallpaperService service;

    final float scaleFactor = 0.8f;

    /**
     * Each *Enabled flag holds the last value read from preferences; the update*State methods
     * combine it with visible, so a feature runs only when both are true.
     */
    private boolean animationEnabled = true;
    private boolean touchEnabled = true;
    /**
     * Starts true; set from onVisibilityChanged and cleared in onSurfaceDestroyed.
     */
    private boolean visible = true;
    private boolean shakeEnabled = true;
    private boolean fallingEnabled = false;
    private boolean orientationEnabled = true;
    /**
     * Makes the rate dialog check run at most once per engine instance.
     */
    private boolean rateDialogShown = false;
    /**
     * Written at the very end of every preference pass, so the swipe_type branch reads the value
     * from the previous pass; that is how leaving preview in auto mode is detected.
     */
    private boolean wasPreview = false;
    /**
     * True while auto swipe (5) has been replaced by calc (1) for the preview; onSurfaceDestroyed
     * uses it to put mode 5 and offset 0 back.
     */
    private boolean previewSwipe = false;

    /**
     * Wall-clock milliseconds of the latest onSurfaceCreated; -1 until then, which makes
     * onSurfaceDestroyed report a duration of -1.
     */
    private long surfaceCreatedTime;

    private final TouchGestureDetector gestureDetector;
    /**
     * Assigned only at the end of the constructor; the shake branches and updateSensorState call
     * it directly, so it has to exist before any pass reaches them.
     */
    private ShakeSensor shakeSensor = null;

    public EditorHost getScene() {
        return scene;
    }

    @Override
    public void onSceneReady(EditorHost scene) {
        // Full replay with a null key; every earlier callback skipped all setting branches because
        // the scene was not yet ready, so this is the first pass that applies them.
        onSharedPreferenceChanged(service.preferences, null);
        if (!rateDialogShown)
        {
            rateDialogShown = true;
            RateDialogActivity.maybeShow(service.getApplicationContext(), service.getConfig());
        }
    }

    public WallpaperEngine(BaseWallpaperService service) {

        super(service);
        this.service = service;

        // Built before the scene exists; handleTouch feeds it every event, even when touch is
        // disabled.
        gestureDetector = new TouchGestureListener(this, service);

        surfaceCreatedTime = -1;

        // Starts in calc mode (1), in which onOffsetsChanged ignores launcher offsets, until the
        // swipe_type branch sets the real mode.
        service.mode = 1;

        // If either method is missing at runtime the NoSuchMethodError is swallowed and
        // construction goes on; when the first call throws, the second is not attempted.
        try {
            setTouchEventsEnabled(true);
            setOffsetNotificationsEnabled(true);
        } catch (NoSuchMethodError e) { }

        // MODE_MULTI_PROCESS makes the platform reread the file when another process has changed
        // it. The listener is registered before the scene exists, so callbacks arriving now only
        // log with the value "unknown".
        service.preferences = service.getSharedPreferences(
                service.getConfig().getSettingsName(),
                Context.MODE_MULTI_PROCESS);
        service.preferences.registerOnSharedPreferenceChangeListener(this);

        // The service builds the scene around this engine; it is then added to
        // DrawSurfaceActivity.engines and becomes the renderer's scene.
        this.scene = service.createWallpaperEngine(this);

        DrawSurfaceActivity.engines.add(this);
        setSceneRenderer(this.scene);
        // Mode 1 is the value updateAnimationState picks when animation is on and the wallpaper
        // visible; 0 otherwise.
        setRenderMode(1);
        shakeSensor = new ShakeSensorListener(this,
                (SensorManager)service.getSystemService(Context.SENSOR_SERVICE));
    }

    /**
     * Converts "HH:MM" to milliseconds since midnight, e.g. "21:00" gives 60000 * (21*60 + 0) =
     * 75,600,000. Extra fields after the minutes are ignored; a string with no ':' or non-numeric
     * parts throws, and nothing in the preference pass catches that.
     */
    private int parseTimeToMillis(String strtime)
    {
        String[] tokens = strtime.split(":");
        int hours = Integer.parseInt(tokens[0]);
        int minutes = Integer.parseInt(tokens[1]);
        return 60*1000*(hours*60+minutes);
    }

    /**
     * Exact, case-sensitive match of sunset_type to 1..6; null or any other text gives 0. Value 6
     * also switches on the orange sunset in the preference pass.
     */
    private int parseSunsetType(String strsunsettype)
    {
        int sunsetType = 0;
        if (strsunsettype != null)
        {
            if (strsunsettype.compareTo("continue") == 0)
            {
                sunsetType = 1;
            }
            else if (strsunsettype.compareTo("day") == 0)
            {
                sunsetType = 2;
            }
            else if (strsunsettype.compareTo("night") == 0)
            {
                sunsetType = 3;
            }
            else if (strsunsettype.compareTo("red") == 0)
            {
                sunsetType = 4;
            }
            else if (strsunsettype.compareTo("blue") == 0)
            {
                sunsetType = 5;
            }
            else if (strsunsettype.compareTo("orange") == 0)
            {
                sunsetType = 6;
            }
        }

        return sunsetType;
    }

    /**
     * Maps daymood_type to 1..7; null or any other text, including the default "regular", gives 8.
     * Lite builds keep only 6 and 8 without resetting the stored value.
     */
    private int parseColorScheme(String strcolorscheme)
    {
        int dayMood = 8;
        if (strcolorscheme != null)
        {
            if (strcolorscheme.compareTo("blue1") == 0)
            {
                dayMood = 1;
            }
            else if (strcolorscheme.compareTo("blue2") == 0)
            {
                dayMood = 2;
            }
            else if (strcolorscheme.compareTo("grey") == 0)
            {
                dayMood = 3;
            }
            else if (strcolorscheme.compareTo("rainbow") == 0)
            {
                dayMood = 4;
            }
            else if (strcolorscheme.compareTo("thunderstorm") == 0)
            {
                dayMood = 5;
            }
            else if (strcolorscheme.compareTo("red1") == 0)
            {
                dayMood = 6;
            }
            else if (strcolorscheme.compareTo("red2") == 0)
            {
                dayMood = 7;
            }
        }

        return dayMood;
    }

    /**
     * Returns 0 for "system" and 1..4 for calc, left, middle and right; null or any other text
     * gives 5, so the default "auto" lands on 5.
     */
    private int parseSwipeType(String strswipe)
    {
        int mode = 5;

        if (strswipe != null)
        {
            if (strswipe.compareTo("calc") == 0)
            {
                mode = 1;
            }
            else if (strswipe.compareTo("left") == 0)
            {
                mode = 2;
            }
            else if (strswipe.compareTo("middle") == 0)
            {
                mode = 3;
            }
            else if (strswipe.compareTo("right") == 0)
            {
                mode = 4;
            }
            else if (strswipe.compareTo("system") == 0)
            {
                mode = 0;
            }
        }

        return mode;
    }

    /**
     * Returns 1..5 for the five named flags; null or any other text, such as the default
     * "uniflag", gives 0.
     */
    private int parseFlagType(String strflag)
    {
        int flag = 0;
        if (strflag != null)
        {
            if (strflag.compareTo("russian") == 0)
            {
                flag = 1;
            }
            else if (strflag.compareTo("usa") == 0)
            {
                flag = 2;
            }
            else if (strflag.compareTo("europe") == 0)
            {
                flag = 3;
            }
            else if (strflag.compareTo("korea") == 0)
            {
                flag = 4;
            }
            else if (strflag.compareTo("japan") == 0)
            {
                flag = 5;
            }
        }

        return flag;
    }


    private void showInfoMessage()
    {
        // Used when a lite build finds a restricted day mood; the service supplies both the
        // restriction text and the title.
        Intent intent = new Intent(service, InfoMessageActivity.class);
        intent.putExtra("message", service.getBackgroundsRestrictionText());
        intent.putExtra("title", service.getFreeAppName());
        // The activity is started from the service context rather than from an activity, which is
        // why FLAG_ACTIVITY_NEW_TASK is required; NO_USER_ACTION keeps the current foreground
        // activity from receiving a user-leave hint.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        service.startActivity(intent);
    }

    /**
     * Start and stop are called again on every visibility change and every shake_enabled pass, not
     * only when the state flips.
     */
    private void updateSensorState()
    {
        if (shakeEnabled && visible) {
            shakeSensor.start();
        }
        else
        {
            shakeSensor.stop();
        }
    }

    /**
     * Also re-run after falling_enabled is applied, though only orientationEnabled and visible
     * decide the outcome here.
     */
    private void updateOrientationState()
    {
        if (orientationEnabled && visible)
        {
            service.textUpdater.start(service);
        }
        else
        {
            service.textUpdater.stop();
        }
    }

    private void updateAnimationState()
    {
        if (animationEnabled && visible){
            setRenderMode(1);
        }
        else{
            setRenderMode(0);
        }
    }

    /**
     * Replays every setting (null key), as onSceneReady does; a full replay is not logged.
     */
    private void reloadPreferences()
    {
        onSharedPreferenceChanged(service.preferences, null);
    }

    /**
     * Steps the scene offset by a third: from 0.5, increasing gives about 0.833 and decreasing
     * about 0.167. No clamping is done here; the sum is passed on as it is.
     */
    public void adjustZoom(boolean isIncreased) {

        // Does nothing before the scene is ready or after onDestroy has nulled it.
        if (scene == null || !scene.isReady())
            return;

        float zoom = scene.getOffset();
        if (isIncreased) {
            zoom += 1.0f/3.0f;
        }
        else
        {
            zoom -= 1.0f/3.0f;
        }
        scene.setOffset(zoom);
    }

    /**
     * The gesture detector sees every event first, and its result is returned even when touch is
     * disabled or the scene is not ready. The scene's raw onTouch gets the next chance, and the
     * per-action callbacks run only if neither of them consumed the event.
     */
    public boolean handleTouch(MotionEvent event)
    {
        boolean result = false;
        boolean result_gd = gestureDetector != null ? gestureDetector.handleTouchEvent(event) : false;
        if (touchEnabled && scene != null && scene.isReady()) {
            result = scene.onTouch(event);

            float x = event.getX();
            float y = event.getY();
            // E.g. an ACTION_DOWN at (120, 40) that neither the detector nor onTouch claimed goes
            // to onTouchDown(120, 40); other actions or negative coordinates are dropped and false
            // is returned for them.
            if (!result && !result_gd && x >= 0.f && y >= 0.f) {
                if (event.getAction() == MotionEvent.ACTION_UP){
                    result = scene.onTouchUp(x, y);
                }
                else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    result = scene.onTouchDown(x, y);
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    result = scene.onTouchMove(x, y);
                }
            }

        }
        return result || result_gd;
    }

    public void forceRedraw()
    {
        if (scene != null && scene.isReady()){
            // Only raises the scene's flag; no frame is requested here, unlike onOffsetsChanged.
            scene.needsRedraw = true;
        }
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
    }

    @Override
    public void onDestroy() {
        // The base class shuts down first; the scene is then released and nulled so late callbacks
        // skip scene work, and this engine is removed from the engines list and from the
        // preference listeners so no further changes reach it.
        super.onDestroy();
        if (scene != null) {
            scene.release();
        }
        scene = null;
        DrawSurfaceActivity.engines.remove(this);
        service.preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset,
                                 float xOffsetStep, float yOffsetStep,
                                 int xPixelOffset, int yPixelOffset) {
        // The service-wide offsets are cleared on every launcher callback, whatever the swipe
        // mode.
        service.offsetX = 0;
        service.offsetY = 0;
        // offsets from the launcher only count in "system" (0) and "auto" (5) swipe modes
        if (service.mode == 0 || service.mode == 5) {
            if (scene != null && scene.isReady()) {
                // The launcher's xOffset, which runs from 0 to 1 across the home screens, becomes
                // the scene offset as it is, and a frame is requested.
                scene.setOffset(xOffset);
                requestRender();
            }
        }
    }

    /**
     * With a null key every branch runs (a full replay); with a key, only the branches matching it
     * run. Setting work happens only while the scene is ready, but the analytics event and the
     * wasPreview update at the end always run. log keeps a short text for that event; when several
     * branches run, the last one written wins.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        // Stays "unknown" when the key matches no branch or the scene is not ready.
        String log = "unknown";

        if (scene != null && scene.isReady()) {


            if (key == null || key.compareTo("animation_enabled") == 0)
            {
                animationEnabled = service.preferences.getBoolean("animation_enabled", true);
                updateAnimationState();
                log = animationEnabled ? "true" : "false";
            }

            // An explicit switch to off is logged here before setEnabled(false) is called; in
            // every case the generic event at the end is written after setEnabled has run.
            if (key == null || key.compareTo("analytics_enabled") == 0)
            {
                boolean enabled = service.preferences.getBoolean("analytics_enabled", true);
                log = enabled ? "true" : "false";
                if (key != null && !enabled)
                {
                    Analytics.logValue(key, log);
                }

                Analytics.getTracker(service).setEnabled(enabled);
            }


            if (key == null || key.compareTo("touch_enabled") == 0)
            {
                // The fallback when the key was never stored comes from the config, not a fixed
                // true.
                touchEnabled = service.preferences.getBoolean("touch_enabled", service.getConfig().getDefaultTouchEnabled());
                log = touchEnabled ? "true" : "false";
            }

            if (key == null || key.compareTo("shake_enabled") == 0)
            {
                // Lite builds force shake off whatever value is stored.
                if (service.getConfig().isLite())
                {
                    shakeEnabled = false;
                }
                else
                {
                    shakeEnabled = service.preferences.getBoolean("shake_enabled", service.getConfig().getDefaultShakeEnabled());
                }

                updateSensorState();

                log = shakeEnabled ? "true" : "false";
            }

            // Reacts only to an explicit change, never to the null-key replay. The log value is
            // the string length divided by 6, e.g. 60 characters gives "10"; the content is not
            // parsed here, the touch editor is only told to reload.
            if (key != null && key.compareTo("alternative_img_data1") == 0)
            {
                String str = service.preferences.getString("alternative_img_data1", "");
                log = str != null ? Integer.toString(str.length()/6) : "null";
                TouchEditor touchEditor = scene.getTouchEditor();
                if (touchEditor != null) {
                    touchEditor.reload();
                }
            }

            if (key == null || key.compareTo("orientation_enabled") == 0)
            {
                orientationEnabled = service.preferences.getBoolean("orientation_enabled", service.getConfig().getDefaultOrientationEnabled());
                updateOrientationState();
                log = orientationEnabled ? "true" : "false";
            }

            // Lite builds hide tulips unless the config marks them free; otherwise the stored
            // value applies, with true as its default.
            if (key == null || key.compareTo("showtulips") == 0)
            {
                boolean showTulips = true;
                if (service.getConfig().isLite() && !service.getConfig().isTulipsFree())
                {
                    showTulips = false;
                }
                else
                {
                    showTulips = service.preferences.getBoolean("showtulips", true);
                }

                if (scene != null && scene.isReady()) {
                    scene.setTulipsVisible(showTulips);
                }
                log = showTulips ? "true" : "false";
            }

            if (key == null || key.compareTo("flower1_enabled") == 0)
            {
                if (scene != null && scene.isReady()) {
                    boolean flower1Enabled = true;
                    // In lite builds flower1 is always on; the stored value counts only in full
                    // builds.
                    if (service.getConfig().isLite())
                    {
                        flower1Enabled = true;
                    }
                    else
                    {
                        flower1Enabled = service.preferences.getBoolean("flower1_enabled", true);
                    }
                    scene.setFlower1Enabled(flower1Enabled);

                    log = flower1Enabled ? "true" : "false";
                }
            }

            if (key == null || key.compareTo("flower2_enabled") == 0)
            {
                if (scene != null && scene.isReady()) {
                    boolean flower2Enabled = true;
                    // Same rule as flower1: always on in lite builds.
                    if (service.getConfig().isLite())
                    {
                        flower2Enabled = true;
                    }
                    else {
                        flower2Enabled = service.preferences.getBoolean("flower2_enabled", true);
                    }
                    scene.setFlower2Enabled(flower2Enabled);
                    log = flower2Enabled ? "true" : "false";
                }
            }

            if (key == null || key.compareTo("rabbit_enabled") == 0)
            {
                boolean rabbitEnabled = false;
                // Lite builds force the rabbit off; full builds fall back to the config default.
                if (service.getConfig().isLite())
                {
                    rabbitEnabled = false;
                }
                else
                {
                    rabbitEnabled = service.preferences.getBoolean("rabbit_enabled", service.getConfig().getDefaultRabbitEnabled());
                }

                if (scene != null && scene.isReady()) {
                    scene.setRabbitEnabled(rabbitEnabled);
                }
                log = rabbitEnabled ? "true" : "false";
            }

            // Any of the five keys re-sends both texts, both colours and the switch together.
            // Defaults come from string resources and the config text colour. The log holds the
            // default lengths, -1 for a null string, e.g. defaults of 5 and 8 characters give "5
            // 8".
            if (key == null || key.compareTo("user_text_enabled") == 0 ||
                    key.compareTo("user_text1") == 0 ||
                    key.compareTo("user_text2") == 0 ||
                    key.compareTo("text1color") == 0 ||
                    key.compareTo("text2color") == 0)
            {
                if (scene != null && scene.isReady())
                {
                    String textStringDefault1 = service.getString(StringIds.userstringinit1);
                    String textStringDefault2 = service.getString(StringIds.userstringinit2);
                    scene.setUserTexts(service.preferences.getString("user_text1", textStringDefault1),
                            service.preferences.getString("user_text2", textStringDefault2),
                            service.preferences.getInt("text1color", service.getConfig().getTextColor()),
                            service.preferences.getInt("text2color", service.getConfig().getTextColor()),
                            service.preferences.getBoolean("user_text_enabled", true));

                    String logDefault1 = Integer.toString(textStringDefault1 != null ?
                            textStringDefault1.length() : -1);
                    String logDefault2 = Integer.toString(textStringDefault2 != null ?
                            textStringDefault2.length() : -1);
                    log = logDefault1 + " " + logDefault2;
                }
            }

            if (key == null || key.compareTo("falling_enabled") == 0)
            {
                boolean fallingEnabled = false;
                // Allowed in full builds, or in lite builds whose config marks falling as free;
                // otherwise false is sent.
                if (!service.getConfig().isLite() || service.getConfig().isFallingFree())
                {
                    fallingEnabled = service.preferences.getBoolean("falling_enabled", service.getConfig().getDefaultFallingEnabled());
                }
                if (scene != null && scene.isReady()) {
                    scene.setFallingEnabled(fallingEnabled);
                    // The local variable shadows the field, hence the explicit this.
                    this.fallingEnabled = fallingEnabled;
                    updateOrientationState();
                }
                log = fallingEnabled ? "true" : "false";
            }

            if (key == null || key.compareTo("mood_color_enabled") == 0 ||
                    key.compareTo("mood_color") == 0)
            {
                // -1 is sent when the mood colour is switched off or the build is lite; otherwise
                // the stored colour, whose own default is also -1. The log shows the stored switch
                // even when lite overrides it.
                boolean moodEnabled = service.preferences.getBoolean("mood_color_enabled", false);
                int moodColor = -1;
                if (!service.getConfig().isLite() && moodEnabled) {
                    moodColor = service.preferences.getInt("mood_color", -1);
                }

                if (scene != null && scene.isReady())
                {
                    scene.setMoodColor(moodColor);
                }

                log = moodEnabled ? "true" : "false";
            }

            if (key == null || key.compareTo("flag_enabled") == 0 ||
                    key.compareTo("flag_color") == 0 ||
                    key.compareTo("flag_type") == 0)
            {
                boolean flagEnabled = service.preferences.getBoolean("flag_enabled", true);
                String strflag = service.preferences.getString("flag_type", "uniflag");
                int flag = 0;
                int flagColor = 0xe0a0a0;
                // In lite builds, or with the flag off, type 0 and colour 0xe0a0a0 are sent, but
                // flagEnabled still goes to the scene exactly as stored.
                if (!service.getConfig().isLite() && flagEnabled) {
                    flag = parseFlagType(strflag);
                    flagColor = service.preferences.getInt("flag_color", 0xe0a0a0);
                }

                if (scene != null && scene.isReady())
                {
                    scene.setFlag(flagEnabled, flag, flagColor);
                }

                String flagEnabledStr = flagEnabled ? "true" : "false";
                log = flagEnabledStr + " " + strflag;
            }

            if (key == null || key.compareTo("suntime") == 0 ||
                    key.compareTo("sunrise_time") == 0 ||
                    key.compareTo("sunset_time") == 0 ||
                    key.compareTo("sunset_type") == 0 ||
                    key.compareTo("lightalarm_enabled") == 0)
            {
                boolean lightalarmEnabled = service.preferences.getBoolean("lightalarm_enabled", false);
                if (scene != null && scene.isReady())
                {
                    // Lite builds ignore all five stored values: a sunset type from the config, 1
                    // for each of the three time arguments and the light alarm off.
                    if (service.getConfig().isLite())
                    {
                        scene.setSunParams(service.getConfig().getLiteSunsetType(), 1, 1,
                                1, false);
                    }
                    else {

                        String strsunsettype = service.preferences.getString("sunset_type", service.getConfig().getDefaultSunsetType());
                        log = strsunsettype;
                        int sunsetType = parseSunsetType(strsunsettype);

                        // suntime is stored in minutes: the default 3.0 gives 3 * 60 * 1000 =
                        // 180,000 ms. The defaults "09:00" and "21:00" give 32,400,000 and
                        // 75,600,000 ms.
                        scene.setSunParams(sunsetType,
                                (int)(service.preferences.getFloat("suntime", 3.0f)*60.0f*1000.0f),
                                parseTimeToMillis(service.preferences.getString("sunrise_time", "09:00")),
                                parseTimeToMillis(service.preferences.getString("sunset_time", "21:00")),
                                lightalarmEnabled);

                        // Set on every pass, so choosing any other sunset type turns the orange
                        // sunset back off.
                        if (sunsetType == 6) // orange
                        {
                            scene.setOrangeSunset(true);
                        }
                        else
                        {
                            scene.setOrangeSunset(false);
                        }
                    }
                }
            }

            if (key == null || key.compareTo("swipe_type") == 0)
            {
                String strswipe = service.preferences.getString("swipe_type", "auto");
                log = strswipe;
                int mode = parseSwipeType(strswipe);

                if (scene != null && scene.isReady())
                {
                    // In preview, auto (5) becomes calc (1) and the offset jumps to the config's
                    // preview offset; service.mode is then 1, so onOffsetsChanged ignores the
                    // launcher while the preview is shown.
                    if (isPreview() && mode == 5)
                    {
                        mode = 1;
                        previewSwipe = true;
                        scene.setOffset(service.getConfig().getPreviewOffset());
                    }
                    else
                    {
                        previewSwipe = false;
                    }

                    // Mode 5 can only reach this point outside preview, so this fires when the
                    // previous pass was a preview and the real wallpaper is in auto mode,
                    // resetting its offset to 0.
                    if (wasPreview && mode == 5)
                    {
                        scene.setOffset(0.0f);
                    }

                    service.mode = mode;
                    // Left, middle and right pin the offset at 0, 0.5 and 1; system (0) and calc
                    // (1) leave the current offset alone.
                    if (mode == 2)
                    {
                        scene.setOffset(0.0f);
                    }
                    else if (mode == 3)
                    {
                        scene.setOffset(0.5f);
                    }
                    else if (mode == 4)
                    {
                        scene.setOffset(1.0f);
                    }
                    else if (mode == 5)
                    {
                        service.offsetY = 0;
                        service.offsetX = 0;
                    }
                }
            }

            if (key == null || key.compareTo("shakeintense") == 0)
            {
                float intense = service.preferences.getFloat("shakeintense", 6.5f);
                // Applied to the sensor even while it is stopped.
                shakeSensor.setIntensity(intense);
                log = Float.toString(intense);
            }

            if (key == null || key.compareTo("fps") == 0)
            {
                int valueint = 0;
                if (scene != null && scene.isReady())
                {
                    // Stored as a float, presumably from a slider, and truncated: 20.7 becomes 20.
                    valueint = (int)service.preferences.getFloat("fps", 20.0f);

                    scene.setFps(valueint);
                }
                log = Integer.toString(valueint);
            }

            if (key == null || key.compareTo("watermove") == 0)
            {
                if (scene != null && scene.isReady())
                {
                    // Truncated like fps: 5.9 becomes 5; sway below does the same.
                    int valueint = (int)service.preferences.getFloat("watermove", 5.0f);

                    scene.setWaterMove(valueint);
                    log = Integer.toString(valueint);
                }
            }

            if (key == null || key.compareTo("sway") == 0)
            {
                if (scene != null && scene.isReady())
                {
                    int valueint = (int)service.preferences.getFloat("sway", 5.0f);

                    scene.setSway(valueint);
                    log = Integer.toString(valueint);
                }
            }

            if (key == null || key.compareTo("brightness") == 0)
            {
                if (scene != null && scene.isReady())
                {
                    float valuefloat = service.preferences.getFloat("brightness", 0.5f);

                    scene.setBrightness(valuefloat);
                    log = Float.toString(valuefloat);
                }
            }

            if (key == null || key.compareTo("resolution") == 0)
            {
                if (scene != null && scene.isReady())
                {
                    // Default from the config; the float value is truncated to an int.
                    int valueint = (int)service.preferences.getFloat("resolution", service.getConfig().getDefaultResolution());

                    scene.setResolution(valueint);
                    log = Integer.toString(valueint);
                }
            }

            if (key == null || key.startsWith("toggleevent"))
            {
                if (scene != null && scene.isReady())
                {
                    if (key == null)
                    {
                        // The loop runs while either a stored toggleevent<q> exists or q is inside
                        // the config's enabledFeatures array. With 3 defaults and stored
                        // toggleevent0..4, q covers 0..4 and indexes 3 and 4 default to false.
                        // With 3 defaults and stored 0, 1, 2, 5, it stops at 3 and index 5 is
                        // never applied.
                        for (int q = 0; service.preferences.contains("toggleevent"+Integer.toString(q)) ||
                                q < service.getConfig().getEnabledFeatures().length; q++) {
                            boolean def = false;

                            if (service.getConfig().getEnabledFeatures().length > q)
                            {
                                def = service.getConfig().getEnabledFeatures()[q];
                            }

                            boolean value = service.preferences.getBoolean("toggleevent"+Integer.toString(q), def);

                            scene.setToggleEvent(q, value);
                            log = value ? "true" : "false";
                        }
                    }
                    else
                    {
                        try {
                            // The text after the prefix is the index: "toggleevent12" gives 12 and
                            // a bare "toggleevent" gives -1. A non-numeric suffix throws
                            // NumberFormatException, which skips the change and leaves log as it
                            // was.
                            String suffix = key.substring("toggleevent".length());

                            int q = (suffix.length() > 0) ? Integer.parseInt(suffix) : -1;
                            // A removed key reads as false here, not as the config default used in
                            // the replay.
                            boolean value = service.preferences.getBoolean(key, false);
                            scene.setToggleEvent(q, value);
                            log = value ? "true" : "false";

                        }
                        catch (NumberFormatException e)
                        {

                        }
                    }
                }
            }

            if (key == null || key.startsWith("seekbarevent"))
            {
                if (scene != null && scene.isReady())
                {
                    if (key == null) {
                        // Same bounds rule as the toggle loop, with float defaults from the config
                        // and 0.0 past the end of its array.
                        for (int q = 0; service.preferences.contains("seekbarevent" + Integer.toString(q)) ||
                                q < service.getConfig().getSeekbarEventDefaults().length; q++) {
                            float def = 0.0f;

                            if (service.getConfig().getSeekbarEventDefaults().length > q) {
                                def = service.getConfig().getSeekbarEventDefaults()[q];
                            }

                            float value = service.preferences.getFloat("seekbarevent" + Integer.toString(q), def);

                            scene.setSeekbarEvent(q, value);
                            log = Float.toString(value);
                        }
                    }
                    else {
                        try {
                            String suffix = key.substring("seekbarevent".length());

                            int q = (suffix.length() > 0) ? Integer.parseInt(suffix) : -1;
                            // A removed key reads as 0.0 here rather than the config default.
                            float value = service.preferences.getFloat(key, 0.0f);
                            scene.setSeekbarEvent(q, value);
                            log = Float.toString(value);

                        } catch (NumberFormatException e) {

                        }
                    }
                }
            }

            if (key == null || key.startsWith("listevent"))
            {
                if (scene != null && scene.isReady())
                {
                    if (key == null) {
                        // List values are stored as text; the loop bound works like the toggle
                        // loop.
                        for (int q = 0; service.preferences.contains("listevent" + Integer.toString(q)) ||
                                q < service.getConfig().getListEventDefaults().length; q++) {
                            String def = "0";

                            if (service.getConfig().getListEventDefaults().length > q) {
                                // The config default is turned into text so it passes through the
                                // same parse as a stored value; text that does not parse as an int
                                // yields 0.
                                def = String.valueOf(service.getConfig().getListEventDefaults()[q]);
                            }
                            String value = service.preferences.getString("listevent" + Integer.toString(q), def);

                            int real_value = 0;
                            try {
                                real_value = Integer.parseInt(value);
                            } catch (NumberFormatException e) {
                            }
                            scene.setListEvent(q, real_value);
                            log = value;
                        }
                    }
                    else {
                        try {
                            String suffix = key.substring("listevent".length());

                            int q = (suffix.length() > 0) ? Integer.parseInt(suffix) : -1;
                            String value = service.preferences.getString(key, "0");
                            // Unlike the replay, a stored value that is not an int throws here,
                            // and the whole change is skipped.
                            scene.setListEvent(q, Integer.parseInt(value));
                            log = value;

                        } catch (NumberFormatException e) {

                        }
                    }
                }
            }

            if (key == null || key.compareTo("daymood_type") == 0)
            {
                String strcolorscheme;
                if (scene != null && scene.isReady()) {
                    strcolorscheme = service.preferences.getString("daymood_type", "regular");
                    int dayMood = parseColorScheme(strcolorscheme);
                    // Lite builds accept only 6 (red1) and 8 (regular or unknown); any other
                    // choice is overwritten with "regular" through commit() and the info message
                    // is shown. That write notifies the registered listeners, so this branch runs
                    // again and reads "regular", which gives 8.
                    if (service.getConfig().isLite() && dayMood != 6 && dayMood != 8) {
                        service.preferences.edit().putString("daymood_type", "regular").commit();
                        showInfoMessage();
                    }
                    scene.setDayMood(dayMood);

                }
                else {
                    strcolorscheme = log;
                }

                log = strcolorscheme;
            }
        }

        // The event name gets "default_" when the key is not stored and "prefsinit_" while the
        // settings screen initializes, e.g. "default_prefsinit_fps". Full replays are not logged.
        if (key != null) {
            StringBuffer sb = new StringBuffer();
            if (!service.preferences.contains(key)) {
                sb.append("default_");
            }
            if (BaseSettingsActivity.initializing) {
                sb.append("prefsinit_");
            }
            Analytics.logValue(sb + key, log);
        }

        // Updated after every call, even when the scene was not ready, so the next swipe_type pass
        // sees the preview state of this one.
        if (isPreview())
        {
            wasPreview = true;
        }
        else
        {
            wasPreview = false;
        }
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
                                 int height) {
        super.onSurfaceChanged(holder, format, width, height);

        // A frame is requested once the base class has taken the new size; skipped until the scene
        // is ready.
        if (scene != null && scene.isReady())
        {
            requestRender();
        }
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {

        // The start time and preview flag are recorded and given to the scene before
        // super.onSurfaceCreated runs, so the scene knows its preview state first.
        surfaceCreatedTime = System.currentTimeMillis();
        service.preview = isPreview();



        Analytics.setWallpaperMode(service.preview ? "preview" : "regular");

        if (service.preview) {
            if (scene != null) {
                scene.setPreview(true);
            }
            Analytics.logEvent("wallpaper_surface_created_preview");
        }
        else
        {
            if (scene != null) {
                scene.setPreview(false);
            }
            Analytics.logEvent("wallpaper_surface_created");
        }

        super.onSurfaceCreated(holder);
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);

        // Losing the surface counts as hidden: rendering, the sensor and the text updater are all
        // re-evaluated with visible false.
        visible = false;

        updateAnimationState();
        updateSensorState();
        updateOrientationState();

        Analytics.setWallpaperMode(service.preview ? "preview" : "regular");

        // Whole seconds since the surface was created: created at 1,000,000 ms and destroyed at
        // 1,095,500 ms gives 95; -1 if no surface was created.
        final int working_time = (surfaceCreatedTime <= 0) ? -1 :
                (int)((System.currentTimeMillis()-surfaceCreatedTime)/1000);

        if (isPreview())
        {
            Analytics.logDuration("wallpaper_surface_destroyed_preview", working_time);
            if (previewSwipe)
            {
                // Undoes the preview substitution made in the swipe_type branch: back to auto (5)
                // with offset 0.
                service.mode = 5;
                if (scene != null && scene.isReady())
                {
                    scene.setOffset(0.0f);
                }
            }
        }
        else
        {
            // For the real wallpaper, Analytics.isValidDuration chooses between the normal event
            // name and the "_invalidtime" one; the duration is logged either way.
            if (Analytics.isValidDuration(working_time))
            {
                Analytics.logDuration("wallpaper_surface_destroyed", working_time);
            }
            else {
                Analytics.logDuration("wallpaper_surface_destroyed_invalidtime", working_time);
            }
        }
    }

    @Override
    public void onTouchEvent(
            MotionEvent event) {
        if (event != null) {

            // Local handling is skipped while either activity's static instance is set; the base
            // class still receives every event.
            if (TextDisplayDialogActivity.instance == null && DrawSurfaceActivity.instance == null) {
                handleTouch(event);
            }
        }
        super.onTouchEvent(event);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Cleared first and set again inside the lock only when the real wallpaper becomes hidden;
        // a preview never sets it.
        TextDisplayDialogActivity.wallpaperHidden = false;
        service.preview = isPreview();

        Analytics.setWallpaperMode(service.preview ? "preview" : "regular");

        synchronized (TextDisplayDialogActivity.lock) {
            // On any visibility change of the real wallpaper, open dialog activities are finished
            // unless keepOpen is set.
            if (TextDisplayDialogActivity.instance != null && !TextDisplayDialogActivity.keepOpen && !isPreview())
            {
                TextDisplayDialogActivity.instance.finish();
            }
            if (DrawSurfaceActivity.instance != null && !TextDisplayDialogActivity.keepOpen && !isPreview())
            {
                DrawSurfaceActivity.instance.finish();
            }
            if (!visible && !isPreview()) {
                TextDisplayDialogActivity.wallpaperHidden = true;
            }
        }

        // Stored before the update methods below, which all read it.
        this.visible = visible;

        updateAnimationState();
        updateSensorState();
        updateOrientationState();

        if (scene != null && scene.isReady()) {
            scene.setVisible(visible);
        }

        // Becoming visible makes this the service's active engine and replays every setting, which
        // also refreshes previewSwipe and wasPreview for the current isPreview() value.
        if (visible)
        {
            BaseWallpaperService.activeEngine = this;
            reloadPreferences();

            PromoManager.getInstance(service).update();
        }
    }
}
