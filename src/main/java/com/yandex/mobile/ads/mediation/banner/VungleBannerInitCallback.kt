package com.yandex.mobile.ads.mediation.banner

import com.monetization.ads.mediation.banner.MediatedBannerAdapter.MediatedBannerAdapterListener
import com.vungle.ads.InitializationListener
import com.vungle.ads.VungleError

/**
 * Loads the adapter's current banner with [adMarkup] once the SDK is initialized, or reports the
 * init failure to [listener]. A finished init is no longer pending on the adapter.
 */
class VungleBannerInitCallback(
    val listener: MediatedBannerAdapterListener,
    private val adapter: VungleBannerAdapter,
    private val adMarkup: String?,
) : InitializationListener {

    override fun onSuccess() {
        finish()
        adapter.bannerAd?.load(adMarkup)
    }

    override fun onError(vungleError: VungleError) {
        finish()
        listener.onAdFailedToLoad(adapter.errorFactory.createError(vungleError))
    }

    private fun finish() {
        if (adapter.initCallback === this) adapter.initCallback = null
    }
}
