/*
 * Stand-in for the Facebook SDK's response (the service cannot be had here).
 */
package com.facebook;

import com.facebook.model.GraphUser;

public class Response {
  private final FacebookRequestError error;
  private final String postId;
  private final GraphUser user;

  Response(FacebookRequestError error, String postId, GraphUser user) {
    this.error = error;
    this.postId = postId;
    this.user = user;
  }

  public FacebookRequestError getError() {
    return error;
  }

  /** The id of the post made, or null. */
  public String getPostId() {
    return postId;
  }

  public GraphUser getUser() {
    return user;
  }
}
