/*
 * Loads an interstitial through Google Ad Manager for the shared Google interstitial base class.
 * loadAd, overridden from that base, wraps the host listener in a ListenerWrapper and then in an
 * AdManagerLoadCallback. It starts AdManagerInterstitialAd.load with a request built from the
 * parsed mediation data, and returns the same callback as the InterstitialAdController.
 */
package com.yandex.mobile.ads.mediation.interstitial

import android.content.Context
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.yandex.mobile.ads.mediation.google.AdManagerAdControllerFactory
import com.yandex.mobile.ads.mediation.google.AdManagerLoadCallback
import com.yandex.mobile.ads.mediation.google.AdManagerParamsConfigurator
import com.yandex.mobile.ads.mediation.google.DataParserFactory
import com.yandex.mobile.ads.mediation.google.ErrorHandler
import com.yandex.mobile.ads.mediation.google.GoogleInfoProvider
import com.yandex.mobile.ads.mediation.google.GoogleInterstitialAdapter
import com.yandex.mobile.ads.mediation.google.GoogleMediationNetwork
import com.yandex.mobile.ads.mediation.google.InterstitialAdController
import com.yandex.mobile.ads.mediation.google.ListenerWrapper
import com.yandex.mobile.ads.mediation.google.MediationDataParser

/**
 * infoProvider and dataParserFactory go only to the base class; errorHandler is passed up and also
 * kept here for wrapping listeners.
 */
public class AdManagerInterstitialAdapter @JvmOverloads internal constructor(
    infoProvider: GoogleInfoProvider = GoogleInfoProvider(),
    dataParserFactory: DataParserFactory = DataParserFactory(),
    private val errorHandler: ErrorHandler = ErrorHandler(),
    private val adControllerFactory: AdManagerAdControllerFactory = AdManagerAdControllerFactory(),
    private val paramsConfigurator: AdManagerParamsConfigurator = AdManagerParamsConfigurator(),
) : GoogleInterstitialAdapter(infoProvider, dataParserFactory, errorHandler) {

    /**
     * Tells the shared base class that this subclass serves the Ad Manager network.
     */
    override val googleMediationNetwork = GoogleMediationNetwork.ADMANAGER

    override fun loadAd(
        mediationDataParser: MediationDataParser,
        context: Context,
        adUnitId: String,
        mediatedInterstitialAdapterListener: MediatedInterstitialAdapter.MediatedInterstitialAdapterListener,
    ): InterstitialAdController {
        // One object receives the load result and is also the InterstitialAdController handed
        // back to the base class.
        val controller = AdManagerLoadCallback(
            ListenerWrapper(errorHandler, mediatedInterstitialAdapterListener)
        )

        // The load reports its result later into controller; the method returns controller at
        // once, before any result arrives.
        AdManagerInterstitialAd.load(
            context,
            adUnitId,
            paramsConfigurator.createAdRequest(mediationDataParser),
            controller,
        )
        return controller
    }
}
