// Stand-in for AppLovin's error codes (an ad service, not rebuilt here).
package com.applovin.sdk;

public class AppLovinErrorCodes {
    public static final int NO_FILL = 204;
}
