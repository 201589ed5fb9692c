/*
 * Stand-in for the Facebook SDK's request error (the service cannot be had here).
 */
package com.facebook;

public class FacebookRequestError {
  private final String message;

  FacebookRequestError(String message) {
    this.message = message;
  }

  public String getErrorMessage() {
    return message;
  }
}
