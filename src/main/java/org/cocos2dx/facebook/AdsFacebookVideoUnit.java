/*
 * Rewarded video for one Facebook Audience Network placement, built as a subclass of
 * RewardedVideoAd whose listener updates the load, ready, broken and completion flags and reports
 * through AdsFacebookController. startLoad starts a load, startShow shows a loaded ad, and the
 * close event reports whether the reward callback fired. Any error and every close mark the
 * instance broken, and because m_isBroken is never cleared here, such an instance does not load or
 * show again.
 */
package org.cocos2dx.facebook;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import org.cocos2dx.AdsGroupController;

public class AdsFacebookVideoUnit extends RewardedVideoAd
{
	private boolean m_isInLoad = false;
	private boolean m_isReady = false;
	private boolean m_isBroken = false;
	private int m_unitID = 0;
	/**
	 * Set by onRewardedVideoCompleted and sent as the success flag when the video closes.
	 */
	private boolean m_isCompleted = false;
	private String m_logTag = "AdsFacebookVideoUnit";
	private AdsGroupController.AdsType m_adsType = AdsGroupController.AdsType.Video;

	AdsFacebookVideoUnit(Context context, String id) {
		super(context, id);

		setAdListener(new RewardedVideoAdListener() {
			// video rewarded
			@Override
			public void onRewardedVideoCompleted() {
				Log.i(m_logTag, getPlacementId() + " Completed");
				m_isCompleted = true;
			}

			// load or play error
			@Override
			public void onError(Ad ad, AdError error) {
				Log.i(m_logTag, ad.getPlacementId() + " Error:" + error.getErrorMessage());
				// Errors during play are handled like load errors: the unit is marked broken and a
				// load error is reported.
				m_isInLoad = false;
				m_isReady = false;
				m_isBroken = true;
				Boolean isNoFill = false;

				// Loading too often is counted as no fill too.
				if(error.getErrorCode() == AdError.NO_FILL_ERROR_CODE
						|| error.getErrorCode() == AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE) {
					isNoFill = true;
				}

				AdsFacebookController.onAdsLoadError(ad.getPlacementId(), isNoFill);
			}

			// load ad ready
			@Override
			public void onAdLoaded(Ad ad) {
				Log.i(m_logTag, ad.getPlacementId() + " Ready");
				m_isInLoad = false;
				m_isReady = true;
				AdsFacebookController.onAdsReady(ad.getPlacementId());
			}

			// ad click
			@Override
			public void onAdClicked(Ad ad) {
				AdsGroupController.vedioClick();
				Log.i(m_logTag, ad.getPlacementId() + " Click");
			}

			// useful show
			@Override
			public void onLoggingImpression(Ad ad) {
				Log.i(m_logTag, ad.getPlacementId() + " Useful show");

			}

			// close ad window
			@Override
			public void onRewardedVideoClosed() {
				Log.i(m_logTag, getPlacementId() + " Close");
				m_isReady = false;
				m_isBroken = true;

				// Success is m_isCompleted, so closing before the reward callback reports failure.
				AdsFacebookController.onAdsClosed(m_unitID, m_isCompleted, m_adsType);
			}
		});
	}

	public void startLoad() {
		if((!m_isInLoad) && (!m_isReady) && (!m_isBroken)) {
			m_isInLoad = true;
			Log.i(m_logTag, getPlacementId() + " Load");
			loadAd();
		}

	}
	public void startShow(int unitID) {
		m_unitID = unitID;

		// If m_isReady is false nothing is reported; if the flag is set but the SDK says no ad is
		// loaded, a failed close is reported at once.
		if(m_isReady) {
			if(!this.isAdLoaded()) {
				m_isReady = false;
				AdsFacebookController.onAdsClosed(m_unitID, false, m_adsType);
				return;
			} else if(m_isBroken == false){
				// m_isReady is cleared before show so isReady returns false while the video is on
				// screen.
				m_isReady = false;
				show();
			}
		}
	}

	public boolean isReady() {
		return m_isReady;
	}

	public boolean isBroken() {
		return m_isBroken;
	}

	public int getUnitID() {
		return m_unitID;
	}
}
