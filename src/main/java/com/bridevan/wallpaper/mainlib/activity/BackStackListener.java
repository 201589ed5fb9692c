/*
 * Keeps the share screen in step with the fragment back stack. When the last fragment is popped,
 * the main layout is shown again. If the friend-post stage was active at that moment, that flow
 * ends as complete and the UI is refreshed.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;
import android.view.View;

class BackStackListener implements OnBackStackChangedListener {
	
	final ShareActivity activity;
	private final FragmentManager fragmentManager;
	
	BackStackListener(ShareActivity a, FragmentManager fm) {
		this.activity = a;
		this.fragmentManager = fm;
	}
	
	@Override
    public void onBackStackChanged() {
    	// A count of zero means no fragment is left over the main layout, so every pop that
    	// empties the stack lands here.
    	if (fragmentManager.getBackStackEntryCount() == 0) {	        		
    		activity.mainLayout.setVisibility(View.VISIBLE);
    		
    		// Only leaving the friend picker moves the stage on; emptying the stack in any other
    		// stage just reveals the layout.
    		if (activity.getStage() == ShareStage.PUBLISH_PHOTO_POST_FRIEND) {
    			activity.setStage(ShareStage.USER_ACTIVITY_COMPLETE);
    			activity.updateUi();	        			
    		}
    	}
    }
}
