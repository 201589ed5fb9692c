package com.bridevan.wallpaper.mainlib;

/** A point of a PathSprite's path, relative to its start. */
public class PathPoint {
  public final float x;
  public final float y;

  public PathPoint(float x, float y) {
    this.x = x;
    this.y = y;
  }
}
