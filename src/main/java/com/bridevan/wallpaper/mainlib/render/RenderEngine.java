package com.bridevan.wallpaper.mainlib.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * A wallpaper engine that draws its scene with a GLSurfaceView on the engine's own surface: the
 * view registers itself with the engine's surface holder, so the surface's callbacks reach it.
 */
public class RenderEngine extends WallpaperService.Engine {
  private final Context context;
  private EngineSurfaceView surfaceView;
  private SceneRenderer sceneRenderer;
  private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;

  /** A GLSurfaceView whose surface is the wallpaper engine's. */
  class EngineSurfaceView extends GLSurfaceView {
    EngineSurfaceView(Context context) {
      super(context);
    }

    @Override
    public SurfaceHolder getHolder() {
      return getSurfaceHolder();
    }

    void destroy() {
      super.onDetachedFromWindow();
    }
  }

  public RenderEngine(WallpaperService service) {
    service.super();
    this.context = service;
  }

  public SceneRenderer getSceneRenderer() {
    return sceneRenderer;
  }

  public void setSceneRenderer(SceneRenderer renderer) {
    sceneRenderer = renderer;
    if (surfaceView != null) {
      surfaceView.setRenderer(renderer);
      surfaceView.setRenderMode(renderMode);
    }
  }

  /** 1 draws continuously, 0 only when a render is requested. */
  public void setRenderMode(int mode) {
    renderMode = mode;
    if (surfaceView != null && sceneRenderer != null) {
      surfaceView.setRenderMode(mode);
    }
  }

  public int getRenderMode() {
    return renderMode;
  }

  public void requestRender() {
    if (surfaceView != null && sceneRenderer != null) {
      surfaceView.requestRender();
    }
  }

  @Override
  public void onCreate(SurfaceHolder surfaceHolder) {
    super.onCreate(surfaceHolder);
    surfaceView = new EngineSurfaceView(context);
    if (sceneRenderer != null) {
      setSceneRenderer(sceneRenderer);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (surfaceView != null && sceneRenderer != null) {
      surfaceView.destroy();
    }
    surfaceView = null;
  }
}
