/*
 * Reports the result of the share dialog. An error message wins over a post id. A missing post id
 * with no error counts as "no receivers" and shows no toast. Every branch then ends the flow as
 * complete and refreshes the UI.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.widget.Toast;

import com.bridevan.wallpaper.mainlib.Analytics;
import com.bridevan.wallpaper.mainlib.ShareCallback;
import com.bridevan.wallpaper.mainlib.StringIds;

class ShareDialogCallback extends	ShareCallback {

	final ShareActivity activity;
	
	ShareDialogCallback(ShareActivity a) {
		this.activity = a;
	}
	
	@Override
	public void onPostFinished(String postId, String errorMessage) {
		// The error is checked first, so a callback carrying both values is treated as a failure.
		if (errorMessage != null) {
			Toast.makeText(
					activity,
					activity.getString(StringIds.error)
							+ ": " + errorMessage,
					Toast.LENGTH_LONG).show();
			Analytics.trackEvent("Facebook",
					"post_to_me_dialog", "fail_error_" + errorMessage,
					-1);
		} else if (postId != null){
			Analytics.trackEvent("Facebook", "post_to_me_dialog",
					"success", -1);
			Toast.makeText(activity, activity.getString(StringIds.completed_wall_upload),
					Toast.LENGTH_LONG).show();
			// Only this branch counts the post as a success.
			activity.onPostSucceeded();
		}
		else {
			Analytics.trackEvent("Facebook", "post_to_me_dialog",
					"fail_no_receivers", -1);				
		}
		activity.setStage(ShareStage.USER_ACTIVITY_COMPLETE);
		activity.updateUi();
	}
}
