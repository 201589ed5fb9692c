package com.bridevan.wallpaper.mainlib.render;

import android.opengl.GLSurfaceView;

/** The scene as the GL thread draws it. */
public interface SceneRenderer extends GLSurfaceView.Renderer {
}
