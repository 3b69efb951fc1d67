/*
 * Passes a StartApp banner's load, failure, impression and click callbacks to the host banner
 * listener. This class reports no other events.
 */
package com.yandex.mobile.ads.mediation.startapp

import android.view.View
import com.monetization.ads.mediation.banner.MediatedBannerAdapter.MediatedBannerAdapterListener
import com.startapp.sdk.ads.banner.Banner
import com.startapp.sdk.ads.banner.BannerListener
import com.startapp.sdk.adsbase.AdError

/** Passes [banner]'s SDK events to the host; impressions are reported here, not tracked by the host. */
class StartAppBannerListener(
    private val banner: Banner,
    private val errorConverter: StartAppAdapterErrorConverter,
    private val listener: MediatedBannerAdapterListener
) : BannerListener {

    /**
     * The view the SDK passes is ignored; the host always gets the Banner given at construction.
     */
    override fun onReceiveAd(banner: View) = listener.onAdLoaded(this.banner)

    /**
     * Every failure becomes host code 1 with the SDK's message.
     */
    override fun onFailedToReceiveAd(banner: View, error: AdError) =
        listener.onAdFailedToLoad(errorConverter.convert(error))

    /**
     * Each SDK impression is forwarded directly to the host.
     */
    override fun onImpression(banner: View) = listener.onAdImpression()

    override fun onClick(banner: View) = listener.onAdClicked()
}
