/*
 * Maps an interstitial's SDK lifecycle one to one onto the host's interstitial callbacks: load
 * result, start as shown, impression, click, and end as dismissed; load errors go through
 * ErrorFactory as code 1.
 */
package com.yandex.mobile.ads.mediation.vungle

import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VungleError

/** Forwards the events of an interstitial to the host's listener. */
class VungleInterstitialListener(
    private val listener: MediatedInterstitialAdapter.MediatedInterstitialAdapterListener,
    private val errorFactory: ErrorFactory,
) : InterstitialAdListener {

    override fun onAdLoaded() = listener.onInterstitialLoaded()

    override fun onAdFailedToLoad(adError: VungleError) =
        listener.onInterstitialFailedToLoad(errorFactory.createError(adError))

    /**
     * The start of playback counts as shown; the impression is reported separately, when the SDK
     * sends it.
     */
    override fun onAdStart() = listener.onInterstitialShown()

    override fun onAdImpression() = listener.onAdImpression()

    override fun onAdClicked() = listener.onInterstitialClicked()

    override fun onAdEnd() = listener.onInterstitialDismissed()
}
