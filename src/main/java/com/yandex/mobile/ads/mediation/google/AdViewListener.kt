package com.yandex.mobile.ads.mediation.google

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.LoadAdError
import com.monetization.ads.mediation.banner.MediatedBannerAdapter

/**
 * Passes a banner view's SDK events on to the host; a loaded view is handed over as [adView].
 */
class AdViewListener(
    private val adView: BaseAdView,
    private val errorConverter: ErrorConverter,
    private val listener: MediatedBannerAdapter.MediatedBannerAdapterListener,
) : AdListener {

    override fun onAdLoaded() = listener.onAdLoaded(adView)

    override fun onAdFailedToLoad(error: LoadAdError) = listener.onAdFailedToLoad(errorConverter.convert(error))

    override fun onAdClicked() = listener.onAdClicked()

    override fun onAdImpression() = listener.onAdImpression()
}
