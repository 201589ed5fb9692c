/*
 * Runs the activity's post-to-friends action on click, then records an analytics event.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.view.View;

import com.bridevan.wallpaper.mainlib.Analytics;

class PostToFriendsClickListener implements View.OnClickListener {

	final ShareActivity activity;
	
	PostToFriendsClickListener(ShareActivity a) {
		this.activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.postToFriends(); 
		Analytics.logEvent("facebook_post_to_friends"); 
	}
}
