package com.yandex.mobile.ads.mediation.google

import android.app.Activity
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd

/**
 * Receives an interstitial load, keeps the loaded ad with [listenerWrapper] as its full-screen
 * callback and shows it for the base class.
 */
open class AdMobLoadCallback(
    private val listenerWrapper: ListenerWrapper,
) : AdLoadCallback<InterstitialAd>(), InterstitialAdController {

    private var interstitialAd: InterstitialAd? = null

    override fun onAdLoaded(ad: InterstitialAd) {
        ad.fullScreenContentCallback = listenerWrapper
        interstitialAd = ad
        listenerWrapper.onAdLoaded()
    }

    override fun onAdFailedToLoad(error: LoadAdError) = listenerWrapper.onAdFailedToLoad(error)

    override fun isLoaded() = interstitialAd != null

    override fun show(activity: Activity) {
        interstitialAd?.show(activity)
    }

    override fun destroy() {
        interstitialAd?.fullScreenContentCallback = null
        interstitialAd = null
    }
}

/** The Ad Manager load callback: an AdManagerInterstitialAd is an InterstitialAd, so it is handled alike. */
class AdManagerLoadCallback(listenerWrapper: ListenerWrapper) : AdMobLoadCallback(listenerWrapper)
