/*
 * Drives AdsGroupController's Unity Ads path, network 4, against the UnityAds stub. Each test
 * checks the JavaScript callbacks sent to the game through evaluated(), with idle() letting the
 * stub's main-looper callbacks run.
 */
package org.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.unity3d.ads.UnityAds;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class UnityAdsTest extends GameSession {
    @Before
    public void initUnity() {
        // Runs before each test, so every test starts with Unity Ads initialized.
        AdsGroupController.doAdsInit(4, 1, "");
    }

    @Test
    public void waitingThenReadyThenShowEndsClosedWithCompletion() {
        AdsGroupController.loadAds(4, 1, "rewarded", "4101");
        // An empty placement id is NO_FILL in the stub and is answered at once with a load error,
        // ":1".
        AdsGroupController.loadAds(4, 1, "", "4102");
        // WAITING: nothing is reported until Unity calls back
        assertFalse(AdsGroupController.isAdsReady(4, 1, "rewarded"));
        // Runs the queued onUnityAdsReady, which makes "rewarded" READY.
        idle();
        assertTrue(AdsGroupController.isAdsReady(4, 1, "rewarded"));
        // once ready, a load answers at once
        AdsGroupController.loadAds(4, 1, "rewarded", "4101");
        AdsGroupController.showAds(4, 1, 4101, "rewarded");
        idle();
        // The closing suffix 1 marks a completed view; the next tests expect 0 for a view without
        // reward.
        assertEquals(Arrays.asList("window.AdsGroupPlatformTool.onAdsLoadError(\":1\")",
                "window.AdsGroupPlatformTool.onAdsReady(\"rewarded:0\")",
                "window.AdsGroupPlatformTool.onAdsReady(\"rewarded:0\")",
                "window.AdsGroupPlatformTool.onAdsClosed(\"4101:1\")"), evaluated());
    }

    @Test
    public void showOfAPlacementNotReadyIsClosedWithoutReward() {
        AdsGroupController.showAds(4, 1, 4201, "cold");
        idle();
        assertEquals("window.AdsGroupPlatformTool.onAdsClosed(\"4201:0\")", evaluated().get(0));
        // No startShow is logged, so the controller itself refuses a placement that is not ready.
        assertFalse(logged("AdsUnityController").contains("startShow: cold"));
    }

    @Test
    public void aSkippedAdIsClosedWithoutReward() {
        AdsGroupController.loadAds(4, 1, "skippable", "4301");
        idle();
        UnityAds.testFinishState = UnityAds.FinishState.SKIPPED;
        try {
            AdsGroupController.showAds(4, 1, 4301, "skippable");
            idle();
        } finally {
            // testFinishState is static, so it is restored even if the show fails, to keep SKIPPED
            // out of later tests.
            UnityAds.testFinishState = null;
        }
        assertTrue(evaluated().contains("window.AdsGroupPlatformTool.onAdsClosed(\"4301:0\")"));
    }
}
