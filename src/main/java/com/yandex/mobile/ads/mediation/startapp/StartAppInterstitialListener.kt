/*
 * Implements both the load and the display listener, so one object can serve for loading and for
 * showing. Each callback maps one-to-one to the host, except adDisplayed.
 */
package com.yandex.mobile.ads.mediation.startapp

import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter.MediatedInterstitialAdapterListener
import com.startapp.sdk.adsbase.AdError
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
import com.startapp.sdk.adsbase.adlisteners.AdEventListener

/** One listener for an interstitial's load and show events. */
class StartAppInterstitialListener(
    private val errorConverter: StartAppAdapterErrorConverter,
    private val listener: MediatedInterstitialAdapterListener
) : AdEventListener, AdDisplayListener {

    override fun onReceiveAd() = listener.onInterstitialLoaded()

    /**
     * Every failure becomes host code 1 with the SDK's message.
     */
    override fun onFailedToReceiveAd(error: AdError) =
        listener.onInterstitialFailedToLoad(errorConverter.convert(error))

    override fun adDisplayed() {
        // A display counts as both the shown event and the impression, in that order.
        listener.onInterstitialShown()
        listener.onAdImpression()
    }

    override fun adClicked() = listener.onInterstitialClicked()

    /**
     * adHidden is what the host receives as dismissal.
     */
    override fun adHidden() = listener.onInterstitialDismissed()
}
