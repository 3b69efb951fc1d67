package com.yandex.mobile.ads.mediation.google

import android.app.Activity
import android.content.Context
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter

/**
 * Host side of the Google interstitial adapters: parses the extras, checks the ad unit id and
 * keeps the AdLoader2 that the subclass's loadAd returns for isLoaded, show and invalidate.
 */
abstract class GoogleInterstitialAdapter(
    private val infoProvider: GoogleInfoProvider,
    private val dataParserFactory: DataParserFactory,
    private val errorHandler: ErrorHandler,
) : MediatedInterstitialAdapter() {

    private var adLoader: AdLoader2? = null

    abstract val googleMediationNetwork: GoogleMediationNetwork

    abstract fun loadAd(
        mediationDataParser: MediationDataParser,
        context: Context,
        adUnitId: String,
        mediatedInterstitialAdapterListener: MediatedInterstitialAdapterListener,
    ): AdLoader2

    override fun getAdapterInfo() = infoProvider.getAdapterInfo(googleMediationNetwork)

    override fun isLoaded() = adLoader?.isLoaded() ?: false

    override fun loadInterstitial(
        context: Context,
        listener: MediatedInterstitialAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        dataParserFactory.parseAndLoad(serverExtras, errorHandler, listener::onInterstitialFailedToLoad) { parser, adUnitId ->
            adLoader = loadAd(parser, context, adUnitId, listener)
        }
    }

    override fun showInterstitial(activity: Activity) {
        adLoader?.show(activity)
    }

    override fun onInvalidate() {
        adLoader?.destroy()
        adLoader = null
    }
}
