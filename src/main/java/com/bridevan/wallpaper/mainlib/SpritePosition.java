package com.bridevan.wallpaper.mainlib;

/** A sprite's centre as fractions of the surface's width and height. */
public class SpritePosition {
  public final float x;
  public final float y;

  public SpritePosition(float x, float y) {
    this.x = x;
    this.y = y;
  }
}
