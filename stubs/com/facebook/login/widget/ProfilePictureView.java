// Stand-in for the Facebook SDK's profile picture view: only its log tag is used here.
package com.facebook.login.widget;

public class ProfilePictureView {
    public static final String TAG = ProfilePictureView.class.getSimpleName();
}
