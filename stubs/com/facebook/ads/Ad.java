// Stand-in for Facebook's Audience Network ad (an ad service, not rebuilt here).
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    void destroy();
}
