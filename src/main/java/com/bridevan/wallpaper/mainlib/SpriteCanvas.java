/*
 * Renders a group of scene objects off screen into a texture each frame, then draws that texture
 * as one object. The constructor copies the given objects and sorts them farthest first with
 * FAR_FIRST, which the scene also uses to order its draw list. update passes the scene time to
 * every child. prepare must run before draw in a frame: it draws the children, copies the pixels
 * into the texture, and restores the screen's viewport and projection.
 */
package com.bridevan.wallpaper.mainlib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * An effect whose sprites are drawn into its own texture before each frame; the texture is then
 * drawn with its top left corner at (x, y), scale surface heights tall, turned by rotation.
 */
public class SpriteCanvas extends EditObject {
  static final Comparator<SceneObject> FAR_FIRST = new Comparator<SceneObject>() {
    @Override
    public int compare(SceneObject a, SceneObject b) {
      // The arguments are swapped so that larger depths sort first: depths 3 and 1 give 3 before
      // 1.
      return Float.compare(b.getDepth(), a.getDepth());
    }
  };

  private final List<SceneObject> sprites;
  private final float rotation;

  public SpriteCanvas(GL10 gl, Texture canvasTexture, List sprites, float x, float y, float z,
      float scale, float rotation) {
    super(gl, canvasTexture, x, y, z, scale);
    this.sprites = new ArrayList<SceneObject>(sprites);
    Collections.sort(this.sprites, FAR_FIRST);
    this.rotation = rotation;
  }

  @Override
  public void update(int time) {
    super.update(time);
    for (SceneObject s : sprites) {
      s.update(time);
    }
  }

  @Override
  public void prepare(int screenWidth, int screenHeight, int frame) {
    if (gl == null || texture == null) {
      return;
    }
    gl.glViewport(0, 0, texture.width, texture.height);
    gl.glMatrixMode(GL10.GL_PROJECTION);
    gl.glPushMatrix();
    gl.glLoadIdentity();
    gl.glOrthof(0, texture.width, texture.height, 0, -1, 1);
    gl.glMatrixMode(GL10.GL_MODELVIEW);
    gl.glClearColor(0, 0, 0, 0);
    gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
    for (SceneObject s : sprites) {
      if (s.isVisible()) {
        s.draw(texture.width, texture.height, 0, time, frame);
      }
    }
    gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.glName);
    // The scene clears the framebuffer after prepare, so the children's pixels survive only in
    // this copy.
    gl.glCopyTexSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, 0, 0, texture.width, texture.height);
    gl.glMatrixMode(GL10.GL_PROJECTION);
    gl.glPopMatrix();
    gl.glMatrixMode(GL10.GL_MODELVIEW);
    gl.glViewport(0, 0, screenWidth, screenHeight);
  }

  @Override
  public void draw(int width, int height, int scrollPx, int time, int frame) {
    drawGrown(width, height, scrollPx, rotation, true);
  }
}
