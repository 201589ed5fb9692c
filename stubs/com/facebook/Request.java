/*
 * Stand-in for the Facebook SDK's requests (the service cannot be had here). Posts are kept here,
 * by the wall they went to, and each gets the next id. A post without an open session or without
 * a photo is an error. Callbacks come on the main thread, as the SDK's do.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Request {
  /** Told of the request's response. */
  public interface Callback {
    void onCompleted(Response response);
  }

  private static final Map<String, List<String>> walls = new HashMap<String, List<String>>();
  private static int posts = 0;

  private final Session session;
  private final String wall;
  private final byte[] photo;
  private final String message;
  private final Callback callback;

  private Request(Session session, String wall, byte[] photo, String message, Callback callback) {
    this.session = session;
    this.wall = wall;
    this.photo = photo;
    this.message = message;
    this.callback = callback;
  }

  /** Asks for the signed in user. */
  public static Request newMeRequest(Session session, Callback callback) {
    return new Request(session, null, null, null, callback);
  }

  /** Uploads a photo to the user's own wall. */
  public static Request newUploadPhotoRequest(Session session, byte[] photo, String message,
      Callback callback) {
    return new Request(session, "me", photo, message, callback);
  }

  /** Posts a photo to the wall of the user or friend named. */
  public static Request newFeedPostRequest(Session session, String wall, byte[] photo,
      String message, Callback callback) {
    return new Request(session, wall, photo, message, callback);
  }

  /** The messages posted to a wall ("me" for the user's own), oldest first. */
  public static synchronized List<String> getPosts(String wall) {
    List<String> kept = walls.get(wall);
    return kept == null ? new ArrayList<String>() : new ArrayList<String>(kept);
  }

  public Response executeAndWait() {
    if (session == null || !session.isOpened()) {
      return new Response(new FacebookRequestError("session not open"), null, null);
    }
    if (wall == null) {
      return new Response(null, null, new GraphUser(session.getUserId(), session.getUserName()));
    }
    if (photo == null || photo.length == 0) {
      return new Response(new FacebookRequestError("no photo to post"), null, null);
    }
    synchronized (Request.class) {
      String target = wall.equals(session.getUserId()) ? "me" : wall;
      if (!walls.containsKey(target)) {
        walls.put(target, new ArrayList<String>());
      }
      walls.get(target).add(message);
      return new Response(null, String.valueOf(++posts), null);
    }
  }

  public void executeAsync() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        Response response = executeAndWait();
        if (callback != null) {
          callback.onCompleted(response);
        }
      }
    });
  }
}
