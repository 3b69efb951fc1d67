/*
 * Loads an interstitial through AdMob for the shared Google interstitial base class. loadAd wraps
 * the host listener in a ListenerWrapper and then in an AdMobLoadCallback. It passes that callback
 * to InterstitialAd.load together with a request that paramsConfigurator builds from the parsed
 * mediation data. The same callback object is returned as the InterstitialAdController.
 */
package com.yandex.mobile.ads.mediation.interstitial

import android.content.Context
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.yandex.mobile.ads.mediation.google.AdMobAdControllerFactory
import com.yandex.mobile.ads.mediation.google.AdMobLoadCallback
import com.yandex.mobile.ads.mediation.google.AdMobParamsConfigurator
import com.yandex.mobile.ads.mediation.google.DataParserFactory
import com.yandex.mobile.ads.mediation.google.ErrorHandler
import com.yandex.mobile.ads.mediation.google.GoogleInfoProvider
import com.yandex.mobile.ads.mediation.google.GoogleInterstitialAdapter
import com.yandex.mobile.ads.mediation.google.GoogleMediationNetwork
import com.yandex.mobile.ads.mediation.google.InterstitialAdController
import com.yandex.mobile.ads.mediation.google.ListenerWrapper
import com.yandex.mobile.ads.mediation.google.MediationDataParser

/**
 * infoProvider and dataParserFactory are used only by the base class; errorHandler is passed up
 * and also kept for ListenerWrapper.
 */
public class AdMobInterstitialAdapter @JvmOverloads internal constructor(
    infoProvider: GoogleInfoProvider = GoogleInfoProvider(),
    dataParserFactory: DataParserFactory = DataParserFactory(),
    private val errorHandler: ErrorHandler = ErrorHandler(),
    private val adControllerFactory: AdMobAdControllerFactory = AdMobAdControllerFactory(),
    private val paramsConfigurator: AdMobParamsConfigurator = AdMobParamsConfigurator(),
) : GoogleInterstitialAdapter(infoProvider, dataParserFactory, errorHandler) {

    /**
     * Marks this subclass as the AdMob variant for the shared base class.
     */
    override val googleMediationNetwork = GoogleMediationNetwork.ADMOB

    override fun loadAd(
        mediationDataParser: MediationDataParser,
        context: Context,
        adUnitId: String,
        mediatedInterstitialAdapterListener: MediatedInterstitialAdapter.MediatedInterstitialAdapterListener,
    ): InterstitialAdController {
        // One object receives the load result and is also the InterstitialAdController handed
        // back to the base class.
        val controller = AdMobLoadCallback(
            ListenerWrapper(errorHandler, mediatedInterstitialAdapterListener)
        )

        // Errors are reported through the ListenerWrapper inside controller. The returned
        // controller exists before the load finishes.
        InterstitialAd.load(
            context,
            adUnitId,
            paramsConfigurator.createAdRequest(mediationDataParser),
            controller,
        )
        return controller
    }
}
