package com.bridevan.wallpaper.mainlib;

/**
 * The texture type the wallpaper code holds; the same as Texture.
 */
public class PreferenceStore extends Texture {
  public PreferenceStore(int glName, int width, int height, String name) {
    super(glName, width, height, name);
  }
}
