/*
 * Adapts one SDK rewarded ad to the host's rewarded listener. The controller is at once the load
 * callback, the full-screen callback and the reward listener, so a single instance receives every
 * event of its ad. A load stores the ad in rewardedAd, which isLoaded and show read. Destroy
 * detaches the callback and clears the ad.
 */
package com.yandex.mobile.ads.mediation.google

import android.app.Activity
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener

/**
 * Receives a rewarded load, keeps the loaded ad, shows it and passes its events on to the host.
 */
class RewardedAdController(
    private val listener: MediatedRewardedAdapterListener,
    private val errorHandler: GoogleErrorHandler,
) : AdLoadCallback<RewardedAd>(), FullScreenContentCallback, OnUserEarnedRewardListener {

    private var rewardedAd: RewardedAd? = null

    override fun onAdLoaded(ad: RewardedAd) {
        // The callback is attached before the host hears of the load, so the shown, impression,
        // click and dismiss events of this ad reach the controller.
        ad.fullScreenContentCallback = this
        rewardedAd = ad
        listener.onRewardedAdLoaded()
    }

    override fun onAdFailedToLoad(error: LoadAdError) = listener.onRewardedAdFailedToLoad(errorHandler.convert(error))

    fun isLoaded() = rewardedAd != null

    /**
     * Does nothing when no ad is stored, as before a load or after destroy.
     */
    fun show(activity: Activity) {
        rewardedAd?.show(activity, this)
    }

    fun destroy() {
        // Detaching the callback first keeps later events of the dropped ad from reaching the
        // host.
        rewardedAd?.fullScreenContentCallback = null
        rewardedAd = null
    }

    override fun onAdShowedFullScreenContent() = listener.onRewardedAdShown()

    override fun onAdImpression() = listener.onAdImpression()

    override fun onAdClicked() = listener.onRewardedAdClicked()

    /** The SDK gives no amount, so the host's configured reward (null) is granted. */
    override fun onUserEarnedReward() = listener.onRewarded(null)

    override fun onAdDismissedFullScreenContent() = listener.onRewardedAdDismissed()
}

class RewardedAdControllerFactory {

    fun create(listener: MediatedRewardedAdapterListener, errorHandler: GoogleErrorHandler) =
        RewardedAdController(listener, errorHandler)
}
