package com.bridevan.wallpaper.mainlib;

import android.content.Context;

/**
 * What the touch editor sees of the running scene.
 */
public abstract class EditorHost {
  public final Context context;
  /** The scene's time in milliseconds. */
  public volatile long time;

  protected EditorHost(Context context) {
    this.context = context;
  }

  /** The whole scrollable surface's width in pixels, or 0 before it is known. */
  public abstract float getViewWidth();

  public abstract float getViewHeight();

  public abstract int getScreenWidth();

  public abstract int getScreenHeight();

  /** How far the screen is scrolled into the surface, in pixels. */
  public abstract float getScrollOffset();

  public abstract void addSprite(Sprite sprite, boolean userObject);

  public abstract void removeSprite(SceneObject sprite);

  public abstract void requestRender();
}
