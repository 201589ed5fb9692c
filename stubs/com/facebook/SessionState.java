/*
 * Stand-in for the Facebook SDK's session states (the service cannot be had here).
 */
package com.facebook;

public enum SessionState {
  CREATED, OPENED, CLOSED_LOGIN_FAILED, CLOSED;

  public boolean isOpened() {
    return this == OPENED;
  }

  public boolean isClosed() {
    return this == CLOSED || this == CLOSED_LOGIN_FAILED;
  }
}
