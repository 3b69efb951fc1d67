package com.yandex.mobile.ads.mediation.mytarget

import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.my.target.ads.RewardedAd
import com.my.target.common.AdLoadingError

/**
 * Passes a rewarded ad's events on to the host and remembers whether the ad has loaded. The
 * reward is the one the host configured.
 */
class MyTargetRewardedAdListener(
    private val listener: MediatedRewardedAdapterListener,
    private val errorConverter: MyTargetErrorConverter,
) : RewardedAd.RewardedAdListener {

    var isLoaded = false
        private set

    override fun onLoad(ad: RewardedAd) {
        isLoaded = true
        listener.onRewardedAdLoaded()
    }

    override fun onNoAd(error: AdLoadingError, ad: RewardedAd) {
        listener.onRewardedAdFailedToLoad(errorConverter.convertToRequestError(error))
    }

    override fun onClick(ad: RewardedAd) {
        listener.onRewardedAdClicked()
    }

    override fun onDisplay(ad: RewardedAd) {
        listener.onRewardedAdShown()
        listener.onAdImpression()
    }

    override fun onDismiss(ad: RewardedAd) {
        listener.onRewardedAdDismissed()
    }

    override fun onReward(reward: RewardedAd.Reward, ad: RewardedAd) {
        listener.onRewarded(null)
    }
}
