package com.yandex.mobile.ads.mediation.vungle

import com.monetization.ads.mediation.banner.MediatedBannerAdapter
import com.vungle.ads.BannerAd
import com.vungle.ads.BaseAdListener
import com.vungle.ads.VungleError

/** Forwards the events of [ad] to the host's banner listener, handing over the ad's view once loaded. */
class VungleAdListener(
    private val listener: MediatedBannerAdapter.MediatedBannerAdapterListener,
    private val errorFactory: ErrorFactory,
    private val ad: BannerAd,
) : BaseAdListener {

    override fun onAdLoaded() {
        ad.getBannerView()?.let { listener.onAdLoaded(it) }
    }

    override fun onAdFailedToLoad(adError: VungleError) = listener.onAdFailedToLoad(errorFactory.createError(adError))

    override fun onAdImpression() = listener.onAdImpression()

    override fun onAdClicked() = listener.onAdClicked()
}
