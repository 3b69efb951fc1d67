package com.yandex.mobile.ads.mediation.interstitial

import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter.MediatedInterstitialAdapterListener
import com.vungle.ads.InitializationListener
import com.vungle.ads.VungleError

/**
 * Loads the adapter's current interstitial with [adMarkup] once the SDK is initialized, or
 * reports the init failure to [listener]. A finished init is no longer pending on the adapter.
 */
class VungleInitListener(
    val listener: MediatedInterstitialAdapterListener,
    private val adapter: VungleInterstitialAdapter,
    private val adMarkup: String?,
) : InitializationListener {

    override fun onSuccess() {
        finish()
        adapter.interstitialAd?.load(adMarkup)
    }

    override fun onError(vungleError: VungleError) {
        finish()
        listener.onInterstitialFailedToLoad(adapter.errorFactory.createError(vungleError))
    }

    private fun finish() {
        if (adapter.initListener === this) adapter.initListener = null
    }
}
