/*
 * Wraps one AppLovin interstitial zone: startLoad requests the next ad for the zone, the load
 * listener keeps the received ad and marks the unit ready, and startShow renders that ad in the
 * dialog built by the constructor. The flags m_isInLoad, m_isReady and m_isInShow are shared by
 * the listeners and the public methods and stop duplicate loads and shows. Results go back through
 * AdsApplovinController, by placement ID for load events and by the last unitID for close events.
 */
package org.cocos2dx.applovin;

import android.content.Context;
import android.util.Log;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinErrorCodes;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.FacebookSdk;

import org.cocos2dx.AdsGroupController;

public class AdsApplovinPageUnit
{
	private AppLovinInterstitialAdDialog m_ad = null;
	private boolean m_isInLoad = false;
	private boolean m_isReady = false;

	private int m_unitID = 0;
	private String m_placementID = "";
	private boolean m_isInShow = false;
	private String m_logTag = "AdsApplovinVideoUnit";
	private AdsGroupController.AdsType m_adsType = AdsGroupController.AdsType.Page;

	private AppLovinAdLoadListener m_loadListener = null;
	private AppLovinAdDisplayListener m_showListener = null;

	/**
	 * Set by adReceived and cleared in adHidden; startShow renders only when it is non-null.
	 */
	private AppLovinAd loadedAd = null;

	AdsApplovinPageUnit(Context context, final String placementID) {
		m_isInLoad = false;
		m_isReady = false;
		m_isInShow = false;

		m_placementID = placementID;

		m_ad = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context), context);

		m_loadListener = new AppLovinAdLoadListener() {
			@Override
			public void adReceived(AppLovinAd ad) {
				Log.i(m_logTag, m_placementID + " Ready");
				m_isInLoad = false;
				m_isReady = true;
				loadedAd = ad;
				AdsApplovinController.onAdsReady(m_placementID);
			}

			@Override
			public void failedToReceiveAd(int errorCode) {
				// Only NO_FILL counts as no fill; every other error code is reported with isNoFill
				// false.
				Boolean isNoFill = false;

				if(errorCode == AppLovinErrorCodes.NO_FILL)
				{
					isNoFill = true;
				}

				Log.i(m_logTag, m_placementID + " Load Error by " + errorCode);

				m_isInLoad = false;
				m_isReady = false;
				AdsApplovinController.onAdsLoadError(m_placementID, isNoFill);
			}
		};

		m_showListener = new AppLovinAdDisplayListener() {

			@Override
			public void adDisplayed(AppLovinAd ad) {

			}

			// Hiding always reports success true, and clearing m_isReady lets the next startLoad
			// fetch a new ad.
			@Override
			public void adHidden(AppLovinAd ad) {
				loadedAd = null;
				m_isReady = false;
				m_isInShow = false;

				AdsApplovinController.onAdsClosed(getUnitID(), true, m_adsType);

				Log.i(m_logTag, "onAdsClosed: " + m_placementID);
			}
		};

		m_ad.setAdDisplayListener(m_showListener);

	}

	public void startLoad() {
		if((!m_isInLoad) && (!m_isReady)) {
			Log.i(m_logTag, m_placementID + " Load");
			m_isInLoad = true;

			// The ad is fetched through the SDK instance built from the FacebookSdk application
			// context, not the context given to the constructor.
			AppLovinSdk.getInstance(FacebookSdk.getApplicationContext()).getAdService()
					.loadNextAdForZoneId(m_placementID, m_loadListener);
		}
	}

	public void startShow(int unitID) {
		// The unit ID is stored before any check so the close callback, including the failure path
		// below, names this show request. If the unit is not ready nothing happens and no close is
		// reported.
		m_unitID = unitID;

		if(m_isReady) {
			if(!m_ad.isAdReadyToDisplay()) {
				m_isReady = false;
				AdsApplovinController.onAdsClosed(getUnitID(), false, m_adsType);
				return;
			} else {
				if(loadedAd != null && !m_isInShow) {
					m_isInShow = true;
					m_ad.showAndRender(loadedAd);
				}
			}
		}
	}

	public boolean isReady() {
		return m_isReady;
	}

	public int getUnitID() {
		return m_unitID;
	}
}
