/*
 * Runs the wallpaper's GL scene as a SceneRenderer. onSurfaceCreated sets up GL state and loads
 * the textures, then builds the background renderer and the sprites; after that it loads the touch
 * editor, marks the scene ready and hands it to the settings. onSurfaceChanged sizes the
 * scrollable surface from the background's aspect ratio and lays the sprites out. onDrawFrame
 * keeps to the fps setting and advances the clock; it then updates, prunes and sorts the objects,
 * draws them, and draws the overlays on top. The frame holds spriteLock while it updates and
 * copies the lists, as do the calls that add falling flowers, effects and sprites; flags such as
 * needsRedraw, spritesChanged and userTextsChanged carry requests from those calls to the next
 * frame.
 */
package com.bridevan.wallpaper.mainlib;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.bridevan.wallpaper.mainlib.render.SceneRenderer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The scene: loads its textures and sprites once GL is up, lays them out for the surface, and
 * draws them each frame over the day and night background, far ones first. The settings reach it
 * through the set methods.
 */
public abstract class WallpaperEngineBase extends EditorHost implements SceneRenderer {
  /** Day mood overlays, by the numbers WallpaperEngine gives (8, regular, has none). */
  private static final int[] DAY_MOOD_COLORS = {0, 0x4060ff, 0x2040a0, 0x808080, 0xffa0ff,
      0x303050, 0xff6040, 0xa02020};

  /**
   * Guards the sprite, effect and falling-flower lists while a frame runs and while shake, tilt
   * and the add and remove calls change them.
   */
  protected final Object spriteLock = new Object();
  protected GL10 gl;
  protected PreferenceStore infoTexture;
  protected PreferenceStore multiFlowerTexture;
  protected PreferenceStore emptyTexture;
  protected PreferenceStore backgroundTexture;
  protected boolean decorationsEnabled = true;
  /**
   * Set when a sprite is added; the next frame then runs updateLayout on every sprite and clears
   * the flag.
   */
  protected volatile boolean spritesChanged = false;
  protected int animationSpeed = 5;
  protected final RendererConfig surfaceInfo;
  /**
   * Created in onSurfaceCreated, so it is null before the first surface exists, and setSunParams
   * does nothing until then.
   */
  public GlRenderer dayTime;
  /**
   * Makes the next frame skip the fps wait and lay everything out; that frame clears it.
   */
  public volatile boolean needsRedraw = false;

  final ArrayList<SceneObject> sprites = new ArrayList<SceneObject>();
  final ArrayList<SceneObject> effects = new ArrayList<SceneObject>();
  /**
   * Every falling flower is also in sprites, so removing one means removing it from both lists.
   */
  final ArrayList<FlyingSprite> fallingSprites = new ArrayList<FlyingSprite>();
  /**
   * Every texture made through newTexture; cleared at each onSurfaceCreated before the textures
   * are loaded again.
   */
  final ArrayList<Texture> textures = new ArrayList<Texture>();
  /**
   * Holds the latest value per setting key; a repeated key replaces its earlier value.
   */
  final Map<Integer, Boolean> toggleEvents = new HashMap<Integer, Boolean>();
  final Map<Integer, Float> seekbarEvents = new HashMap<Integer, Float>();
  final Map<Integer, Integer> listEvents = new HashMap<Integer, Integer>();

  /** The scene's own config: its preview flag is this scene's, whatever other engines do. */
  private final BaseWallpaperConfig config;
  private final WallpaperSettings settings;
  private final Class settingsClass;
  private final Handler handler;
  private final AlarmManager alarmManager;

