/*
 * Static bridge that keeps one AppLovin ad unit per placement and ad type, creating each unit
 * lazily on its first load and routing show and readiness calls to it. init must run first: until
 * it does, loadAds, showAds and isAdsReady return early and the unit maps are null. Unit callbacks
 * come back through onAdsReady, onAdsLoadError and onAdsClosed, which pass them unchanged to
 * AdsGroupController.
 */
package org.cocos2dx.applovin;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;

import org.cocos2dx.AdsGroupController;

public class AdsApplovinController
{
	private static Activity m_activity;
	private static boolean m_isInit = false;
	private static HashMap<String, AdsApplovinVideoUnit> m_videoUnits;
	private static HashMap<String, AdsApplovinPageUnit> m_pageUnits;

	/**
	 * Runs only once; later calls keep the first Activity, which is reused as the context for
	 * every unit created and every video shown.
	 */
	public static void init(Activity activity) {
		if(m_isInit)
			return;

		m_isInit = true;

		m_activity = activity;

		m_videoUnits = new HashMap<String, AdsApplovinVideoUnit>();
		m_pageUnits = new HashMap<String, AdsApplovinPageUnit>();

		AppLovinSdk.initializeSdk(activity);
		AppLovinSdk.getInstance(activity);
	}

	/**
	 * A second load for the same placement reuses the stored unit, whose startLoad ignores the
	 * call while a load is running or an ad is ready. Types other than Video and Page match no
	 * case and do nothing.
	 */
	public static void loadAds(AdsGroupController.AdsType type, String placementID) {
		if(!m_isInit)
			return;

		switch (type) {
			case Video: {
				AdsApplovinVideoUnit unit = m_videoUnits.get(placementID);

				if(unit == null) {
					unit = new AdsApplovinVideoUnit(m_activity, placementID);
					m_videoUnits.put(placementID, unit);
				}

				unit.startLoad();
			}
			break;

			case Page: {
				AdsApplovinPageUnit unit = m_pageUnits.get(placementID);

				if(unit == null) {
					unit = new AdsApplovinPageUnit(m_activity, placementID);
					m_pageUnits.put(placementID, unit);
				}

				unit.startLoad();
			}
			break;
		}
	}

	/**
	 * Showing a placement that was never loaded reports a failed close for unitID at once, so the
	 * caller still receives a close callback.
	 */
	public static void showAds(AdsGroupController.AdsType type, int unitID, String placementID) {
		if(!m_isInit)
			return;

		switch (type) {
			case Video: {
				AdsApplovinVideoUnit unit = m_videoUnits.get(placementID);

				if(unit != null)
					unit.startShow(m_activity, unitID);
				else
					onAdsClosed(unitID, false, type);
			}
			break;

			case Page: {
				AdsApplovinPageUnit unit = m_pageUnits.get(placementID);

				if(unit != null)
					unit.startShow(unitID);
				else
					onAdsClosed(unitID, false, type);
			}
			break;
		}
	}

	public static boolean isAdsReady(AdsGroupController.AdsType type, String placementID) {
		if(!m_isInit)
			return false;

		switch (type) {
			case Video: {
				AdsApplovinVideoUnit unit = m_videoUnits.get(placementID);

				if(unit == null || !unit.isReady())
					return false;

				return true;
			}

			case Page: {
				AdsApplovinPageUnit unit = m_pageUnits.get(placementID);

				if(unit == null || !unit.isReady())
					return false;

				return true;
			}

			case Native: {
				return false;
			}
		}

		return false;
	}

	/**
	 * Load callbacks are keyed by placement ID, while close callbacks below are keyed by the
	 * caller's unitID.
	 */
	static public void onAdsReady(String placementID) {
		AdsGroupController.onAdsReady(placementID);
	}

	static public void onAdsLoadError(String placementID, boolean isNoFill) {
		AdsGroupController.onAdsLoadError(placementID, isNoFill);
	}

	static public void onAdsClosed(int unitID, boolean success, AdsGroupController.AdsType type) {
		AdsGroupController.onAdsClosed(unitID, success, type);
	}
}
