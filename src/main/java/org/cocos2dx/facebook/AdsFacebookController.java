package org.cocos2dx.facebook;

import android.app.Activity;

import java.util.HashMap;

import org.cocos2dx.AdsGroupController;

/**
 * Static registry that keeps one video unit per placement ID. A unit serves one load-and-show
 * cycle, so a load replaces a broken unit with a new one. Other ad types have no unit: they are
 * never ready, and a load or show of them does nothing.
 */
public class AdsFacebookController
{
	private static Activity m_activity;
	private static boolean m_isInit = false;
	private static HashMap<String, AdsFacebookVideoUnit> m_videoUnits;

	/**
	 * Only the first call takes effect.
	 */
	public static void init(Activity activity) {
		if(m_isInit)
			return;

		m_isInit = true;

		m_activity = activity;

		m_videoUnits = new HashMap<String, AdsFacebookVideoUnit>();
	}

	public static void loadAds(AdsGroupController.AdsType type, String placementID) {
		if(!m_isInit)
			return;

		switch (type) {
			case Video: {
				AdsFacebookVideoUnit unit = m_videoUnits.get(placementID);

				if(unit != null && unit.isBroken()) {
					unit.destroy();
					unit = null;
				}

				if(unit == null) {
					unit = new AdsFacebookVideoUnit(m_activity, placementID);
					m_videoUnits.put(placementID, unit);
				}

				unit.startLoad();
			}
			break;
		}
	}

	/**
	 * A placement that was never loaded is reported closed with success false at once.
	 */
	public static void showAds(AdsGroupController.AdsType type, int unitID, String placementID) {
		if(!m_isInit)
			return;

		switch (type) {
			case Video: {
				AdsFacebookVideoUnit unit = m_videoUnits.get(placementID);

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
				AdsFacebookVideoUnit unit = m_videoUnits.get(placementID);

				if(unit == null || !unit.isReady())
					return false;

				return true;
			}
		}

		return false;
	}

	public static void destroyAds(AdsGroupController.AdsType type, String placementID) {
		if(!m_isInit)
			return;

		switch (type) {
			case Video: {
				AdsFacebookVideoUnit unit = m_videoUnits.remove(placementID);

				if(unit != null)
					unit.destroy();
			}
			break;
		}
	}

	public static void doAdsClose(AdsGroupController.AdsType type, String placementID) {
		destroyAds(type, placementID);
	}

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