  /**
   * False while onSurfaceCreated rebuilds the scene and after release; shake and setVisible check
   * it before they touch the sprites or the editor.
   */
  private volatile boolean ready = false;
  /**
   * Once release sets it, scheduleCallback posts nothing more.
   */
  private volatile boolean released = false;
  private volatile boolean active = true;
  private int screenWidth;
  private int screenHeight;
  private float offset = 0;
  private int fps = 20;
  private int resolution = 100;
  /**
   * Stays -1 until the first frame, so that frame neither waits nor advances the clock.
   */
  private long lastFrame = -1;
  /**
   * Counts frames for prepare and draw.
   */
  private int frame = 0;
  private float swayScale = 1;
  private float tilt = 0;
  private boolean fallingEnabled = false;
  boolean rabbitEnabled = false;
  /**
   * -1 means no mood overlay.
   */
  int moodColor = -1;
  float brightness = 0.5f;
  /**
   * Values 1 to 7 index DAY_MOOD_COLORS in drawOverlays; 0, and anything from 8 up, draw nothing.
   */
  int dayMood = 8;
  boolean flagEnabled = false;
  int flagType = 0;
  int flagColor = 0;
  private String[] userTexts;
  private int[] userTextColors;
  private boolean userTextsEnabled = false;
  private volatile boolean userTextsChanged = false;
  /**
   * Starts empty so drawOverlays can loop over it before any text is set; makeTextSprites rebuilds
   * it on the rendering thread.
   */
  private EditObject[] textSprites = new EditObject[0];
  private EditObject infoSprite;

  public WallpaperEngineBase(Context context, BaseEngine baseEngine, WallpaperSettings settings,
      Class settingsClass, Handler handler, AlarmManager alarmManager,
      RendererConfig rendererConfig) {
    super(context);
    this.config = baseEngine.getWallpaperConfig();
    this.settings = settings;
    this.settingsClass = settingsClass;
    this.handler = handler;
    this.alarmManager = alarmManager;
    this.surfaceInfo = rendererConfig;
  }

  public BaseWallpaperConfig getConfig() {
    return config;
  }

  protected abstract void loadTextures(GL10 gl);

  public abstract TouchEditor getTouchEditor(boolean forceRecreate);

  public TouchEditor getTouchEditor() {
    return getTouchEditor(false);
  }

  public abstract void setTreesVisible(boolean visible);

  public abstract void setFlowersVisible(boolean visible);

  public abstract void setGlowVisible(boolean visible);

  public abstract void updateAnimationSpeed();

  /** Adds the scene's own sprites; here the decoration flowers. */
  protected void addSceneSprites(ArrayList baseList) {
    refreshDecorationSprites(baseList);
  }

  /** Puts the decoration sprites into the list, or takes them out when decorations are off. */
  protected abstract void refreshDecorationSprites(ArrayList baseList);

  /** Adds the sprite a touch that nothing else took makes, at (xOffset, yOffset) in screen units. */
  protected abstract void addTouchSprite(ArrayList sprites, float xOffset, float yOffset);

  public void onBooleanSettingChanged(int key, boolean value) {
    toggleEvents.put(key, value);
  }

  public void onFloatSettingChanged(int key, float value) {
    seekbarEvents.put(key, value);
  }

