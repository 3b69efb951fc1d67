package com.yandex.mobile.ads.mediation.appnext

import com.appnext.core.AppnextError
import com.appnext.core.OnAdClicked
import com.appnext.core.OnAdClosed
import com.appnext.core.OnAdError
import com.appnext.core.OnAdLoaded
import com.appnext.core.OnAdOpened
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter.MediatedInterstitialAdapterListener

/** Passes the interstitial's callbacks to the host and keeps whether an ad is ready to show. */
class AppNextInterstitialListener(
    private val listener: MediatedInterstitialAdapterListener,
    private val errorConverter: AppNextAdapterErrorConverter,
) : OnAdClicked, OnAdClosed, OnAdError, OnAdLoaded, OnAdOpened {
    private var loaded = false

    /** True from the load until the shown ad is closed. */
    fun isAdLoaded() = loaded

    override fun onAdLoaded(placementId: String) {
        loaded = true
        listener.onInterstitialLoaded()
    }

    override fun onAdError(error: AppnextError) = listener.onInterstitialFailedToLoad(errorConverter.convert(error))
    override fun onAdOpened() = listener.onInterstitialShown()
    override fun onAdClicked() = listener.onInterstitialClicked()

    override fun onAdClosed() {
        loaded = false
        listener.onInterstitialDismissed()
    }
}
