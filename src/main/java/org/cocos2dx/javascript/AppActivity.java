/*
 * Sets up the game's activity. On create it stores itself in a static field, starts the Facebook
 * SDK ahead of the ad group, and then starts the two statistics managers. Results of started
 * activities go to the Google SDK manager, and pause, resume and destroy go to the AdMob rewarded
 * video unit.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookSdk;

import org.cocos2dx.AdsGroupController;
import org.cocos2dx.admob.AdsAdmobVideoUnit;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.statistics.GoogleSDKManger;
import org.cocos2dx.statistics.Um_Fb_SDKManger;

/**
 * The game's activity. It starts the ad, statistics and Google Play billing components, and hands
 * the purchase result and the lifecycle on to them.
 */
public class AppActivity extends Cocos2dxActivity {
    public static AppActivity m_activity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is assigned before any component starts, so m_activity already holds this activity
        // while they initialize.
        m_activity = this;

        // AdsApplovinPageUnit reads FacebookSdk.getApplicationContext()
        FacebookSdk.sdkInitialize(getApplicationContext());
        AdsGroupController.init(this);
        Um_Fb_SDKManger.init(this);
        GoogleSDKManger.init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GoogleSDKManger.sdkActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdsAdmobVideoUnit.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsAdmobVideoUnit.resume();
    }

    @Override
    protected void onDestroy() {
        // The rewarded ad is released before the base class tears the activity down.
        AdsAdmobVideoUnit.destroy();
        super.onDestroy();
    }
}
