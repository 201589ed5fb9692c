/*
 * Sprite bound to one UserEditObject that, before each draw, takes its tint from the owning
 * UserEditor's computeColor when the item's colorMode is not -1; otherwise the color set at
 * creation stays.
 */
package com.bridevan.wallpaper.mainlib;

import javax.microedition.khronos.opengles.GL10;

class EditableSprite extends Sprite {
  final UserEditor owner;
  /**
   * Fixed per-sprite value from [0, 1), so sprites drawn in the same frame get different shades.
   */
  final float randomOffset = (float) Math.random();
  private final UserEditObject item;

  EditableSprite(UserEditor owner, GL10 gl, int period, Texture texture, float size, float x,
      float y, float angle, float amplitude, boolean flipHorizontal, float depth,
      boolean flipVertical,
      UserEditObject item) {
    super(gl, period, texture, size, x, y, angle, amplitude, flipHorizontal, depth, flipVertical);
    this.owner = owner;
    this.item = item;
  }

  @Override
  public void draw(int width, int height, int scrollPx, int time, int frame) {
    // A colorMode of -1 keeps the color assigned in UserEditor.createSprite.
    if (item.colorMode != -1) {
      setColor(owner.computeColor(getPhase(), randomOffset));
    }
    super.draw(width, height, scrollPx, time, frame);
  }
}
