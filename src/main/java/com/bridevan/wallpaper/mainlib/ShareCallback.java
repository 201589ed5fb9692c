package com.bridevan.wallpaper.mainlib;

/**
 * A task for the scene's handler, and the result callback of a post.
 */
public abstract class ShareCallback implements Runnable {
  @Override
  public void run() {
  }

  public void onPostFinished(String postId, String errorMessage) {
  }
}
