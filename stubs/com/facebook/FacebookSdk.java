// Stand-in for the Facebook SDK's entry point (served only as an Android archive that needs a
// repository not reachable here): it keeps the application context it is initialized with.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context s_applicationContext;

    public static void sdkInitialize(Context applicationContext) {
        s_applicationContext = applicationContext;
    }

    public static Context getApplicationContext() {
        return s_applicationContext;
    }
}
