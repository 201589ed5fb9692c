package com.bridevan.wallpaper.mainlib;

import android.view.SurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the system's part for a wallpaper: makes the service, asks it for an engine, attaches
 * the engine as preview or not, creates, sizes and shows its surface, with the GL thread
 * stand-in drawing.
 */
public final class WallpaperHost {
  public static final int WIDTH = 1080;
  public static final int HEIGHT = 1920;

  public final BaseWallpaperService service;
  public final WallpaperEngine engine;
  public final GlThreadStandIn glThread;

  private WallpaperHost(BaseWallpaperService service, boolean preview, int width, int height)
      throws Exception {
    this.service = service;
    engine = (WallpaperEngine) service.onCreateEngine();
    Class<?> wrapper = Class.forName(
        "android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper");
    Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
    unsafeField.setAccessible(true);
    Object unsafe = unsafeField.get(null);
    Object attached = unsafe.getClass().getMethod("allocateInstance", Class.class)
        .invoke(unsafe, wrapper);
    ReflectionHelpers.setField(attached, "mIsPreview", preview);
    ReflectionHelpers.setField(engine, "mIWallpaperEngine", attached);
    SurfaceHolder holder = engine.getSurfaceHolder();
    engine.onCreate(holder);
    engine.onSurfaceCreated(holder);
    engine.onSurfaceChanged(holder, 0, width, height);
    glThread = new GlThreadStandIn(engine);
    glThread.surfaceCreated();
    glThread.surfaceChanged(width, height);
    engine.onVisibilityChanged(true);
  }

  public static WallpaperHost start(Class<? extends BaseWallpaperService> type, boolean preview) {
    return start(Robolectric.setupService(type), preview, WIDTH, HEIGHT);
  }

  /** Another engine of the given service, on a surface of the given size. */
  public static WallpaperHost start(BaseWallpaperService service, boolean preview, int width,
      int height) {
    try {
      return new WallpaperHost(service, preview, width, height);
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  public WallpaperEngineBase scene() {
    return engine.scene;
  }

  /** Draws a frame and gives the names of what it drew, in order. */
  public List<String> frame() {
    List<String> names = new ArrayList<String>();
    for (RecordingGl.Draw draw : glThread.drawFrame()) {
      names.add(draw.name);
    }
    return names;
  }

  public static RecordingGl.Draw find(List<RecordingGl.Draw> draws, String name) {
    for (RecordingGl.Draw draw : draws) {
      if (draw.name.equals(name)) {
        return draw;
      }
    }
    return null;
  }
}
