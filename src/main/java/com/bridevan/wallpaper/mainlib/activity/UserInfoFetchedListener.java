/*
 * Stores the fetched user on the activity and refreshes the user info, then the UI.
 */
package com.bridevan.wallpaper.mainlib.activity;

import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton.UserInfoChangedCallback;

class UserInfoFetchedListener implements UserInfoChangedCallback {

	final ShareActivity activity;
	
	UserInfoFetchedListener(ShareActivity a) {
		this.activity = a;
	}
	
    @Override
    public void onUserInfoFetched(GraphUser user) {
        activity.facebookUser = user;
        // Runs after the field is set and before updateUi, so both read the new user.
        activity.updateUserInfo();
        activity.updateUi();
    }
}
