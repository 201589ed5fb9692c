/*
 * Tracks whether the session has been opened, through the activity's sessionOpened flag. A logout
 * toast and analytics event fire only on a change from opened to closed.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.widget.Toast;

import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;
import com.bridevan.wallpaper.mainlib.Analytics;
import com.bridevan.wallpaper.mainlib.StringIds;

class SessionStatusListener implements StatusCallback {

	final ShareActivity activity;
	
	SessionStatusListener(ShareActivity a) {
		this.activity = a;
	}
	
	@Override
	public void call(Session session, SessionState state,
			Exception exception) {
		// Null callbacks are ignored, and so is the exception argument.
		if (session != null && state != null) {
			if (state.isOpened()){
				activity.sessionOpened = true;
			} else if (state.isClosed() && activity.sessionOpened){
				activity.sessionOpened = false;
				Toast.makeText(activity, StringIds.facebook_user_logout_info, Toast.LENGTH_LONG).show();
				Analytics.logEvent("facebook_logout");
			}
		}
	}
}
