package com.bridevan.wallpaper.mainlib;

import javax.microedition.khronos.opengles.GL10;

/**
 * A sprite centred at (x, y), as fractions of the surface, size surface heights tall, that sways
 * about a pivot by up to its amplitude (in degrees) once a period (in milliseconds). The pivot
 * lies anchorDepth of its height down from its top. A subclass may set the anchors before
 * updateLayout to place it relative to another sprite: anchorX and anchorY replace its position,
 * anchorAngle is added to its angle.
 */
public class Sprite extends EditObject {
  protected final int period;
  protected float angle;
  protected float amplitude;
  protected final boolean flipHorizontal;
  protected final boolean flipVertical;
  protected float anchorX = Float.NaN;
  protected float anchorY = Float.NaN;
  protected float anchorDepth = 1.0f;
  protected float anchorAngle = 0;
  protected float swayScale = 1.0f;
  private final float originX;
  private final float originY;
  private int motionStart;
  private int fadeTime;
  private int layer;
  private int objectIndex = -1;
  protected int screenWidth;
  protected int screenHeight;
  private float drawnX;
  private float drawnY;
  private float drawnW;
  private float drawnH;

  public Sprite(GL10 gl, int period, Texture texture, float size, float x, float y, float angle,
      float amplitude) {
    this(gl, period, texture, size, x, y, angle, amplitude, false, 0, false);
  }

  public Sprite(GL10 gl, int period, Texture texture, float size, float x, float y, float angle,
      float amplitude, boolean flipHorizontal, float depth) {
    this(gl, period, texture, size, x, y, angle, amplitude, flipHorizontal, depth, false);
  }

  public Sprite(GL10 gl, int period, Texture texture, float size, float x, float y, float angle,
      float amplitude, boolean flipHorizontal, float depth, boolean flipVertical) {
    super(gl, texture, x, y, depth, size);
    this.period = period;
    this.angle = angle;
    this.amplitude = amplitude;
    this.flipHorizontal = flipHorizontal;
    this.flipVertical = flipVertical;
    this.originX = x;
    this.originY = y;
  }

  @Override
  public void update(int time) {
    if (startTime < 0) {
      motionStart = time;
    }
    super.update(time);
  }

  @Override
  public void updateLayout(int canvasWidthPx, int canvasHeightPx, int canvasWidthMetricPx,
      int canvasHeightMetricPx, int instanceCount) {
    if (!Float.isNaN(anchorX)) {
      x = anchorX;
      y = anchorY;
    }
    screenWidth = canvasWidthMetricPx;
    screenHeight = canvasHeightMetricPx;
  }

  /** 0 at the start of the sway period, up to 1 at its end. */
  public float getPhase() {
    return period <= 0 ? 0 : (float) ((time - motionStart) % period) / period;
  }

  /** The sprite's angle now, sway included. */
  public float getSwayAngle() {
    return angle + anchorAngle
        + amplitude * swayScale * (float) Math.sin(2 * Math.PI * getPhase());
  }

  public float getAngle() {
    return angle + anchorAngle;
  }

  public float getRotation() {
    return angle;
  }

  public float getX() {
    return x;
  }

  public float getY() {
    return y;
  }

  /** The centre as it is drawn now, the sway about the pivot included. */
  public SpritePosition getPosition(int canvasWidthPx, int canvasHeightPx,
      int canvasWidthMetricPx, int canvasHeightMetricPx) {
    if (canvasWidthPx <= 0 || canvasHeightPx <= 0) {
      return null;
    }
    float d = (anchorDepth - 0.5f) * size * canvasHeightPx;
    double a = Math.toRadians(getSwayAngle() - getAngle());
    float dx = (float) (-d * Math.sin(a));
    float dy = (float) (d - d * Math.cos(a));
    return new SpritePosition(x + dx / canvasWidthPx, y + dy / canvasHeightPx);
  }

  public void setPosition(float x, float y, float rotation, float size) {
    this.x = x;
    this.y = y;
    this.angle = rotation;
    this.size = size;
  }

  public void setSwayScale(float swayScale) {
    this.swayScale = swayScale;
  }

  public void setSpeed(float amplitude) {
    this.amplitude = amplitude;
  }

  /** Starts the sway and the fade in again from now. */
  public void resetMotion() {
    motionStart = time;
  }

  public void setFadeTime(int fadeTime) {
    this.fadeTime = fadeTime;
  }

  public void setLayer(int layer) {
    this.layer = layer;
  }

  public void setObjectIndex(int objectIndex) {
    this.objectIndex = objectIndex;
  }

  public int getObjectIndex() {
    return objectIndex;
  }

  /** How far the sprite is from where it was made, in surface fractions. */
  public float getDisplacement(long time) {
    return (float) Math.hypot(x - originX, y - originY);
  }

  @Override
  public float getOpacity() {
    float fade = fadeTime > 0 ? Math.min(1, (float) (time - motionStart) / fadeTime) : 1;
    return fade * super.getOpacity();
  }

  /** Whether the pixel point lies in the sprite as last drawn, each side moved in by its margin
   * times the sprite's size (a negative margin widens it). */
  public boolean hitTest(float px, float py, float left, float top, float right, float bottom) {
    float x0 = drawnX - drawnW / 2;
    float y0 = drawnY - drawnH / 2;
    return px >= x0 + left * drawnW && px <= x0 + drawnW - right * drawnW
        && py >= y0 + top * drawnH && py <= y0 + drawnH - bottom * drawnH;
  }

  /** Pixel distance from the point at (fx, fy) of the drawn sprite to (px, py). */
  public float distanceTo(float fx, float fy, float px, float py) {
    return (float) Math.hypot(drawnX - drawnW / 2 + fx * drawnW - px,
        drawnY - drawnH / 2 + fy * drawnH - py);
  }

  /** Draws the sprite centred at (cx, cy) pixels on the screen, h pixels tall. */
  protected void drawAt(float cx, float cy, float h, float swayAngle) {
    drawnW = h * getAspect();
    drawnH = h;
    float d = (anchorDepth - 0.5f) * h;
    double a = Math.toRadians(swayAngle - getAngle());
    drawnX = cx - (float) (d * Math.sin(a));
    drawnY = cy + d - (float) (d * Math.cos(a));
    drawQuad(gl, texture, drawnX, drawnY, drawnW, drawnH, swayAngle, color, alpha * getOpacity(),
        flipHorizontal, flipVertical);
  }

  @Override
  public void draw(int width, int height, int scrollPx, int time, int frame) {
    drawAt(x * width - scrollPx, y * height, size * height * getGrowth(), getSwayAngle());
  }
}
