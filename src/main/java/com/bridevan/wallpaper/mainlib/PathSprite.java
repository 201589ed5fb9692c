package com.bridevan.wallpaper.mainlib;

import javax.microedition.khronos.opengles.GL10;

/**
 * A sprite that runs once along its path over its duration: its top left corner is the start
 * (relativeXOffset, relativeYOffset) plus getPathPoint of the time, 0 to 1.
 */
public abstract class PathSprite extends EditObject {
  private final float startX;
  private final float startY;
  private final boolean flipped;
  private float pixelWidth = -1;
  private float pixelHeight = -1;

  public PathSprite(GL10 gl, Texture texture, int duration, float relativeXOffset,
      float relativeYOffset, float z, float size, boolean flipped) {
    super(gl, texture, relativeXOffset, relativeYOffset, z, size);
    this.startX = relativeXOffset;
    this.startY = relativeYOffset;
    this.flipped = flipped;
    setDuration(duration);
  }

  protected abstract PathPoint getPathPoint(float time);

  /** Draws the sprite at this size in pixels instead of by its size. */
  public void setPixelSize(float width, float height) {
    pixelWidth = width;
    pixelHeight = height;
  }

  @Override
  public float getOpacity() {
    return 1.0f;
  }

  @Override
  public void update(int time) {
    super.update(time);
    PathPoint p = getPathPoint(Math.min(1.0f, (float) getAge() / duration));
    x = startX + p.x;
    y = startY + p.y;
  }

  @Override
  public void draw(int width, int height, int scrollPx, int time, int frame) {
    float h = pixelHeight > 0 ? pixelHeight : size * height;
    float w = pixelWidth > 0 ? pixelWidth : h * getAspect();
    drawQuad(gl, texture, x * width - scrollPx + w / 2, y * height + h / 2, w, h, 0, color, alpha,
        flipped, false);
  }
}
