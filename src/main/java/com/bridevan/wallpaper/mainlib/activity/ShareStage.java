/*
 * Lists the steps of the activity's share flow, from NONE to complete.
 */
package com.bridevan.wallpaper.mainlib.activity;

enum ShareStage { NONE, UPLOAD_PHOTO_POST_ME, UPLOAD_PHOTO_POST_FRIEND, PUBLISH_PHOTO_POST_ME, PUBLISH_PHOTO_POST_FRIEND, PUBLISH_PHOTO_POST_FRIEND_SELECTED, USER_ACTIVITY_COMPLETE, PUBLISH_PHOTO_POST_ME_DIALOG }
