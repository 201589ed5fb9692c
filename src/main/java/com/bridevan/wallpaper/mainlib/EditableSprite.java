package com.bridevan.wallpaper.mainlib;

import javax.microedition.khronos.opengles.GL10;

/**
 * Sprite for a user item; the item decides whether it is recolored when drawn.
 */
class EditableSprite extends Sprite {
  final UserEditor owner;
  final float randomOffset = (float) Math.random();
  private final UserEditObject item;

  EditableSprite(UserEditor owner, GL10 gl, int handle, Texture texture, float scale, float valx,
      float valy, float valz, float valz2, boolean valxx, float valxx2, boolean valxxx,
      UserEditObject item) {
    super(gl, handle, texture, scale, valx, valy, valz, valz2, valxx, valxx2, valxxx);
    this.owner = owner;
    this.item = item;
  }

  @Override
  public void draw(int width, int height, int numInvalidSprites, int counter, int firstFrame) {
    // Only items with a colorMode other than -1 are recolored; others keep the color set in
    // createSprite.
    if (item.colorMode != -1) {
      setColor(owner.computeColor(getPhase(), randomOffset));
    }
    super.draw(width, height, numInvalidSprites, counter, firstFrame);
  }
}
