/*
 * Stand-in for the GPU, which cannot be had here: a GL10 that draws nothing and records each quad
 * the scene draws (texture, centre, size, angle, alpha), and which texture a quad was drawn into
 * when it was copied into one.
 */
package com.bridevan.wallpaper.mainlib;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Records each quad through a proxy GL10 that renders nothing. Unlike real GL, glPushMatrix resets
 * position, size and angle instead of saving the matrix, glScalef and glRotatef replace rather
 * than compose, and calls returning int give 0, boolean false, anything else null.
 */
public final class RecordingGl implements InvocationHandler {
  /** One quad drawn. */
  public static final class Draw {
    public final int texture;
    public String name;
    public final float x;
    public final float y;
    public final float width;
    public final float height;
    public final float angle;
    public final float alpha;
    /** The texture it was drawn into, or 0 for the screen. */
    public int into = 0;

    Draw(int texture, float x, float y, float width, float height, float angle, float alpha) {
      this.texture = texture;
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      this.angle = angle;
      this.alpha = alpha;
    }

    @Override
    public String toString() {
      return String.format("%-26s at (%7.1f, %7.1f) size %6.1f x %6.1f alpha %.2f%s", name, x, y,
          width, height, alpha, into == 0 ? "" : " into texture " + into);
    }
  }

  public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
      new Class[] {GL10.class}, this);
  public final List<Draw> draws = new ArrayList<Draw>();
  private int textures = 0;
  private int bound;
  private float alpha = 1;
  private float x;
  private float y;
  private float width;
  private float height;
  private float angle;
  private int clearedAt = 0;

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) {
    String name = method.getName();
    if (name.equals("glGenTextures")) {
      int[] names = (int[]) args[1];
      for (int i = 0; i < (Integer) args[0]; i++) {
        names[(Integer) args[2] + i] = ++textures;
      }
    } else if (name.equals("glBindTexture")) {
      bound = (Integer) args[1];
    } else if (name.equals("glColor4f")) {
      alpha = (Float) args[3];
    } else if (name.equals("glPushMatrix")) {
      x = y = angle = 0;
      width = height = 1;
    } else if (name.equals("glTranslatef")) {
      x += (Float) args[0];
      y += (Float) args[1];
    } else if (name.equals("glRotatef")) {
      angle = (Float) args[0];
    } else if (name.equals("glScalef")) {
      width = (Float) args[0];
      height = (Float) args[1];
    } else if (name.equals("glDrawArrays")) {
      draws.add(new Draw(bound, x, y, width, height, angle, alpha));
    } else if (name.equals("glClear")) {
      clearedAt = draws.size();
    } else if (name.equals("glCopyTexSubImage2D")) {
      for (int i = clearedAt; i < draws.size(); i++) {
        draws.get(i).into = bound;
      }
    }
    Class<?> type = method.getReturnType();
    return type == int.class ? Integer.valueOf(0) : type == boolean.class ? Boolean.FALSE : null;
  }
}
