/*
 * Adapts a mediation interstitial request to AppNext. loadInterstitial reads the placement id and
 * initializes Appnext. It wraps the mediation listener in an AppNextInterstitialListener and
 * creates the Interstitial, adds consent when present, registers the wrapper for every callback
 * and loads. isLoaded and showInterstitial rely on the wrapper's load state rather than the
 * Interstitial. onInvalidate drops the wrapper and unregisters the callbacks before destroying the
 * ad.
 */
package com.yandex.mobile.ads.mediation.interstitial

import android.app.Activity
import android.content.Context
import com.appnext.ads.interstitial.Interstitial
import com.appnext.base.Appnext
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.yandex.mobile.ads.mediation.appnext.AppNextAdapterErrorConverter
import com.yandex.mobile.ads.mediation.appnext.AppNextDataParser
import com.yandex.mobile.ads.mediation.appnext.AppNextDataParserFactory
import com.yandex.mobile.ads.mediation.appnext.AppNextInterstitialFactory
import com.yandex.mobile.ads.mediation.appnext.AppNextInterstitialListener
import com.yandex.mobile.ads.mediation.appnext.AppNextListenerFactory
import com.yandex.mobile.ads.mediation.appnext.AppNextPrivacyConfigurator

class AppNextInterstitialAdapter @JvmOverloads constructor(
    private val appNextAdapterErrorConverter: AppNextAdapterErrorConverter = AppNextAdapterErrorConverter(),
    private val appNextPrivacyConfigurator: AppNextPrivacyConfigurator = AppNextPrivacyConfigurator(),
    private val dataParserFactory: AppNextDataParserFactory = AppNextDataParserFactory(),
    private val interstitialFactory: AppNextInterstitialFactory = AppNextInterstitialFactory(),
    private val interstitialListenerFactory: AppNextListenerFactory = AppNextListenerFactory(),
) : MediatedInterstitialAdapter() {

    /**
     * Null before a successful setup and after onInvalidate, which makes isLoaded return false.
     */
    private var listener: AppNextInterstitialListener? = null

    private var interstitial: Interstitial? = null

    override fun isLoaded(): Boolean {
        return listener?.isAdLoaded() ?: false
    }

    override fun loadInterstitial(
        context: Context,
        listener: MediatedInterstitialAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>,
    ) {
        try {
            val dataParser = AppNextDataParser(localExtras, serverExtras)

            // A missing placement id is reported as code 2 before Appnext is initialized or any
            // Interstitial is created.
            when (val placementId = dataParser.getPlacementId()) {
                null -> listener.onInterstitialFailedToLoad(
                    MediatedAdRequestError(
                        2,
                        "Invalid ad request parameters"
                    )
                )
                else -> {
                    Appnext.init(context)

                    // This local shadows the parameter; the wrapper is built from the mediation
                    // listener and the injected error converter.
                    val listener = AppNextInterstitialListener(
                        listener, appNextAdapterErrorConverter
                    )
                    // The qualified this is needed because the local val hides the property of the
                    // same name.
                    this@AppNextInterstitialAdapter.listener = listener

                    val createdInterstitial = Interstitial(context, placementId)
                    interstitial = createdInterstitial

                    // Pass the user's consent to AppNext when it is known
                    val consent = dataParser.getUserConsent()
                    if (consent != null) {
                        // The consent is passed as its toString() form under the "consent" key.
                        createdInterstitial.setParams("consent", consent.toString())
                    }

                    // All five callbacks go to the same wrapper, and auto-play and mute are set
                    // before loadAd starts the request.
                    interstitial?.apply {
                        setOnAdClickedCallback(listener)
                        setOnAdClosedCallback(listener)
                        setOnAdErrorCallback(listener)
                        setOnAdLoadedCallback(listener)
                        setOnAdOpenedCallback(listener)
                        setAutoPlay(true)
                        setMute(true)
                        loadAd()
                    }
                }
            }
        } catch (throwable: Throwable) {
            // Setup failures use code 1 with the throwable's message, or "Unknown reason" when the
            // message is null.
            listener.onInterstitialFailedToLoad(
                MediatedAdRequestError(
                    1,
                    throwable.message ?: "Unknown reason",
                )
            )
        }
    }

    override fun showInterstitial(activity: Activity) {
        // When the wrapper does not report a loaded ad, nothing is shown and no callback is sent.
        if (isLoaded()) {
            interstitial?.showAd()
        }
    }

    override fun onInvalidate() {
        // Clearing the wrapper makes isLoaded false, so later showInterstitial calls do nothing;
        // callbacks are unregistered before destroy.
        listener = null
        interstitial?.apply {
            setOnAdClickedCallback(null)
            setOnAdClosedCallback(null)
            setOnAdErrorCallback(null)
            setOnAdLoadedCallback(null)
            setOnAdOpenedCallback(null)
            destroy()
        }
    }
}
