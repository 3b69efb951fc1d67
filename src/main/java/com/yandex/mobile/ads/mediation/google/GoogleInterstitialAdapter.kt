/*
 * Routes a host interstitial request through parseAndLoad, giving it the host's failure callback
 * for parse errors. It stores whatever controller the subclass's loadAd returns. isLoaded, show
 * and invalidate all act on that one stored controller.
 */
package com.yandex.mobile.ads.mediation.google

import android.app.Activity
import android.content.Context
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter

/**
 * Host side of the Google interstitial adapters: parses the extras, checks the ad unit id and
 * keeps the InterstitialAdController that the subclass's loadAd returns for isLoaded, show and
 * invalidate.
 */
abstract class GoogleInterstitialAdapter(
    private val infoProvider: GoogleInfoProvider,
    private val dataParserFactory: DataParserFactory,
    private val errorHandler: ErrorHandler,
) : MediatedInterstitialAdapter() {

    private var adController: InterstitialAdController? = null

    abstract val googleMediationNetwork: GoogleMediationNetwork

    abstract fun loadAd(
        mediationDataParser: MediationDataParser,
        context: Context,
        adUnitId: String,
        mediatedInterstitialAdapterListener: MediatedInterstitialAdapterListener,
    ): InterstitialAdController

    override fun getAdapterInfo() = infoProvider.getAdapterInfo(googleMediationNetwork)

    /**
     * False before any load and after invalidate, because no controller is held then.
     */
    override fun isLoaded() = adController?.isLoaded() ?: false

    override fun loadInterstitial(
        context: Context,
        listener: MediatedInterstitialAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        // The controller is stored only once loadAd returns. A load reported while loadAd is still
        // running therefore finds isLoaded false.
        dataParserFactory.parseAndLoad(serverExtras, errorHandler, listener::onInterstitialFailedToLoad) { parser, adUnitId ->
            adController = loadAd(parser, context, adUnitId, listener)
        }
    }

    override fun showInterstitial(activity: Activity) {
        adController?.show(activity)
    }

    /**
     * The controller is destroyed before it is cleared, so it can detach its full-screen callback
     * from the SDK ad first.
     */
    override fun onInvalidate() {
        adController?.destroy()
        adController = null
    }
}
