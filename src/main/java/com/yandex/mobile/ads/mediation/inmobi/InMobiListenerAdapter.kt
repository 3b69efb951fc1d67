package com.yandex.mobile.ads.mediation.inmobi

import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.InterstitialAdEventListener
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter.MediatedInterstitialAdapterListener
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener

/**
 * Passes a full-screen ad's SDK events on to the host listener of the format that loaded it:
 * exactly one of the two listeners is set. Rewards reach only a rewarded listener.
 */
class InMobiListenerAdapter private constructor(
    private val interstitialListener: MediatedInterstitialAdapterListener?,
    private val rewardedListener: MediatedRewardedAdapterListener?,
    private val errorConverter: InMobiErrorConverter,
) : InterstitialAdEventListener {

    constructor(listener: MediatedInterstitialAdapterListener, errorConverter: InMobiErrorConverter) :
        this(listener, null, errorConverter)

    constructor(listener: MediatedRewardedAdapterListener, errorConverter: InMobiErrorConverter) :
        this(null, listener, errorConverter)

    override fun onAdLoadSucceeded(ad: InMobiInterstitial) {
        interstitialListener?.onInterstitialLoaded()
        rewardedListener?.onRewardedAdLoaded()
    }

    override fun onAdLoadFailed(ad: InMobiInterstitial, status: InMobiAdRequestStatus) {
        val error = errorConverter.convert(status)
        interstitialListener?.onInterstitialFailedToLoad(error)
        rewardedListener?.onRewardedAdFailedToLoad(error)
    }

    override fun onAdDisplayed(ad: InMobiInterstitial) {
        interstitialListener?.onInterstitialShown()
        rewardedListener?.onRewardedAdShown()
    }

    override fun onAdImpression(ad: InMobiInterstitial) {
        interstitialListener?.onAdImpression()
        rewardedListener?.onAdImpression()
    }

    override fun onAdClicked(ad: InMobiInterstitial) {
        interstitialListener?.onInterstitialClicked()
        rewardedListener?.onRewardedAdClicked()
    }

    /** The reward itself is the one the host set up for the placement. */
    override fun onRewardsUnlocked(ad: InMobiInterstitial) {
        rewardedListener?.onRewarded(null)
    }

    override fun onAdDismissed(ad: InMobiInterstitial) {
        interstitialListener?.onInterstitialDismissed()
        rewardedListener?.onRewardedAdDismissed()
    }
}
