package com.bridevan.wallpaper.mainlib;

import javax.microedition.khronos.opengles.GL10;

/**
 * A band of four textures shown in turn, each for a quarter of the animation duration, the last
 * blend part of each quarter fading into the next. Its top left corner is at (x, y), as fractions
 * of the surface, and it is width surfaces wide.
 */
public class BaseSprite extends SceneObject {
  private final Texture[] textures;
  private final float x;
  private final float y;
  private final float width;
  private final float blend;
  private int animationDuration;

  public BaseSprite(GL10 gl, int animationDuration, Texture texture1, Texture texture2,
      Texture texture3, Texture texture4, float x, float y, float alpha, float width, float blend,
      float z) {
    super(gl);
    this.animationDuration = animationDuration;
    this.textures = new Texture[] {texture1, texture2, texture3, texture4};
    this.x = x;
    this.y = y;
    this.width = width;
    this.blend = blend;
    setAlpha(alpha);
    setDepth(z);
  }

  public void setAnimationDuration(int animationDuration) {
    this.animationDuration = animationDuration;
  }

  /** Which texture shows at the time: 0 to 3. */
  public int getTextureIndex(int time) {
    return (int) (4L * (time % animationDuration) / animationDuration);
  }

  @Override
  public void draw(int surfaceWidth, int surfaceHeight, int scrollPx, int time, int frame) {
    int index = getTextureIndex(time);
    Texture current = textures[index];
    if (current == null) {
      return;
    }
    float quarter = animationDuration / 4.0f;
    float inQuarter = (time % animationDuration - index * quarter) / quarter;
    float w = width * surfaceWidth;
    float h = w * current.height / current.width;
    float cx = x * surfaceWidth - scrollPx + w / 2;
    float cy = y * surfaceHeight + h / 2;
    drawQuad(gl, current, cx, cy, w, h, 0, color, alpha, false, false);
    if (blend > 0 && inQuarter > 1 - blend) {
      float next = (inQuarter - (1 - blend)) / blend;
      drawQuad(gl, textures[(index + 1) % 4], cx, cy, w, h, 0, color, alpha * next, false, false);
    }
  }
}
