package com.yandex.mobile.ads.mediation.unityads

import com.monetization.ads.mediation.banner.MediatedBannerAdapter.MediatedBannerAdapterListener
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView

/** Passes banner view events on to the host; the impression too, since the adapter does not let the host track it. */
class UnityAdsBannerListener(
    private val listener: MediatedBannerAdapterListener,
    private val errorConverter: UnityAdsAdapterErrorConverter
) : BannerView.IListener {

    override fun onBannerLoaded(bannerView: BannerView) = listener.onAdLoaded(bannerView)

    override fun onBannerShown(bannerView: BannerView) = listener.onAdImpression()

    override fun onBannerClick(bannerView: BannerView) = listener.onAdClicked()

    override fun onBannerFailedToLoad(bannerView: BannerView, errorInfo: BannerErrorInfo) =
        listener.onAdFailedToLoad(errorConverter.convert(errorInfo.errorCode, errorInfo.errorMessage))
}
