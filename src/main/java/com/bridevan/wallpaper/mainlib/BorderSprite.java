package com.bridevan.wallpaper.mainlib;

import javax.microedition.khronos.opengles.GL10;

public class BorderSprite extends BaseSprite {
  /**
   * Only the duration, the textures, the position and the width come from the caller; the other
   * BaseSprite arguments are fixed.
   */
  public BorderSprite(GL10 gl, int animationDuration, Texture texture1, Texture texture2,
      Texture texture3, Texture texture4, float x, float y, float width) {
    super(gl, animationDuration, texture1, texture2, texture3, texture4, x, y,
        0.9f, width, 0.06f, -1.0f);
  }
}
