package com.bridevan.wallpaper.mainlib;

import javax.microedition.khronos.opengles.GL10;

public class BorderSprite extends BaseSprite {
  /**
   * Only the textures, size and the two positions come from the caller; the other BaseSprite
   * arguments are fixed.
   */
  public BorderSprite(GL10 gl, int handle, Texture textureLeft, Texture textureRight,
      Texture textureLine, Texture textureCorner, float size, float valx, float valy) {
    super(gl, handle, textureLeft, textureRight, textureLine, textureCorner, size, valx,
        0.9f, valy, 0.06f, -1.0f);
  }
}
