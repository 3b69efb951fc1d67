/*
 * Serves as both the load listener and the interaction listener of one interstitial. On load it
 * first hands the ad to adLoadedListener and then tells the host, so the adapter holds the ad
 * before the host can ask to show it. Later show, click and dismiss events go straight to the host
 * listener.
 */
package com.yandex.mobile.ads.mediation.interstitial

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.yandex.mobile.ads.mediation.pangle.PangleAdapterErrorConverter

/**
 * Hands a loaded interstitial to the adapter, then tells the host; passes the shown ad's events on.
 */
class PangleInterstitialInteractionListener(
    private val listener: MediatedInterstitialAdapter.MediatedInterstitialAdapterListener,
    private val errorConverter: PangleAdapterErrorConverter,
    private val adLoadedListener: AdLoadedListener,
) : PAGInterstitialAdLoadListener, PAGInterstitialAdInteractionListener {

    /**
     * Lets the owner store the loaded ad. Its method runs before the host's load callback.
     */
    interface AdLoadedListener {
        fun onAdLoaded(ad: PAGInterstitialAd)
    }

    override fun onAdLoaded(ad: PAGInterstitialAd) {
        adLoadedListener.onAdLoaded(ad)
        listener.onInterstitialLoaded()
    }

    /**
     * The SDK's code and message are converted together into the host's load error.
     */
    override fun onError(code: Int, message: String) {
        listener.onInterstitialFailedToLoad(errorConverter.convert(code, message))
    }

    /**
     * A shown ad is reported to the host as shown and then as an impression. No separate
     * impression callback is handled here.
     */
    override fun onAdShowed() {
        listener.onInterstitialShown()
        listener.onAdImpression()
    }

    override fun onAdClicked() {
        listener.onInterstitialClicked()
    }

    override fun onAdDismissed() {
        listener.onInterstitialDismissed()
    }
}
