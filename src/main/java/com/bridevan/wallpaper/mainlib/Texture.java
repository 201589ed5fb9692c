package com.bridevan.wallpaper.mainlib;

/**
 * A GL texture: its name, its size in pixels and how it is blended (0 normal, 1 additive,
 * 6 multiplied).
 */
public class Texture {
  public final int glName;
  public final int width;
  public final int height;
  public int blendMode = 0;
  /** The drawable's entry name, or null for a texture made in code. */
  public final String name;

  public Texture(int glName, int width, int height, String name) {
    this.glName = glName;
    this.width = width;
    this.height = height;
    this.name = name;
  }
}
