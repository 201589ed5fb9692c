package com.bridevan.wallpaper.mainlib;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured object with its top left corner at (x, y), as fractions of the surface's width and
 * height, z as its depth, and size as its height in surface heights.
 */
public class EditObject extends SceneObject {
  protected Texture texture;
  protected float x;
  protected float y;
  protected float size;

  public EditObject(GL10 gl, Texture texture, float x, float y, float z, float size) {
    super(gl);
    this.texture = texture;
    this.x = x;
    this.y = y;
    this.size = size;
    setDepth(z);
  }

  protected float getAspect() {
    return texture == null || texture.height == 0 ? 1 : (float) texture.width / texture.height;
  }

  @Override
  public void draw(int width, int height, int scrollPx, int time, int frame) {
    drawGrown(width, height, scrollPx, 0, false);
  }

  /** Draws it grown about its centre, turned by angle degrees. */
  protected void drawGrown(int width, int height, int scrollPx, float angle, boolean flipV) {
    float h = size * height;
    float w = h * getAspect();
    float grow = getGrowth();
    drawQuad(gl, texture, x * width - scrollPx + w / 2, y * height + h / 2, w * grow, h * grow,
        angle, color, alpha * getOpacity(), false, flipV);
  }
}
