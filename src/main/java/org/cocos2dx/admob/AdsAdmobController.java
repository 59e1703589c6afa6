package org.cocos2dx.admob;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;

import org.cocos2dx.AdsGroupController;

/**
 * Static registry that keeps one video unit per placement ID. All units drive the one rewarded
 * ad that AdsAdmobVideoUnit holds. Other ad types have no unit: they are never ready, and a load
 * or show of them does nothing.
 */
public class AdsAdmobController
{
	private static Activity m_activity;
	private static boolean m_isInit = false;
	private static HashMap<String, AdsAdmobVideoUnit> m_videoUnits;

	/**
	 * Only the first call takes effect, with its activity and app ID.
	 */
	public static void init(Activity activity, String appID) {
		if(m_isInit)
			return;

		m_isInit = true;

		m_activity = activity;

		m_videoUnits = new HashMap<String, AdsAdmobVideoUnit>();

		MobileAds.initialize(activity, appID);
	}

	public static void loadAds(AdsGroupController.AdsType type, String placementID) {
		if(!m_isInit)
			return;

		switch (type) {
			case Video: {
				AdsAdmobVideoUnit unit = m_videoUnits.get(placementID);

				if(unit == null) {
					unit = new AdsAdmobVideoUnit(m_activity, placementID);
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
				AdsAdmobVideoUnit unit = m_videoUnits.get(placementID);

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
				AdsAdmobVideoUnit unit = m_videoUnits.get(placementID);

				if(unit == null || !unit.isReady())
					return false;

				return true;
			}
		}

		return false;
	}

	/**
	 * Releases the rewarded ad and forgets the units, so the next load builds a new ad.
	 */
	public static void doAdsClose(AdsGroupController.AdsType type, String placementID) {
		if(!m_isInit)
			return;

		switch (type) {
			case Video: {
				AdsAdmobVideoUnit.destroy();
				m_videoUnits.clear();
			}
			break;
		}
	}

	/**
	 * The units pass true for a rewarded video. The request carries no further options.
	 */
	static public AdRequest makeAdRequest(boolean isVideo) {
		return new AdRequest.Builder().build();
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
