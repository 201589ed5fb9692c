/*
 * Stand-in for the Facebook SDK's login button (the sign-in service cannot be had here): a tap
 * signs in through Session and then fetches the user; a tap while signed in signs out.
 */
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

public class LoginButton extends Button {
  /** Told of the signed in user, or of null once signed out. */
  public interface UserInfoChangedCallback {
    void onUserInfoFetched(GraphUser user);
  }

  private Session.StatusCallback statusCallback;
  private UserInfoChangedCallback userInfoCallback;

  public LoginButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    setText("Log in");
    setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        toggle();
      }
    });
  }

  public void setSessionStatusCallback(Session.StatusCallback callback) {
    statusCallback = callback;
  }

  public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
    userInfoCallback = callback;
  }

  private void toggle() {
    Session session = Session.getActiveSession();
    if (session != null && session.isOpened()) {
      session.closeAndClearTokenInformation();
      setText("Log in");
      if (userInfoCallback != null) {
        userInfoCallback.onUserInfoFetched(null);
      }
      return;
    }
    session = Session.openActiveSession(statusCallback);
    if (session.isOpened()) {
      setText("Log out");
      Request.newMeRequest(session, new Request.Callback() {
        @Override
        public void onCompleted(Response response) {
          if (userInfoCallback != null) {
            userInfoCallback.onUserInfoFetched(response.getUser());
          }
        }
      }).executeAsync();
    }
  }
}
