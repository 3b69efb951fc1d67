/*
 * Acts as both the load listener and the interaction listener of a Pangle rewarded ad. On load it
 * first hands the ad to the AdLoadCallback, then tells the host. Errors become host code 1 with
 * "code: message". Show, click and dismiss are passed straight on.
 */
package com.yandex.mobile.ads.mediation.rewarded

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import com.monetization.ads.mediation.rewarded.MediatedReward
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.yandex.mobile.ads.mediation.pangle.PangleAdapterErrorConverter

/**
 * Hands a loaded rewarded ad to the adapter, then tells the host; passes the shown ad's events
 * and its reward on.
 */
class PangleRewardedEventListener(
    private val listener: MediatedRewardedAdapterListener,
    private val errorConverter: PangleAdapterErrorConverter,
    private val adLoadCallback: AdLoadCallback,
) : PAGRewardedAdLoadListener, PAGRewardedAdInteractionListener {

    /**
     * The adapter's hook for receiving the loaded ad object.
     */
    interface AdLoadCallback {
        fun onAdLoaded(ad: PAGRewardedAd)
    }

    override fun onAdLoaded(ad: PAGRewardedAd) {
        // The ad is handed over first, so the callback already holds it when the host learns of
        // the load.
        adLoadCallback.onAdLoaded(ad)
        listener.onRewardedAdLoaded()
    }

    override fun onError(code: Int, message: String) {
        // With code 3 and "timeout", the host gets code 1 and the message "3: timeout".
        listener.onRewardedAdFailedToLoad(errorConverter.convert(code, message))
    }

    override fun onAdShowed() {
        // Showing also counts as the impression, reported right after the shown event.
        listener.onRewardedAdShown()
        listener.onAdImpression()
    }

    override fun onAdClicked() {
        listener.onRewardedAdClicked()
    }

    override fun onAdDismissed() {
        listener.onRewardedAdDismissed()
    }

    override fun onUserEarnedReward(item: PAGRewardItem) {
        // Unlike the other rewarded listeners here, which pass null, this passes the SDK's own
        // amount and name.
        listener.onRewarded(MediatedReward(item.rewardAmount, item.rewardName))
    }
}
