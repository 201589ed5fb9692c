package com.bridevan.wallpaper.mainlib;

import android.graphics.Color;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Anything the scene draws. The scene draws its objects by depth, the largest (farthest) first.
 * An object with a duration is an effect: it grows at its growth rate, fades out and expires when
 * the duration has passed.
 */
public abstract class SceneObject {
  private static final FloatBuffer QUAD = floats(-0.5f, -0.5f, 0.5f, -0.5f, -0.5f, 0.5f, 0.5f, 0.5f);
  private static final FloatBuffer[] UV = {floats(0, 0, 1, 0, 0, 1, 1, 1),
      floats(1, 0, 0, 0, 1, 1, 0, 1), floats(0, 1, 1, 1, 0, 0, 1, 0),
      floats(1, 1, 0, 1, 1, 0, 0, 0)};

  protected final GL10 gl;
  protected float depth;
  protected boolean visible = true;
  protected boolean isStatic = false;
  protected float alpha = 1.0f;
  protected int color = 0xffffff;
  protected int duration = -1;
  protected float growthRate = 0;
  protected int startTime = -1;
  protected int time;

  protected SceneObject(GL10 gl) {
    this.gl = gl;
  }

  private static FloatBuffer floats(float... values) {
    FloatBuffer fb = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder())
        .asFloatBuffer();
    fb.put(values).position(0);
    return fb;
  }

  public void setDepth(float depth) {
    this.depth = depth;
  }

  public float getDepth() {
    return depth;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setStatic(boolean isStatic) {
    this.isStatic = isStatic;
  }

  public void setAlpha(float alpha) {
    this.alpha = alpha;
  }

  public void setColor(int color) {
    this.color = color;
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }

  public void setGrowthRate(float growthRate) {
    this.growthRate = growthRate;
  }

  /** Milliseconds since the first update. */
  protected int getAge() {
    return startTime < 0 ? 0 : time - startTime;
  }

  /** Effects fade out over their duration; other objects are opaque. */
  public float getOpacity() {
    return duration > 0 ? Math.max(0, 1.0f - (float) getAge() / duration) : 1.0f;
  }

  /** The factor an effect has grown by since it started. */
  protected float getGrowth() {
    return 1.0f + growthRate * getAge() / 1000.0f;
  }

  public boolean isExpired() {
    return duration > 0 && getAge() >= duration;
  }

  /** Called once a frame with the scene's time in milliseconds. */
  public void update(int time) {
    if (startTime < 0) {
      startTime = time;
    }
    this.time = time;
  }

  /** Lays the object out for the surface and the screen, in pixels. */
  public void updateLayout(int canvasWidthPx, int canvasHeightPx, int canvasWidthMetricPx,
      int canvasHeightMetricPx, int instanceCount) {
  }

  /** Called before the frame is drawn, for objects that render into a texture. */
  public void prepare(int screenWidth, int screenHeight, int frame) {
  }

  /**
   * Draws the object on a surface of width x height pixels scrolled by scrollPx, at the scene's
   * time in milliseconds.
   */
  public abstract void draw(int width, int height, int scrollPx, int time, int frame);

  /** Draws a texture as a quad centred at (cx, cy), w x h pixels, turned by angle degrees. */
  protected static void drawQuad(GL10 gl, Texture texture, float cx, float cy, float w, float h,
      float angle, int color, float alpha, boolean flipH, boolean flipV) {
    if (gl == null || texture == null || alpha <= 0) {
      return;
    }
    if (texture.blendMode == 1) {
      gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
    } else if (texture.blendMode == 6) {
      gl.glBlendFunc(GL10.GL_DST_COLOR, GL10.GL_ZERO);
    } else {
      gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }
    gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.glName);
    gl.glColor4f(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f,
        Math.min(1, alpha));
    gl.glPushMatrix();
    gl.glTranslatef(cx, cy, 0);
    gl.glRotatef(angle, 0, 0, 1);
    gl.glScalef(w, h, 1);
    gl.glVertexPointer(2, GL10.GL_FLOAT, 0, QUAD);
    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, UV[(flipH ? 1 : 0) + (flipV ? 2 : 0)]);
    gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    gl.glPopMatrix();
  }
}
