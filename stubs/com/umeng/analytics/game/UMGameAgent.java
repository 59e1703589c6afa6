// Stand-in for Umeng's game statistics, which report to Umeng's servers and are served only as an
// Android archive from a repository not reachable here. Each call is written to the log under
// "UMGameAgent" with its arguments; nothing is sent.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {
    private static final String TAG = "UMGameAgent";

    public static void init(Context context) {
        Log.i(TAG, "init()");
    }

    public static void pay(double money, double coin, int source) {
        Log.i(TAG, "pay(" + money + ", " + coin + ", " + source + ")");
    }

    public static void startLevel(String level) {
        Log.i(TAG, "startLevel(" + level + ")");
    }

    public static void failLevel(String level) {
        Log.i(TAG, "failLevel(" + level + ")");
    }

    public static void finishLevel(String level) {
        Log.i(TAG, "finishLevel(" + level + ")");
    }
}
