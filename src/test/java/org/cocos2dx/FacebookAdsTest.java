/*
 * Drives the Facebook video units (platform 1, type 1), which are initialized before each test,
 * through AdsGroupController and checks what the game receives. The cases cover a plain load and
 * show with its statistics events, a shown unit that is replaced on the next load, and destroyAds
 * and doAdsClose each removing a placement.
 */
package org.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class FacebookAdsTest extends GameSession {
    @Before
    public void initFacebook() {
        AdsGroupController.doAdsInit(1, 1, "");
    }

    @Test
    public void loadThenShowEndsClosedWithCompletion() {
        AdsGroupController.loadAds(1, 1, "fbVideo", "1101");
        AdsGroupController.loadAds(1, 1, "", "1102");
        // Readiness comes only after the looper has run the load's callbacks.
        assertFalse(AdsGroupController.isAdsReady(1, 1, "fbVideo"));
        idle();
        assertTrue(AdsGroupController.isAdsReady(1, 1, "fbVideo"));
        AdsGroupController.showAds(1, 1, 1101, "fbVideo");
        idle();
        assertFalse(AdsGroupController.isAdsReady(1, 1, "fbVideo"));
        assertEquals(Arrays.asList("window.AdsGroupPlatformTool.onAdsReady(\"fbVideo:0\")",
                "window.AdsGroupPlatformTool.onAdsLoadError(\":1\")",
                "window.AdsGroupPlatformTool.onAdsClosed(\"1101:1\")"), evaluated());
        // A video request, a video show and a daily video are counted, with the first two keyed by
        // the unit ID.
        assertTrue(logged("MobclickAgent").containsAll(Arrays.asList("onEventValue(vedioAdsRequire, {type=1101}, 1)",
                "onEventValue(vedioAdsShow, {type=1101}, 1)", "onEvent(Daily_Video)")));
    }

    @Test
    public void aFinishedUnitIsReplacedOnTheNextLoad() {
        AdsGroupController.loadAds(1, 1, "again", "1");
        idle();
        AdsGroupController.showAds(1, 1, 1, "again");
        idle();
        // The controller replaces a unit that reports itself broken, so this load builds a new
        // unit. That unit reports ready again, which gives two ready scripts.
        AdsGroupController.loadAds(1, 1, "again", "1");
        idle();
        assertTrue(AdsGroupController.isAdsReady(1, 1, "again"));
        assertEquals(2, evaluated().stream().filter("window.AdsGroupPlatformTool.onAdsReady(\"again:0\")"::equals).count());
    }

    @Test
    public void destroyAndCloseForgetThePlacement() {
        AdsGroupController.loadAds(1, 1, "gone", "1");
        AdsGroupController.loadAds(1, 1, "closed", "2");
        idle();
        AdsGroupController.destroyAds(1, 1, "gone");
        AdsGroupController.doAdsClose(1, 1, "closed");
        assertFalse(AdsGroupController.isAdsReady(1, 1, "gone"));
        assertFalse(AdsGroupController.isAdsReady(1, 1, "closed"));
        // The destroyed placement has no unit left, so its show is reported closed with 0.
        AdsGroupController.showAds(1, 1, 1, "gone");
        idle();
        assertEquals(Arrays.asList("window.AdsGroupPlatformTool.onAdsReady(\"gone:0\")",
                "window.AdsGroupPlatformTool.onAdsReady(\"closed:0\")",
                "window.AdsGroupPlatformTool.onAdsClosed(\"1:0\")"), evaluated());
    }
}
