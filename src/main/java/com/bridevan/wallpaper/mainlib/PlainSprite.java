/*
 * Sprite drawn with the default texture; on every draw it recomputes its tint through the owner's
 * computeColor before the base class draws it.
 */
package com.bridevan.wallpaper.mainlib;

import javax.microedition.khronos.opengles.GL10;

class PlainSprite extends Sprite {
  final UserEditor owner;
  /**
   * Drawn once per sprite from [0, 1) and passed as computeColor's second argument, so sprites
   * sharing a phase still differ in shade.
   */
  final float randomOffset = (float) Math.random();

  PlainSprite(UserEditor owner, GL10 gl, int period, Texture texture, float size, float x,
      float y, float angle, float amplitude, boolean flipHorizontal, float depth,
      boolean flipVertical) {
    super(gl, period, texture, size, x, y, angle, amplitude, flipHorizontal, depth, flipVertical);
    this.owner = owner;
  }

  @Override
  public void draw(int width, int height, int scrollPx, int time, int frame) {
    setColor(owner.computeColor(getPhase(), randomOffset));
    super.draw(width, height, scrollPx, time, frame);
  }
}
