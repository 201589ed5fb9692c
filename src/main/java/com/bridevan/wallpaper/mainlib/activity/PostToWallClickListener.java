/*
 * Runs the activity's post-to-wall action on click, then logs an analytics event.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.view.View;

import com.bridevan.wallpaper.mainlib.Analytics;

class PostToWallClickListener implements View.OnClickListener {

	final ShareActivity activity;
	
	PostToWallClickListener(ShareActivity a) {
		this.activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.postToWall();
		Analytics.logEvent("facebook_post_to_wall"); 
	}
}
