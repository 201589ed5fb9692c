/*
 * Handles the finished request that posts to the user's own wall. It reports the outcome to
 * analytics, tells the activity the request is done, then sets the next stage and refreshes the
 * UI.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.bridevan.wallpaper.mainlib.Analytics;
import com.bridevan.wallpaper.mainlib.StringIds;

class PostToMeCallback implements Request.Callback {

	final ShareActivity activity;
	
	PostToMeCallback(ShareActivity a) {
		this.activity = a;
	}
	
	@Override
	public void onCompleted(Response response) {
		
		FacebookRequestError error = response.getError();
		
		// Stays null on success; on failure it holds the server message, or "<unknown>" when the
		// error has none.
		String finalInformation = null;
		
		if (error != null){
			finalInformation = error.getErrorMessage();
			
			if (finalInformation == null)
				finalInformation = "<unknown>";
		}
		
		// A non-null value here always means failure, and it gets the localized error prefix, e.g.
		// "Error: <unknown>".
		if (finalInformation == null)
			finalInformation = activity.getString(StringIds.completed_wall_upload);
		else {
			finalInformation = activity.getString(StringIds.error) + ": " + finalInformation;
		}
		
		Analytics.trackEvent("Facebook", "post_to_me", finalInformation, -1);
		Analytics.logEventWithDetail("facebook_publish_wall", finalInformation);
		
		// Runs before the stage is set, on both success and failure.
		activity.onPublishRequestFinished();
		
		if (error == null) {
			
			Toast.makeText(activity, finalInformation, Toast.LENGTH_LONG).show();
			
			activity.onPostSucceeded();
			
			activity.setStage(ShareStage.USER_ACTIVITY_COMPLETE);
		}
		else
			activity.setStage(ShareStage.PUBLISH_PHOTO_POST_ME_DIALOG);
		
		activity.updateUi();
	}		
}
