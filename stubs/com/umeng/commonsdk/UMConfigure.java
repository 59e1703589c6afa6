// Stand-in for Umeng's statistics SDK, which reports to Umeng's servers and is served only as an
// Android archive from a repository not reachable here. Each call is written to the log under
// "UMConfigure" with its arguments; nothing is sent.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init(" + appkey + ", " + channel + ", " + deviceType + ", " + pushSecret + ")");
    }

    public static void setLogEnabled(boolean enabled) {
        Log.i(TAG, "setLogEnabled(" + enabled + ")");
    }
}
