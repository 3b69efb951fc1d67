/*
 * Bridges Bigo interstitial callbacks to the host listener. The two load methods report the load
 * result, and the overrides relay what the SDK reports once the ad is on screen. The loaded flag
 * is the only state, and it is read through isLoaded.
 */
package com.yandex.mobile.ads.mediation.bigoads

import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter.MediatedInterstitialAdapterListener
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdInteractionListener

/** Passes a Bigo interstitial's load result and what it reports on screen on to the host. */
class InterstitialAdListener(
    private val listener: MediatedInterstitialAdapterListener,
    private val errorFactory: BigoErrorFactory
) : AdInteractionListener {

    /**
     * Set on a successful load and never cleared here, so isLoaded stays true after the ad is
     * shown or closed.
     */
    private var loaded = false

    fun isLoaded(): Boolean = loaded

    fun onInterstitialLoaded() {
        loaded = true
        listener.onInterstitialLoaded()
    }

    /**
     * A failed load leaves loaded false; the error factory maps the SDK error to code 2 or 1.
     */
    fun onAdError(error: AdError) = listener.onInterstitialFailedToLoad(errorFactory.convertToMediatedError(error))

    override fun onAdOpened() = listener.onInterstitialShown()

    override fun onAdImpression() = listener.onAdImpression()

    override fun onAdClicked() = listener.onInterstitialClicked()

    override fun onAdClosed() = listener.onInterstitialDismissed()
}
