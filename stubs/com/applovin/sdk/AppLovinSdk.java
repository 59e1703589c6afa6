// Stand-in for the AppLovin SDK (an ad service, not rebuilt here): one SDK with one ad service.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    private final AppLovinAdService m_adService = new AppLovinAdService();

    public static void initializeSdk(Context context) {
        Log.i("AppLovinSdk", "initializeSdk()");
    }

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public AppLovinAdService getAdService() {
        return m_adService;
    }
}
