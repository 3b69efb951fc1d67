package com.yandex.mobile.ads.mediation.rewarded

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.yandex.mobile.ads.mediation.pangle.PangleLoadRequest

/**
 * One rewarded load: once the SDK runs it loads the placement; the ad goes to
 * [rewardedAdListener] with the load's errors, an SDK start failure to the host through the
 * adapter's error converter.
 */
class PangleRewardedAdLoadCallback(
    appId: String?,
    placementId: String,
    private val rewardedAdListener: PangleRewardedEventListener,
    private val listener: MediatedRewardedAdapterListener,
    private val adapter: PangleRewardedAdapter,
) : PangleLoadRequest(appId, placementId), PAGRewardedAdLoadListener {

    var adMarkup: String? = null

    override fun startLoad() {
        PAGRewardedAd.loadAd(placementId, PAGRewardedRequest().apply { setAdString(adMarkup) }, this)
    }

    override fun onAdLoaded(ad: PAGRewardedAd) {
        if (!isCancelled) rewardedAdListener.onAdLoaded(ad)
    }

    override fun onError(code: Int, message: String) {
        if (!isCancelled) rewardedAdListener.onError(code, message)
    }

    override fun onLoadFailed(code: Int, message: String) {
        if (!isCancelled) listener.onRewardedAdFailedToLoad(adapter.errorConverter.convert(code, message))
    }
}
