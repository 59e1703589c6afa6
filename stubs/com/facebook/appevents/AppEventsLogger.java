// Stand-in for the Facebook SDK's event logger, which reports to Facebook's servers and is served
// only as an Android archive that needs a repository not reachable here. Each event is written to
// the log under "AppEventsLogger" with its arguments; nothing is sent.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, double valueToSum) {
        Log.i(TAG, "logEvent(" + eventName + ", " + valueToSum + ")");
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Log.i(TAG, "logEvent(" + eventName + ", " + valueToSum + ", " + parameters + ")");
    }
}
