package com.bridevan.wallpaper.mainlib;

import javax.microedition.khronos.opengles.GL10;

/**
 * Default-texture sprite whose color is recomputed every frame.
 */
class PlainSprite extends Sprite {
  final UserEditor owner;
  final float randomOffset = (float) Math.random();

  PlainSprite(UserEditor owner, GL10 gl, int handle, Texture texture, float scale, float valx,
      float valy, float valz, float valz2, boolean valxx, float valxx2, boolean valxxx) {
    super(gl, handle, texture, scale, valx, valy, valz, valz2, valxx, valxx2, valxxx);
    this.owner = owner;
  }

  @Override
  public void draw(int width, int height, int numInvalidSprites, int counter, int firstFrame) {
    // randomOffset is fixed per sprite in [0, 1), so sprites with the same phase do not share a
    // color.
    setColor(owner.computeColor(getPhase(), randomOffset));
    super.draw(width, height, numInvalidSprites, counter, firstFrame);
  }
}
