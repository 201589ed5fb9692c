package com.bridevan.wallpaper.mainlib;

/**
 * The surface the scene is laid out on: the whole scrollable width and the screen's height.
 */
public class RendererConfig {
  private int width;
  private int height;

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public void setSize(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
