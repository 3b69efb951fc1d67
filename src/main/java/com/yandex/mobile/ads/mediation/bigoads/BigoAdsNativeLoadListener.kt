/*
 * Remembers whether a native ad was loaded, and converts SDK load errors through the error factory
 * before they reach the host.
 */
package com.yandex.mobile.ads.mediation.bigoads

import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdInteractionListener

/** Passes a Bigo native ad's load result, impression and clicks on to the host. */
class BigoAdsNativeLoadListener(
    private val listener: MediatedNativeAdapterListener,
    private val errorFactory: BigoErrorFactory
) : AdInteractionListener {

    /**
     * Set on the first successful load and never cleared here, so an error after a load leaves it
     * true.
     */
    private var loaded = false

    fun isLoaded(): Boolean = loaded

    fun notifyAdLoaded(ad: BigoMediatedNativeAd) {
        loaded = true
        listener.onAdLoaded(ad)
    }

    fun onAdError(error: AdError) = listener.onAdFailedToLoad(errorFactory.convertToMediatedError(error))

    override fun onAdImpression() = listener.onAdImpression()

    override fun onAdClicked() = listener.onAdClicked()
}
