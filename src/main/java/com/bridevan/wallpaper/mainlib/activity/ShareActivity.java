/*
 * Shares the postcard asset on Facebook through a small stage machine. The login button's
 * callbacks fill in the session and user, and updateUi enables both post buttons only for a
 * signed-in user while no post is in progress. Each post path sets its stage before doing any
 * work. The wall path uploads the photo directly; the friend path shows a picker fragment on the
 * back stack and then posts through postThroughDialog, whose outcome goes to dialogCallback.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridevan.wallpaper.mainlib.Analytics;
import com.bridevan.wallpaper.mainlib.BaseWallpaperConfig;
import com.bridevan.wallpaper.mainlib.LayoutIds;
import com.bridevan.wallpaper.mainlib.Logger;
import com.bridevan.wallpaper.mainlib.ShareCallback;
import com.bridevan.wallpaper.mainlib.StorageUtil;
import com.bridevan.wallpaper.mainlib.ViewIds;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;

/**
 * Shares the wallpaper's postcard on Facebook: sign in, then post it to the own wall, or through
 * the dialog post to a friend chosen in the picker.
 */
public class ShareActivity extends FragmentActivity {
  View mainLayout;
  /**
   * Not set by the code here; updateUi needs it true and facebookUser non-null before it enables
   * posting.
   */
  boolean sessionOpened = false;
  GraphUser facebookUser;
  private ShareStage stage = ShareStage.NONE;
  private TextView userName;
  private Button postWall;
  private Button postFriends;
  private final ShareCallback dialogCallback = new ShareDialogCallback(this);
  /**
   * Counts successful posts for this activity instance; other classes read it through
   * getPostsSucceeded.
   */
  private int postsSucceeded = 0;

  /** Picks the friend to post to, by id. */
  public static class FriendPickerFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
      LinearLayout layout = new LinearLayout(getActivity());
      final EditText friend = new EditText(getActivity());
      Button choose = new Button(getActivity());
      choose.setText(android.R.string.ok);
      choose.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ((ShareActivity) getActivity()).onFriendChosen(friend.getText().toString());
        }
      });
      layout.addView(friend);
      layout.addView(choose);
      return layout;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.facebook_main);
    mainLayout = findViewById(ViewIds.facebook_main_layout);
    userName = (TextView) findViewById(ViewIds.facebook_user_name);
    postWall = (Button) findViewById(ViewIds.facebook_post_wall);
    postFriends = (Button) findViewById(ViewIds.facebook_post_friends);
    LoginButton login = (LoginButton) findViewById(ViewIds.facebook_login_button);
    login.setSessionStatusCallback(new SessionStatusListener(this));
    login.setUserInfoChangedCallback(new UserInfoFetchedListener(this));
    postWall.setOnClickListener(new PostToWallClickListener(this));
    postFriends.setOnClickListener(new PostToFriendsClickListener(this));
    FragmentManager fragments = getSupportFragmentManager();
    fragments.addOnBackStackChangedListener(new BackStackListener(this, fragments));
    updateUi();
  }

  ShareStage getStage() {
    return stage;
  }

  void setStage(ShareStage stage) {
    this.stage = stage;
  }

  int getPostsSucceeded() {
    return postsSucceeded;
  }

  /** Posting is offered to a signed in user while no post is under way. */
  void updateUi() {
    // For example, after a login in stage NONE both buttons enable; during UPLOAD_PHOTO_POST_ME
    // they stay disabled until the stage returns to an idle one.
    boolean idle = stage == ShareStage.NONE || stage == ShareStage.USER_ACTIVITY_COMPLETE;
    boolean canPost = sessionOpened && facebookUser != null && idle;
    postWall.setEnabled(canPost);
    postFriends.setEnabled(canPost);
    if (stage == ShareStage.PUBLISH_PHOTO_POST_ME_DIALOG) {
      // The stage moves on before the post starts, so a later updateUi call does not start the
      // same dialog post again.
      setStage(ShareStage.PUBLISH_PHOTO_POST_ME);
      postThroughDialog("me");
    }
  }

  void updateUserInfo() {
    userName.setText(facebookUser == null ? "" : facebookUser.getName());
  }

  private byte[] postcard() {
    try {
      return StorageUtil.readAll(
          getAssets().open(BaseWallpaperConfig.instance.getPostcardFileName()));
    } catch (Exception e) {
      Logger.log("no postcard: " + e);
      return null;
    }
  }

  private String message() {
    return getApplicationInfo().loadLabel(getPackageManager()).toString();
  }

  void postToWall() {
    setStage(ShareStage.UPLOAD_PHOTO_POST_ME);
    // Runs after the stage change so both buttons disable while the upload runs.
    updateUi();
    Request.newUploadPhotoRequest(Session.getActiveSession(), postcard(), message(),
        new PostToMeCallback(this)).executeAsync();
  }

  void postToFriends() {
    setStage(ShareStage.PUBLISH_PHOTO_POST_FRIEND);
    // The main layout is hidden while the picker fills the fragment container; the back stack
    // entry lets the back key remove the picker.
    mainLayout.setVisibility(View.GONE);
    getSupportFragmentManager().beginTransaction()
        .add(ViewIds.facebook_fragment_container, new FriendPickerFragment())
        .addToBackStack(null).commit();
  }

  void onFriendChosen(String friendId) {
    setStage(ShareStage.PUBLISH_PHOTO_POST_FRIEND_SELECTED);
    getSupportFragmentManager().popBackStack();
    postThroughDialog(friendId);
  }

  /** The dialog post: its result goes to the dialog callback. */
  private void postThroughDialog(String wall) {
    Request.newFeedPostRequest(Session.getActiveSession(), wall, postcard(), message(),
        new Request.Callback() {
          @Override
          public void onCompleted(Response response) {
            FacebookRequestError error = response.getError();
            // A failed request passes its error message here; a successful one passes null.
            dialogCallback.onPostFinished(response.getPostId(),
                error == null ? null : error.getErrorMessage());
          }
        }).executeAsync();
  }

  void onPublishRequestFinished() {
    Logger.log("facebook upload finished in stage " + stage);
  }

  void onPostSucceeded() {
    postsSucceeded++;
    Analytics.logEvent("facebook_post_succeeded");
  }
}
