/*
 * Drives the Applovin video (type 1) and page (type 2) units through AdsGroupController with
 * platform code 7, which is initialized before each test. The tests check the scripts the game
 * receives, which statistics events a page load and a page show count, and that repeated loads ask
 * the unit only once.
 */
package org.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class ApplovinAdsTest extends GameSession {
    @Before
    public void initApplovin() {
        AdsGroupController.doAdsInit(7, 1, "");
    }

    @Test
    public void videoLoadThenShowEndsClosedWithCompletion() {
        AdsGroupController.loadAds(7, 1, "video", "7101");
        // A load with an empty placement is reported as a load error with 1.
        AdsGroupController.loadAds(7, 1, "", "7102");
        idle();
        assertTrue(AdsGroupController.isAdsReady(7, 1, "video"));
        AdsGroupController.showAds(7, 1, 7101, "video");
        idle();
        assertFalse(AdsGroupController.isAdsReady(7, 1, "video"));
        assertEquals(Arrays.asList("window.AdsGroupPlatformTool.onAdsReady(\"video:0\")",
                "window.AdsGroupPlatformTool.onAdsLoadError(\":1\")",
                "window.AdsGroupPlatformTool.onAdsClosed(\"7101:1\")"), evaluated());
    }

    @Test
    public void pageLoadThenShowEndsClosedAndCountsAPageShow() {
        AdsGroupController.loadAds(7, 2, "page", "7201");
        idle();
        assertTrue(AdsGroupController.isAdsReady(7, 2, "page"));
        // Readiness is kept per ad type, so the page placement is not ready as a video.
        assertFalse(AdsGroupController.isAdsReady(7, 1, "page"));
        AdsGroupController.showAds(7, 2, 7201, "page");
        idle();
        assertFalse(AdsGroupController.isAdsReady(7, 2, "page"));
        AdsGroupController.loadAds(7, 2, "page", "7201");
        idle();
        assertEquals(Arrays.asList("window.AdsGroupPlatformTool.onAdsReady(\"page:0\")",
                "window.AdsGroupPlatformTool.onAdsClosed(\"7201:1\")",
                "window.AdsGroupPlatformTool.onAdsReady(\"page:0\")"), evaluated());
        // Page loads and shows are counted under page events, with the unit ID as the type. A page
        // show counts no daily video.
        assertTrue(logged("MobclickAgent").containsAll(Arrays.asList("onEventValue(pageAdsRequire, {type=7201}, 1)",
                "onEventValue(pageAdsShow, {type=7201}, 1)")));
        assertFalse(logged("MobclickAgent").contains("onEvent(Daily_Video)"));
    }

    @Test
    public void aLoadWhileOneIsPendingOrReadyAsksForNoOther() {
        // The second load arrives while the first is still pending, and the third arrives once it
        // is ready. The unit logs only one Load and one Ready.
        AdsGroupController.loadAds(7, 1, "once", "1");
        AdsGroupController.loadAds(7, 1, "once", "1");
        idle();
        AdsGroupController.loadAds(7, 1, "once", "1");
        idle();
        assertEquals(Arrays.asList("once Load", "once Ready"), logged("AdsApplovinVideoUnit"));
    }
}
