/*
 * Wraps one AppLovin incentivized interstitial for a placement: startLoad preloads it, the load
 * listener marks it ready and notifies AdsApplovinController, and startShow plays it with a
 * playback listener and a click listener. The flags m_isInLoad, m_isReady and m_isInShow are
 * shared between these methods and the listeners so that loads and shows are not started twice.
 * The close result sent back is whether the video was fully watched.
 */
package org.cocos2dx.applovin;

import android.content.Context;
import android.util.Log;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinErrorCodes;
import com.applovin.sdk.AppLovinSdk;

import org.cocos2dx.AdsGroupController;

public class AdsApplovinVideoUnit
{
	private AppLovinIncentivizedInterstitial m_ad = null;
	private boolean m_isInLoad = false;
	private boolean m_isReady = false;
	private boolean m_isInShow = false;
	private int m_unitID = 0;
	private String m_placementID = "";
	private String m_logTag = "AdsApplovinVideoUnit";
	private AdsGroupController.AdsType m_adsType = AdsGroupController.AdsType.Video;

	private AppLovinAdLoadListener m_loadListener = null;
	private AppLovinAdVideoPlaybackListener m_showListener = null;
	private AppLovinAdClickListener m_clickListener = null;

	AdsApplovinVideoUnit(Context context, final String placementID) {
		m_isInLoad = false;
		m_isReady = false;

		m_placementID = placementID;

		// The placement ID is passed as the zone, so each unit preloads and shows ads for its own
		// placement.
		m_ad = AppLovinIncentivizedInterstitial.create(placementID, AppLovinSdk.getInstance(context));

		m_loadListener = new AppLovinAdLoadListener() {
			@Override
			public void adReceived(AppLovinAd ad) {
				Log.i(m_logTag, m_placementID + " Ready");
				m_isInLoad = false;
				m_isReady = true;
				// Clearing m_isInShow here allows a new show once a fresh ad has loaded.
				m_isInShow = false;
				AdsApplovinController.onAdsReady(m_placementID);
			}

			@Override
			public void failedToReceiveAd(int errorCode) {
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

		m_showListener = new AppLovinAdVideoPlaybackListener() {
			@Override
			public void videoPlaybackBegan(AppLovinAd ad) {

			}

			@Override
			public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
				m_isReady = false;
				m_isInShow = false;
				Boolean isSuccess = false;
				if(fullyWatched)
				{
					isSuccess = true;
				}
				AdsApplovinController.onAdsClosed(getUnitID(), isSuccess, m_adsType);
				Log.i(m_logTag, "show: success:"+isSuccess+percentViewed+"  "+fullyWatched);

			}
		};

		m_clickListener = new AppLovinAdClickListener() {
			@Override
			public void adClicked(AppLovinAd appLovinAd) {
				// Clicks go straight to AdsGroupController, not through AdsApplovinController.
				AdsGroupController.vedioClick();
			}
		};

	}

	public void startLoad() {
		if((!m_isInLoad) && (!m_isReady)) {
			Log.i(m_logTag, m_placementID + " Load");
			m_isInLoad = true;
			m_ad.preload(m_loadListener);
		}

	}

	public void startShow(Context context, int unitID) {
		// The unit ID is saved first so both close paths report this request; when m_isReady is
		// false the call does nothing and no close is reported.
		m_unitID = unitID;

		if(m_isReady) {
			if(!m_ad.isAdReadyToDisplay()) {
				m_isReady = false;
				AdsApplovinController.onAdsClosed(getUnitID(), false, m_adsType);
				return;
			} else if(!m_isInShow){
				Log.i(m_logTag, m_placementID + " show");
				m_isInShow = true;
				// The two null arguments leave the reward and display listeners unset, so only
				// playback and click events are observed.
				m_ad.show(context, null, m_showListener, null, m_clickListener);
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
