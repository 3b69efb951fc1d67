package com.yandex.mobile.ads.mediation.google

import android.content.Context
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.BaseAdView
import com.monetization.ads.mediation.banner.MediatedBannerAdapter

/**
 * Host side of the Google banner adapters: parses the extras, picks the size and keeps the view
 * that the subclass's loadAd returns.
 */
abstract class GoogleBannerAdapter(
    private val infoProvider: GoogleInfoProvider,
    private val sizeConfigurator: AdSizeConfigurator,
    private val dataParserFactory: DataParserFactory,
    private val errorConverter: ErrorConverter,
) : MediatedBannerAdapter() {

    private var adView: BaseAdView? = null

    abstract val googleMediationNetwork: GoogleMediationNetwork

    abstract fun loadAd(
        mediationDataParser: MediationDataParser,
        context: Context,
        adSize: AdSize,
        adUnitId: String,
        mediatedBannerAdapterListener: MediatedBannerAdapterListener
    ): BaseAdView

    override fun getAdapterInfo() = infoProvider.getAdapterInfo(googleMediationNetwork)

    override fun loadBanner(
        context: Context,
        listener: MediatedBannerAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        dataParserFactory.parseAndLoad(serverExtras, errorConverter, listener::onAdFailedToLoad) { parser, adUnitId ->
            // A missing size fails with code 2, like a missing ad unit id, before the SDK is touched.
            val adSize = sizeConfigurator.getAdSize(parser)
            if (adSize == null) {
                listener.onAdFailedToLoad(errorConverter.createInvalidParametersError())
            } else {
                adView = loadAd(parser, context, adSize, adUnitId, listener)
            }
        }
    }

    override fun onInvalidate() {
        adView?.destroy()
        adView = null
    }
}
