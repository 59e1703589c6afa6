// Stand-in for Umeng's event counter, which reports to Umeng's servers and is served only as an
// Android archive from a repository not reachable here. Each event is written to the log under
// "MobclickAgent" with its arguments; nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum EScenarioType {
        E_UM_NORMAL,
        E_UM_GAME
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        Log.i(TAG, "setScenarioType(" + type + ")");
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "onEvent(" + eventId + ")");
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int du) {
        Log.i(TAG, "onEventValue(" + eventId + ", " + map + ", " + du + ")");
    }
}
