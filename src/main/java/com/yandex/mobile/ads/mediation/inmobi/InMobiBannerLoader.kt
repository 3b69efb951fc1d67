package com.yandex.mobile.ads.mediation.inmobi

import com.inmobi.ads.BannerAdEventListener
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.monetization.ads.mediation.banner.MediatedBannerAdapter.MediatedBannerAdapterListener

/** Injected into the banner adapter, which builds its banner itself; it has no members. */
class InMobiBannerFactory

/** Sets up a banner from the request and starts its load. */
class InMobiBannerLoader {

    fun loadBanner(banner: InMobiBanner, listener: InMobiBannerListener, params: InMobiInitParams) {
        banner.setListener(listener)
        params.bannerSize?.let { banner.setBannerSize(it.width, it.height) }
        banner.load()
    }
}

/** Passes a banner's SDK events on to the host. */
class InMobiBannerListener(
    private val listener: MediatedBannerAdapterListener,
    private val errorConverter: InMobiErrorConverter,
) : BannerAdEventListener {

    override fun onAdLoadSucceeded(ad: InMobiBanner) = listener.onAdLoaded(ad)

    override fun onAdLoadFailed(ad: InMobiBanner, status: InMobiAdRequestStatus) =
        listener.onAdFailedToLoad(errorConverter.convert(status))

    override fun onAdImpression(ad: InMobiBanner) = listener.onAdImpression()

    override fun onAdClicked(ad: InMobiBanner) = listener.onAdClicked()
}
