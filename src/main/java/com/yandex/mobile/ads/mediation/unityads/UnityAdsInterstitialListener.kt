/*
 * Adapts the loader's per-placement load result to the host's interstitial callbacks; the error
 * arrives already converted by UnityAdsLoader and is forwarded unchanged.
 */
package com.yandex.mobile.ads.mediation.unityads

import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter.MediatedInterstitialAdapterListener

/** The interstitial's load result, passed on to the host. */
class UnityAdsInterstitialListener(
    private val listener: MediatedInterstitialAdapterListener
) : UnityAdsAdLoadListener {

    override fun onAdLoaded() = listener.onInterstitialLoaded()

    override fun onAdFailedToLoad(error: MediatedAdRequestError) = listener.onInterstitialFailedToLoad(error)
}
