package com.bridevan.wallpaper.mainlib;

import javax.microedition.khronos.opengles.GL10;

/**
 * A flower that flies across the screen. Its position is in screen units, -1 to 1 from left to
 * right and from bottom to top. It moves down by speed (up when negative) in half screens a
 * second, drifts sideways by the tilt, wobbles once a period and spins by spin degrees a second.
 * A falling one comes in again at the top when it leaves the bottom, unless it falls only once;
 * one that does not come in again is finished when it leaves the screen.
 */
public class FlyingSprite extends Sprite {
  private final float speed;
  private final float spin;
  private float drift;
  private boolean wrapping;
  private int lastTime = -1;

  public FlyingSprite(GL10 gl, int period, Texture texture, float size, float x, float y,
      boolean flip, float spin) {
    this(gl, period, texture, size, 0, x, y, flip, spin);
  }

  public FlyingSprite(GL10 gl, int period, Texture texture, float size, float speed, float x,
      float y, boolean flip, float spin) {
    super(gl, period, texture, size, x, y, 0, 0, flip, 0);
    this.speed = speed;
    this.spin = spin;
    this.wrapping = speed > 0;
  }

  /** A falling sprite that falls only once is finished at the bottom. */
  public void setWrapping(boolean wrapping) {
    this.wrapping = wrapping;
  }

  public void setDrift(float drift) {
    this.drift = drift;
  }

  public boolean isFinished() {
    return !wrapping && (x < -1.2f || x > 1.2f || (speed > 0 ? y < -1.2f : y > 1.2f));
  }

  @Override
  public void update(int time) {
    super.update(time);
    float dt = lastTime < 0 ? 0 : (time - lastTime) / 1000.0f;
    lastTime = time;
    y -= speed * dt * 0.5f;
    x += drift * dt * 0.5f;
    angle += spin * dt;
    if (wrapping && y < -1.2f) {
      y = 1.2f;
    }
    if (wrapping && x < -1.2f) {
      x = 1.2f;
    } else if (wrapping && x > 1.2f) {
      x = -1.2f;
    }
  }

  @Override
  public void draw(int width, int height, int scrollPx, int time, int frame) {
    int w = screenWidth > 0 ? screenWidth : width;
    int h = screenHeight > 0 ? screenHeight : height;
    float wobble = period > 0 ? 0.03f * (float) Math.sin(2 * Math.PI * getPhase()) : 0;
    drawAt((x + wobble + 1) / 2 * w, (1 - y) / 2 * h, size * h, angle);
  }
}
