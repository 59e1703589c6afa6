// Stand-in for the Cocos2d-x engine's JavaScript bridge: nothing evaluates the script here. It is
// written to the log under the tag "Cocos2dxJavascriptJavaBridge", which is what the game would receive.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
