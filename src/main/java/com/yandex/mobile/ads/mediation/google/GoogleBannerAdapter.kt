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
        try {
            val mediationDataParser = dataParserFactory.create(serverExtras)
            val adUnitId = mediationDataParser.adUnitId
            val adSize = sizeConfigurator.getAdSize(mediationDataParser)
            // A missing ad unit id or size fails with code 2 before the SDK is touched.
            if (adUnitId.isNullOrEmpty() || adSize == null) {
                listener.onAdFailedToLoad(errorConverter.createInvalidParametersError())
                return
            }
            adView = loadAd(mediationDataParser, context, adSize, adUnitId, listener)
        } catch (throwable: Throwable) {
            listener.onAdFailedToLoad(errorConverter.createInternalError(throwable))
        }
    }

    override fun onInvalidate() {
        adView?.destroy()
        adView = null
    }
}
