/*
 * Links one banner view's SDK callbacks to the host's banner listener; errors pass through the
 * converter, so a rejected placement arrives as code 2.
 */
package com.yandex.mobile.ads.mediation.appnext

import com.appnext.banners.BannerListener
import com.appnext.banners.BannerView
import com.appnext.core.AppnextError
import com.monetization.ads.mediation.banner.MediatedBannerAdapter.MediatedBannerAdapterListener

/** Passes the banner's events to the host, handing over [bannerView] once it has loaded. */
class AppNextBannerListener(
    private val listener: MediatedBannerAdapterListener,
    private val errorConverter: AppNextAdapterErrorConverter,
    private val bannerView: BannerView,
) : BannerListener() {
    /**
     * Ignores the placement id and hands over the view given at construction.
     */
    override fun onAdLoaded(placementId: String) = listener.onAdLoaded(bannerView)
    override fun onError(error: AppnextError) = listener.onAdFailedToLoad(errorConverter.convert(error))
    override fun adImpression() = listener.onAdImpression()
    override fun onAdClicked() = listener.onAdClicked()
}
