/*
 * Maps Google interstitial events to the host listener. AdMobLoadCallback calls the two load
 * methods. The SDK calls the full-screen overrides once the wrapper is set as the ad's content
 * callback. Load errors pass through the error handler, which maps invalid requests to code 2 and
 * anything else to code 1.
 */
package com.yandex.mobile.ads.mediation.google

import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter

/**
 * Passes an interstitial's load result and full-screen events on to the host listener.
 */
class ListenerWrapper(
    private val errorHandler: ErrorHandler,
    private val listener: MediatedInterstitialAdapter.MediatedInterstitialAdapterListener,
) : FullScreenContentCallback {

    fun onAdLoaded() = listener.onInterstitialLoaded()

    fun onAdFailedToLoad(error: LoadAdError) = listener.onInterstitialFailedToLoad(errorHandler.convert(error))

    override fun onAdShowedFullScreenContent() = listener.onInterstitialShown()

    override fun onAdImpression() = listener.onAdImpression()

    override fun onAdClicked() = listener.onInterstitialClicked()

    override fun onAdDismissedFullScreenContent() = listener.onInterstitialDismissed()
}
