/*
 * Forwards one banner view's SDK events to the host listener, one call per event. On load success
 * the host receives the view given at construction.
 */
package com.yandex.mobile.ads.mediation.mintegral

import com.mbridge.msdk.out.BannerAdListener
import com.mbridge.msdk.out.MBBannerView
import com.monetization.ads.mediation.banner.MediatedBannerAdapter

/** Passes the events of [view] on to the host. */
internal class MintegralBannerAdListener(
    private val view: MBBannerView,
    private val listener: MediatedBannerAdapter.MediatedBannerAdapterListener,
    private val errorFactory: MintegralErrorConverter
) : BannerAdListener {

    /**
     * The SDK's failure message is wrapped with error code 1.
     */
    override fun onLoadFailed(message: String) = listener.onAdFailedToLoad(errorFactory.convertToMediatedError(message))

    override fun onLoadSuccessed() = listener.onAdLoaded(view)

    override fun onLogImpression() = listener.onAdImpression()

    override fun onClick() = listener.onAdClicked()
}
