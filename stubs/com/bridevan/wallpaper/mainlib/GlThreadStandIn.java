/*
 * Stand-in for the GL thread, which cannot get EGL here: plays its part on an engine's scene
 * (surface created, surface changed, draw frame) with the recording GL, and names each texture
 * drawn by the drawable it was loaded from.
 */
package com.bridevan.wallpaper.mainlib;

import java.util.ArrayList;
import java.util.List;

public final class GlThreadStandIn {
  public final RecordingGl gpu = new RecordingGl();
  private final WallpaperEngineBase scene;

  public GlThreadStandIn(WallpaperEngine engine) {
    scene = (WallpaperEngineBase) engine.getScene();
  }

  public void surfaceCreated() {
    scene.onSurfaceCreated(gpu.gl, null);
  }

  public void surfaceChanged(int width, int height) {
    scene.onSurfaceChanged(gpu.gl, width, height);
  }

  /** Draws one frame and gives what it drew, far first. */
  public List<RecordingGl.Draw> drawFrame() {
    gpu.draws.clear();
    scene.onDrawFrame(gpu.gl);
    for (RecordingGl.Draw draw : gpu.draws) {
      draw.name = "texture " + draw.texture;
      for (Texture texture : scene.textures) {
        if (texture.glName == draw.texture && texture.name != null) {
          draw.name = texture.name;
        }
      }
    }
    return new ArrayList<RecordingGl.Draw>(gpu.draws);
  }
}