  /** Loads a drawable into a new GL texture, scaled by the resolution setting. */
  protected PreferenceStore loadTexture(GL10 gl, int drawableId) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // inScaled false decodes the drawable at its own pixel size, with no density scaling, so the
    // resolution setting is the only scaling applied.
    options.inScaled = false;
    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId, options);
    // Scales only below 100 percent, and only when both sides stay at least one pixel. A 1000x500
    // image at 50 gives 500x250; at 1 percent a 50-pixel side would round down to 0, so the image
    // is kept unscaled.
    if (resolution < 100 && bitmap.getWidth() * resolution / 100 > 0
        && bitmap.getHeight() * resolution / 100 > 0) {
      bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * resolution / 100,
          bitmap.getHeight() * resolution / 100, true);
    }
    return loadTexture(gl, bitmap, context.getResources().getResourceEntryName(drawableId));
  }

  PreferenceStore loadTexture(GL10 gl, Bitmap bitmap, String name) {
    int w = bitmap.getWidth();
    int h = bitmap.getHeight();
    // Bitmap pixels are packed ARGB ints, while the upload below wants bytes in R, G, B, A order.
    int[] pixels = new int[w * h];
    bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
    ByteBuffer rgba = ByteBuffer.allocateDirect(w * h * 4);
    for (int p : pixels) {
      // For 0x80FF4020 this writes FF, 40, 20, then 80: red, green and blue from the shifted low
      // bytes, and alpha from the unsigned shift.
      rgba.put((byte) (p >> 16)).put((byte) (p >> 8)).put((byte) p).put((byte) (p >>> 24));
    }
    // Rewinds the buffer so glTexImage2D reads from its first byte.
    rgba.position(0);
    // newTexture leaves the new name bound, so the upload below goes into it.
    PreferenceStore texture = newTexture(gl, w, h, name);
    gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, w, h, 0, GL10.GL_RGBA,
        GL10.GL_UNSIGNED_BYTE, rgba);
    return texture;
  }

  /** Makes an empty texture of the size, to draw into. */
  protected PreferenceStore createTexture(GL10 gl, int width, int height) {
    PreferenceStore texture = newTexture(gl, width, height, null);
    // allocateDirect zero-fills the buffer, so the texture starts fully transparent.
    gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, width, height, 0, GL10.GL_RGBA,
        GL10.GL_UNSIGNED_BYTE, ByteBuffer.allocateDirect(width * height * 4));
    return texture;
  }

  /**
   * Generates one GL name, binds it with linear filtering and records it in textures, leaving it
   * bound for the caller's upload.
   */
  private PreferenceStore newTexture(GL10 gl, int width, int height, String name) {
    int[] names = new int[1];
    gl.glGenTextures(1, names, 0);
    gl.glBindTexture(GL10.GL_TEXTURE_2D, names[0]);
    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
    PreferenceStore texture = new PreferenceStore(names[0], width, height, name);
    textures.add(texture);
    return texture;
  }

  /** Adds an effect sprite; in front of the others or behind them. */
  protected void addEffectSprite(SceneObject sprite, boolean inFront) {
    synchronized (spriteLock) {
      // Position in effects matters only among equal depths, because the frame sorts stably by
      // depth; index 0 draws first.
      if (inFront) {
        effects.add(sprite);
      } else {
        effects.add(0, sprite);
      }
    }
  }

  public void scheduleCallback(ShareCallback callback, int delayMs) {
    // After release nothing new is posted; callbacks already queued remain until cancelCallback
    // removes them.
    if (!released) {
      handler.postDelayed(callback, delayMs);
    }
  }

  public void cancelCallback(ShareCallback callback) {
    handler.removeCallbacks(callback);
  }

  public boolean isReady() {
    return ready;
  }

  public boolean isActive() {
    return active;
  }

  /** Hidden, the scene saves its user's objects. */
  public void setVisible(boolean visible) {
    active = visible;
    // Saving needs the editor that onSurfaceCreated loaded, so it waits for ready.
    if (!visible && ready) {
      getTouchEditor(false).save();
    }
  }

  public void setPreview(boolean preview) {
    getConfig().setPreview(preview);
  }

  public float getOffset() {
    return offset;
  }

  /** Scrolls the screen over the surface: 0 shows its left end, 1 its right end. */
  public void setOffset(float offset) {
    // Values outside 0..1 are clamped: 1.4 becomes 1.
    this.offset = Math.max(0, Math.min(1, offset));
  }

  @Override
  public float getScrollOffset() {
    // Pixels scrolled: with a 1600-pixel surface, a 1080-pixel screen and offset 0.5, this is 0.5
    // × 520 = 260. A surface no wider than the screen never scrolls.
    return offset * Math.max(0, surfaceInfo.getWidth() - screenWidth);
  }

  @Override
  public float getViewWidth() {
    return surfaceInfo.getWidth();
  }

  @Override
  public float getViewHeight() {
    return surfaceInfo.getHeight();
  }

  @Override
  public int getScreenWidth() {
    return screenWidth;
  }

  @Override
  public int getScreenHeight() {
    return screenHeight;
  }

  @Override
  public void addSprite(Sprite sprite, boolean userObject) {
    synchronized (spriteLock) {
      sprites.add(sprite);
      // The flag makes the next frame run updateLayout on every sprite, including the new one.
      spritesChanged = true;
    }
  }

  @Override
  public void removeSprite(SceneObject sprite) {
    synchronized (spriteLock) {
      sprites.remove(sprite);
    }
  }

  /** Asks for the next frame to lay everything out again and be drawn. */
  @Override
  public void requestRender() {
    needsRedraw = true;
  }

  public void setFps(int fps) {
    // Kept at least 1 so the frame wait of 1000 / fps never divides by zero; 20 gives 50 ms
    // between frames.
    this.fps = Math.max(1, fps);
  }

  /** The textures' resolution in percent, from the next time they are loaded. */
  public void setResolution(int resolution) {
    // Clamped to 1..100, so 150 becomes 100 and 0 becomes 1; loadTexture only ever scales down.
    this.resolution = Math.max(1, Math.min(100, resolution));
  }

  public void setTulipsVisible(boolean visible) {
    decorationsEnabled = visible;
    // refreshDecorationSprites adds or removes the decorations according to this flag, so the flag
    // is set first.
    refreshDecorationSprites(sprites);
  }

  public void setFlower1Enabled(boolean enabled) {
    setTreesVisible(enabled);
  }

  public void setFlower2Enabled(boolean enabled) {
    setFlowersVisible(enabled);
  }

  /** There is no rabbit in this scene's art: the setting is kept only. */
  public void setRabbitEnabled(boolean enabled) {
    rabbitEnabled = enabled;
  }

  public void setOrangeSunset(boolean orange) {
    setGlowVisible(orange);
  }

  public void setWaterMove(int speed) {
    animationSpeed = speed;
    // updateAnimationSpeed reads the new value, so the value is stored first.
    updateAnimationSpeed();
  }

  /** 5 sways as the sprites are made; 0 not at all. */
  public void setSway(int sway) {
    // Every frame pushes this into each Sprite: 10 doubles the sway and 0 stops it.
    swayScale = sway / 5.0f;
  }

  public void setSunParams(int type, int cycle, int sunrise, int sunset, boolean lightAlarm) {
    if (dayTime != null) {
      dayTime.setParams(type, cycle, sunrise, sunset, lightAlarm);
    }
  }

  public void setMoodColor(int color) {
    moodColor = color;
  }

  public void setBrightness(float brightness) {
    this.brightness = brightness;
  }

  public void setDayMood(int dayMood) {
    this.dayMood = dayMood;
  }

  public void setFlag(boolean enabled, int type, int color) {
    flagEnabled = enabled;
    flagType = type;
    flagColor = color;
  }

  public void setUserTexts(String text1, String text2, int color1, int color2, boolean enabled) {
    userTexts = new String[] {text1, text2};
    userTextColors = new int[] {color1, color2};
    userTextsEnabled = enabled;
    // The texts are only stored here; the next frame sees the flag and builds their textures on
    // the rendering thread.
    userTextsChanged = true;
  }

  public void setToggleEvent(int key, boolean value) {
    onBooleanSettingChanged(key, value);
  }

  public void setSeekbarEvent(int key, float value) {
    onFloatSettingChanged(key, value);
  }

  public void setListEvent(int key, int value) {
    listEvents.put(key, value);
  }

  /** Flowers of the multi flower texture fall while enabled. */
  public void setFallingEnabled(boolean enabled) {
    synchronized (spriteLock) {
      fallingEnabled = enabled;
      // Old flowers leave both lists first, so toggling twice never leaves duplicates.
      sprites.removeAll(fallingSprites);
      fallingSprites.clear();
      if (enabled) {
        for (int i = 0; i < 8; i++) {
          // Eight flowers with wrapping set are scattered over x -1 to 1 and y -1.2 to 1.2, drawn
          // from Math.random().
          addFallingFlower((float) Math.random() * 2 - 1, (float) Math.random() * 2.4f - 1.2f, true);
        }
      }
    }
  }

  private void addFallingFlower(float x, float y, boolean again) {
    FlyingSprite flower = new FlyingSprite(gl, 3000, multiFlowerTexture, 0.05f,
        getConfig().getFallingSpeed(), x, y, false, 40f);
    flower.setWrapping(again);
    // New flowers take the current tilt, so they drift like the ones already falling.
    flower.setDrift(tilt);
    fallingSprites.add(flower);
    sprites.add(flower);
    // Both callers hold spriteLock; the flag makes the next frame lay the new flower out.
    spritesChanged = true;
  }

  /** A shake drops a handful of flowers from the top, once, while falling is on. */
  public void shake() {
    synchronized (spriteLock) {
      // The flowers use gl and multiFlowerTexture from onSurfaceCreated, so nothing is added until
      // the scene is ready.
      if (fallingEnabled && isReady()) {
        for (int i = 0; i < 5; i++) {
          // Five flowers start stacked above the top, at y 1.1 to 1.5, with wrapping off.
          addFallingFlower((float) Math.random() * 2 - 1, 1.1f + 0.1f * i, false);
        }
      }
    }
  }

  /** The device's tilt, -1 to 1: falling flowers drift that way. */
  public void setTilt(float tilt) {
    synchronized (spriteLock) {
      this.tilt = tilt;
      for (FlyingSprite flower : fallingSprites) {
        flower.setDrift(tilt);
      }
    }
  }

  public boolean onTouch(MotionEvent event) {
    return false;
  }

  public boolean onTouchDown(float x, float y) {
    return touchAt(x, y);
  }

  public boolean onTouchMove(float x, float y) {
    return touchAt(x, y);
  }

  public boolean onTouchUp(float x, float y) {
    return false;
  }

  private boolean touchAt(float x, float y) {
    // Every path returns true, so any down or move counts as handled. A touch the info sprite
    // takes, or one that arrives before the screen has a size, makes no sprite.
    if (handleTouch(x, y) || screenWidth <= 0 || screenHeight <= 0) {
      return true;
    }
    // Pixels become -1..1 units with y pointing up: on a 1080x1920 screen, (540, 480) gives (0,
    // 0.5).
    addTouchSprite(sprites, x / screenWidth * 2 - 1, 1 - y / screenHeight * 2);
    return true;
  }

  /** In preview, a touch on the info sprite opens the settings. */
  protected boolean handleTouch(float x, float y) {
    EditObject info = infoSprite;
    // The hit box starts at info.x × width and info.y × height and is size × screen height tall.
    // For the info sprite at (0.3, 0.8) with size 0.1 on a 1080x1920 screen, that spans x from 324
    // and y from 1536 to 1728.
    if (getConfig().isPreview() && info != null && screenWidth > 0
        && x >= info.x * screenWidth && y >= info.y * screenHeight
        && x <= info.x * screenWidth + info.size * screenHeight * info.getAspect()
        && y <= (info.y + info.size) * screenHeight) {
      Intent intent = new Intent(context, settingsClass);
      // The context here need not be an activity, so the new-task flag is needed.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
      return true;
    }
    return false;
  }

  /** Saves the user's objects and lets go of the scene. */
  public void release() {
    // ready goes false first so that shake and setVisible stop acting while the scene is torn
    // down.
    ready = false;
    released = true;
    // The existing editor, not a new one, saves the user's objects before the lists are cleared.
    TouchEditor editor = getTouchEditor(false);
    if (editor != null) {
      editor.save();
    }
    synchronized (spriteLock) {
      sprites.clear();
      effects.clear();
      fallingSprites.clear();
    }
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    // Kept false while the scene is rebuilt, so shake and setVisible wait.
    ready = false;
    this.gl = gl;
    // The old texture records are dropped, since everything below creates new textures in this
    // context.
    textures.clear();
    // Texturing, blending and the vertex and texture-coordinate arrays stay enabled for all later
    // drawing, which drawQuad relies on.
    gl.glEnable(GL10.GL_TEXTURE_2D);
    gl.glEnable(GL10.GL_BLEND);
    gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    // loadTextures runs first, so the textures it sets exist before the sprites below are built.
    loadTextures(gl);
    backgroundTexture = loadTexture(gl, getConfig().getBackgroundDrawableId());
    dayTime = getConfig().createRenderer(gl, backgroundTexture, handler, alarmManager, context,
        !getConfig().isPreview());
    synchronized (spriteLock) {
      sprites.clear();
      effects.clear();
      fallingSprites.clear();
      textSprites = new EditObject[0];
      // Text textures are rebuilt on the next frame whenever texts have ever been set.
      userTextsChanged = userTexts != null;
      // Its top left corner is at 0.3, 0.8 of the screen, and it is 0.1 screen heights tall at
      // depth 0.
      infoSprite = new EditObject(gl, infoTexture, 0.3f, 0.8f, 0, 0.1f);
      addSceneSprites(sprites);
    }
    // A fresh editor loads the user's objects; only then is the scene marked ready and handed to
    // the settings.
    getTouchEditor(true).load();
    ready = true;
    settings.onSceneReady(this);
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    screenWidth = width;
    screenHeight = height;
    BaseWallpaperConfig config = getConfig();
    // The surface is as wide as the background scaled to the screen height, but never narrower
    // than the screen: a 2000x1000 background on a 1080x1920 screen gives round(1920 × 2) = 3840.
    int surfaceWidth = Math.max(width,
        Math.round((float) height * config.getBackgroundWidth() / config.getBackgroundHeight()));
    surfaceInfo.setSize(surfaceWidth, height);
    gl.glViewport(0, 0, width, height);
    gl.glMatrixMode(GL10.GL_PROJECTION);
    gl.glLoadIdentity();
    // Pixel coordinates with the origin at the top left and y pointing down, as drawQuad positions
    // expect.
    gl.glOrthof(0, width, height, 0, -1, 1);
    gl.glMatrixMode(GL10.GL_MODELVIEW);
    gl.glLoadIdentity();
    layoutSprites();
  }

  private void layoutSprites() {
    synchronized (spriteLock) {
      for (int i = 0; i < sprites.size(); i++) {
        // Each sprite receives its index in the list as instanceCount.
        sprites.get(i).updateLayout(surfaceInfo.getWidth(), surfaceInfo.getHeight(), screenWidth,
            screenHeight, i);
      }
      // Cleared under the same lock that addSprite sets it under, so an addition made during
      // layout cannot be lost.
      spritesChanged = false;
    }
  }

  private void makeTextSprites() {
    userTextsChanged = false;
    // Old text textures are deleted from GL and from textures before new ones are made, so
    // repeated changes do not pile them up.
    for (EditObject old : textSprites) {
      gl.glDeleteTextures(1, new int[] {old.texture.glName}, 0);
      textures.remove(old.texture);
    }
    // When the texts are disabled, or emptyTexture is not set, no text sprites remain.
    if (!userTextsEnabled || emptyTexture == null) {
      textSprites = new EditObject[0];
      return;
    }
    Typeface font = Typeface.createFromAsset(context.getAssets(),
        getConfig().getFontPath());
    EditObject[] made = new EditObject[userTexts.length];
    for (int i = 0; i < userTexts.length; i++) {
      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setTypeface(font);
      paint.setTextSize(48);
      // The setting's colour is given full alpha, so a colour passed as 0xRRGGBB is opaque.
      paint.setColor(userTextColors[i] | 0xff000000);
      String text = userTexts[i] == null ? "" : userTexts[i];
      // Width is the measured text plus 8 pixels, 4 on each side, and at least 1; an empty string
      // gives an 8x64 bitmap.
      int w = Math.max(1, (int) paint.measureText(text) + 8);
      Bitmap bitmap = Bitmap.createBitmap(w, 64, Bitmap.Config.ARGB_8888);
      // A baseline at 48 in a 64-pixel bitmap leaves 16 pixels below it.
      new Canvas(bitmap).drawText(text, 4, 48, paint);
      // Text i sits at 0.05, 0.05 + 0.07 × i of the screen and is 0.06 screen heights tall, so the
      // second text is at y 0.12.
      made[i] = new EditObject(gl, loadTexture(gl, bitmap, "text" + (i + 1)), 0.05f,
          0.05f + 0.07f * i, 0, 0.06f);
    }
    textSprites = made;
  }

  @Override
  public void onDrawFrame(GL10 gl) {
    long now = SystemClock.uptimeMillis();
    if (lastFrame >= 0 && !needsRedraw) {
      // Frame pacing: at fps 20, with the last frame 30 ms ago, this sleeps 20 ms. The first frame
      // and redraw requests skip the wait.
      long wait = lastFrame + 1000 / fps - now;
      if (wait > 0) {
        SystemClock.sleep(wait);
        now = SystemClock.uptimeMillis();
      }
    }
    // The clock advances by real elapsed time, and by 0 on the first frame, so a long gap between
    // frames jumps the animation forward.
    time += lastFrame < 0 ? 0 : now - lastFrame;
    lastFrame = now;
    frame++;
    if (userTextsChanged) {
      makeTextSprites();
    }
    ArrayList<SceneObject> drawList;
    synchronized (spriteLock) {
      // Layout also runs on explicit requests, and needsRedraw is cleared whether or not it was
      // set.
      if (needsRedraw || spritesChanged) {
        layoutSprites();
      }
      needsRedraw = false;
      for (SceneObject s : sprites) {
        // The sway setting is pushed into every Sprite each frame, so a change also reaches
        // sprites made before it.
        if (s instanceof Sprite) {
          ((Sprite) s).setSwayScale(swayScale);
        }
        s.update((int) time);
      }
      // Walks backwards so a removal does not skip the next entry.
      for (int i = sprites.size() - 1; i >= 0; i--) {
        SceneObject s = sprites.get(i);
        if (s instanceof FlyingSprite && ((FlyingSprite) s).isFinished()) {
          sprites.remove(i);
          fallingSprites.remove(s);
        }
      }
      for (int i = effects.size() - 1; i >= 0; i--) {
        SceneObject s = effects.get(i);
        s.update((int) time);
        // Expired effects are dropped in the same pass that updates them, before they are drawn.
        if (s.isExpired()) {
          effects.remove(i);
        }
      }
      // The copy lets sorting and drawing run outside the lock while other calls change the lists.
      drawList = new ArrayList<SceneObject>(sprites);
      drawList.addAll(effects);
    }
    // A stable sort, farthest first: at equal depths sprites stay before effects, and effects keep
    // their list order.
    Collections.sort(drawList, SpriteCanvas.FAR_FIRST);
    for (SceneObject s : drawList) {
      if (s.isVisible()) {
        // Every visible object prepares before the screen is cleared, because a SpriteCanvas draws
        // into the framebuffer and copies the pixels out there.
        s.prepare(screenWidth, screenHeight, frame);
      }
    }
    gl.glClearColor(0, 0, 0, 1);
    gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
    int width = surfaceInfo.getWidth();
    int height = surfaceInfo.getHeight();
    // The scroll is truncated to whole pixels once, for every object this frame.
    int scroll = (int) getScrollOffset();
    if (dayTime != null) {
      // The background is drawn first, and every object goes over it.
      dayTime.draw(width, height, scroll);
    }
    for (SceneObject s : drawList) {
      if (s.isVisible()) {
        s.draw(width, height, scroll, (int) time, frame);
      }
    }
    // The overlays are drawn last, over every object.
    drawOverlays();
  }

  private void drawOverlay(int color, float alpha) {
    // Stretches emptyTexture over the whole screen, tinted with the colour at the given alpha.
    SceneObject.drawQuad(gl, emptyTexture, screenWidth / 2.0f, screenHeight / 2.0f, screenWidth,
        screenHeight, 0, color, alpha, false, false);
  }

  /** The flag, the mood, brightness and day mood overlays, the texts and the info sprite. */
  private void drawOverlays() {
    BaseWallpaperConfig config = getConfig();
    if (flagEnabled) {
      float h = 0.08f * surfaceInfo.getHeight();
      // The flag is placed on the surface, so it scrolls with the scene. Its x is the config
      // fraction of the surface width minus the scroll; it is 0.08 surface heights tall and 1.5
      // times that wide.
      SceneObject.drawQuad(gl, emptyTexture,
          config.getFlagPositionX() * surfaceInfo.getWidth() - getScrollOffset(),
          config.getFlagPositionY() * surfaceInfo.getHeight(), h * 1.5f, h, 0, flagColor, 1,
          false, false);
    }
    if (moodColor != -1) {
      // The config's 0..255 overlay alpha maps to at most 0.5, so 255 gives 0.5.
      drawOverlay(moodColor, config.getOverlayAlpha() / 255.0f * 0.5f);
    }
    if (brightness < 0.5f) {
      // Below 0.5 the screen darkens: brightness 0.25 draws black at alpha 0.4, and 0 draws it at
      // 0.8.
      drawOverlay(Color.BLACK, (0.5f - brightness) * 1.6f);
    } else if (brightness > 0.5f) {
      // Above 0.5 the screen lightens, scaled by the config's brightness value: with 255,
      // brightness 1 draws white at alpha 0.5.
      drawOverlay(Color.WHITE, (brightness - 0.5f) * config.getOverlayBrightness() / 255.0f);
    }
    if (dayMood >= 1 && dayMood <= 7) {
      drawOverlay(DAY_MOOD_COLORS[dayMood], 0.3f);
    }
    for (EditObject text : textSprites) {
      // Texts and the info sprite are drawn in screen pixels with no scroll, so they stay fixed
      // while the scene moves.
      text.draw(screenWidth, screenHeight, 0, (int) time, frame);
    }
    if (config.isPreview() && infoSprite != null) {
      infoSprite.draw(screenWidth, screenHeight, 0, (int) time, frame);
    }
  }
}
