/*
 * Drives the share screen through the com.facebook Session and Request classes. open sets the
 * account to sign in as, builds the activity and clicks the login button. signOut then closes any
 * open session after each test so that none carries into the next. The tests cover the sign-in and
 * sign-out UI, a wall post, a failed upload, and posting to a friend through the picker fragment.
 * Request keeps the posts per user id, and the tests count them.
 */
package com.bridevan.wallpaper.mainlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridevan.wallpaper.mainlib.ViewIds;
import com.facebook.Request;
import com.facebook.Session;

import de.norlerix.livewallpaper.tropicalbeach.TropicalBeachConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
  private ShareActivity share;

  @After
  public void signOut() {
    // Clears the account first, then closes any open session and drops its token, so the next test
    // starts signed out.
    Session.setAccount(null);
    if (Session.getActiveSession() != null && Session.getActiveSession().isOpened()) {
      Session.getActiveSession().closeAndClearTokenInformation();
    }
  }

  /**
   * account is the name the session signs in as; failedUploadFallsBackToTheDialogPost passes null
   * so that no user is signed in.
   */
  private ShareActivity open(String account) {
    new TropicalBeachConfig();
    Session.setAccount(account);
    share = Robolectric.buildActivity(ShareActivity.class).setup().get();
    click(ViewIds.facebook_login_button);
    return share;
  }

  private void click(int id) {
    share.findViewById(id).performClick();
    // Runs queued main-thread work after each click, so callbacks and toasts have landed before
    // the assertions.
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void signInShowsTheUserAndSigningOutSaysSo() {
    open("Kai");
    assertTrue(share.sessionOpened);
    assertEquals("Kai", ((TextView) share.findViewById(ViewIds.facebook_user_name)).getText()
        .toString());
    assertTrue(share.findViewById(ViewIds.facebook_post_wall).isEnabled());
    click(ViewIds.facebook_login_button);
    assertFalse(share.sessionOpened);
    assertFalse(share.findViewById(ViewIds.facebook_post_wall).isEnabled());
    assertEquals(share.getString(com.bridevan.wallpaper.mainlib.StringIds.facebook_user_logout_info),
        ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void postToWallUploadsThePostcard() {
    open("Kai");
    // Posts are counted per user id; taking the count first keeps the check independent of earlier
    // posts.
    int before = Request.getPosts("me").size();
    click(ViewIds.facebook_post_wall);
    assertEquals(before + 1, Request.getPosts("me").size());
    assertEquals(ShareStage.USER_ACTIVITY_COMPLETE, share.getStage());
    assertEquals(1, share.getPostsSucceeded());
    assertEquals(share.getString(com.bridevan.wallpaper.mainlib.StringIds.completed_wall_upload),
        ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void failedUploadFallsBackToTheDialogPost() {
    // With no account, the test sets the user and the opened flag by hand and calls updateUi to
    // enable the post button. The upload then fails: no post succeeds, and the toast starts with
    // the error text.
    open(null);
    share.facebookUser = new com.facebook.model.GraphUser("1", "Kai");
    share.sessionOpened = true;
    share.updateUi();
    click(ViewIds.facebook_post_wall);
    assertEquals(ShareStage.USER_ACTIVITY_COMPLETE, share.getStage());
    assertEquals(0, share.getPostsSucceeded());
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith(
        share.getString(com.bridevan.wallpaper.mainlib.StringIds.error) + ": "));
  }

  @Test
  public void postToAFriendThroughThePickerAndBackingOut() {
    open("Kai");
    click(ViewIds.facebook_post_friends);
    // The friend picker fragment hides the main layout while it is open.
    assertEquals(View.GONE, share.mainLayout.getVisibility());
    View shown = share.findViewById(ViewIds.facebook_fragment_container);
    // Descends through first children of the container down to the picker's LinearLayout, whose
    // first child is the friend id field and whose second is the send button.
    while (!(shown instanceof LinearLayout)) {
      shown = ((android.view.ViewGroup) shown).getChildAt(0);
    }
    LinearLayout picker = (LinearLayout) shown;
    ((EditText) picker.getChildAt(0)).setText("friend7");
    picker.getChildAt(1).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(1, Request.getPosts("friend7").size());
    assertEquals(View.VISIBLE, share.mainLayout.getVisibility());
    assertEquals(ShareStage.USER_ACTIVITY_COMPLETE, share.getStage());

    click(ViewIds.facebook_post_friends);
    // Popping the back stack leaves the picker: the main layout shows again and no second post
    // reaches friend7.
    share.getSupportFragmentManager().popBackStack();
    ShadowLooper.idleMainLooper();
    assertEquals(View.VISIBLE, share.mainLayout.getVisibility());
    assertEquals(ShareStage.USER_ACTIVITY_COMPLETE, share.getStage());
    assertEquals(1, Request.getPosts("friend7").size());
  }
}
