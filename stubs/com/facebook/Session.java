/*
 * Stand-in for the Facebook SDK's session (the sign-in service cannot be had here). Signing in
 * opens a session for the account this stand-in was given with setAccount, and fails when it was
 * given none. Each account gets an id of its own, counted from 1.
 */
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public class Session {
  /** Told of each change of a session's state. */
  public interface StatusCallback {
    void call(Session session, SessionState state, Exception exception);
  }

  private static String account;
  private static int accounts = 0;
  private static Session active;

  private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
  private SessionState state = SessionState.CREATED;
  private String userId;
  private String userName;

  /** The account the next sign-in opens, or null for none. */
  public static synchronized void setAccount(String name) {
    account = name;
  }

  public static synchronized Session getActiveSession() {
    return active;
  }

  /** Signs in the given account and makes its session the active one. */
  public static synchronized Session openActiveSession(StatusCallback callback) {
    Session session = new Session();
    session.addCallback(callback);
    active = session;
    if (account == null) {
      session.setState(SessionState.CLOSED_LOGIN_FAILED, new Exception("no account to sign in"));
    } else {
      session.userId = String.valueOf(++accounts);
      session.userName = account;
      session.setState(SessionState.OPENED, null);
    }
    return session;
  }

  public void addCallback(StatusCallback callback) {
    if (callback != null) {
      callbacks.add(callback);
    }
  }

  private void setState(SessionState newState, Exception exception) {
    state = newState;
    for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
      callback.call(this, newState, exception);
    }
  }

  public SessionState getState() {
    return state;
  }

  public boolean isOpened() {
    return state.isOpened();
  }

  String getUserId() {
    return userId;
  }

  String getUserName() {
    return userName;
  }

  public void closeAndClearTokenInformation() {
    setState(SessionState.CLOSED, null);
  }
}
