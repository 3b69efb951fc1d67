/*
 * The SDK calls these methods on a myTarget interstitial, and each one calls the matching host
 * callback. A successful load also sets a flag that callers read through isAdLoaded.
 */
package com.yandex.mobile.ads.mediation.mytarget

import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.my.target.ads.InterstitialAd
import com.my.target.common.AdLoadingError

/**
 * Passes an interstitial's events on to the host and remembers whether the ad has loaded.
 */
class MyTargetAdListener(
    private val listener: MediatedInterstitialAdapter.MediatedInterstitialAdapterListener,
    private val errorConverter: MyTargetErrorConverter,
) : InterstitialAd.InterstitialAdListener {

    /**
     * Only onLoad sets this flag and nothing here clears it, so onNoAd leaves it unchanged.
     */
    private var loaded = false

    fun isAdLoaded(): Boolean = loaded

    override fun onLoad(ad: InterstitialAd) {
        loaded = true
        listener.onInterstitialLoaded()
    }

    override fun onNoAd(error: AdLoadingError, ad: InterstitialAd) {
        // The converter gives every failed load the same host code, 1, and keeps the SDK's
        // message.
        listener.onInterstitialFailedToLoad(errorConverter.convertToRequestError(error))
    }

    override fun onClick(ad: InterstitialAd) {
        listener.onInterstitialClicked()
    }

    override fun onDisplay(ad: InterstitialAd) {
        // A display counts as both the shown event and the impression, reported in that order.
        listener.onInterstitialShown()
        listener.onAdImpression()
    }

    override fun onDismiss(ad: InterstitialAd) {
        listener.onInterstitialDismissed()
    }
}
