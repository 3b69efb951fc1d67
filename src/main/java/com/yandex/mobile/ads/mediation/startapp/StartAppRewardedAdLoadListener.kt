package com.yandex.mobile.ads.mediation.startapp

import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.startapp.sdk.adsbase.AdError
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
import com.startapp.sdk.adsbase.adlisteners.AdEventListener
import com.startapp.sdk.adsbase.adlisteners.VideoListener

/** One listener for a rewarded ad's load and show events. */
class StartAppRewardedAdLoadListener(
    private val errorConverter: StartAppAdapterErrorConverter,
    private val listener: MediatedRewardedAdapterListener
) : AdEventListener, AdDisplayListener {

    override fun onReceiveAd() = listener.onRewardedAdLoaded()

    override fun onFailedToReceiveAd(error: AdError) =
        listener.onRewardedAdFailedToLoad(errorConverter.convert(error))

    override fun adDisplayed() {
        listener.onRewardedAdShown()
        listener.onAdImpression()
    }

    override fun adClicked() = listener.onRewardedAdClicked()

    override fun adHidden() = listener.onRewardedAdDismissed()
}

/** Rewards the user when the video completes; the SDK names no reward, so none is passed. */
class StartAppRewardedVideoListener(
    private val listener: MediatedRewardedAdapterListener
) : VideoListener {

    override fun onVideoCompleted() = listener.onRewarded(null)
}
