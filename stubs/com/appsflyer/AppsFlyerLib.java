// Stand-in for the AppsFlyer SDK, which reports to AppsFlyer's servers and is served only as an
// Android archive from a repository not reachable here. Each event is written to the log under
// "AppsFlyerLib" with its arguments; nothing is sent.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyerLib", "trackEvent(" + eventName + ", " + eventValues + ")");
    }
}
