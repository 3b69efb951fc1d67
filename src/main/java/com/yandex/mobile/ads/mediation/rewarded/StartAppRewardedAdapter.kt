/*
 * Adapts StartApp rewarded video ads to the mediation rewarded-adapter contract. loadRewardedAd
 * checks the developer and application ids from the extras, then initializes and configures the
 * StartApp SDK. It then creates a StartAppAd, attaches a video listener and loads in
 * rewarded-video mode with a load listener. Readiness comes from the ad's own isReady flag.
 * showRewardedAd passes the same load listener to showAd, and onInvalidate only drops the ad
 * reference. Every collaborator has a default value, and @JvmOverloads produces Java constructor
 * overloads for those defaults, so the adapter can be built with no arguments or with
 * replacements.
 */
package com.yandex.mobile.ads.mediation.rewarded

import android.app.Activity
import android.content.Context
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapter
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK
import com.yandex.mobile.ads.mediation.startapp.MediationDataParser
import com.yandex.mobile.ads.mediation.startapp.MediationDataParserFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppAdFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppAdapterErrorConverter
import com.yandex.mobile.ads.mediation.startapp.StartAppAdapterInfoProvider
import com.yandex.mobile.ads.mediation.startapp.StartAppParametersConfigurator
import com.yandex.mobile.ads.mediation.startapp.StartAppParametersConfiguratorFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppRewardedAdListenerFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppRewardedAdLoadListener
import com.yandex.mobile.ads.mediation.startapp.StartAppRewardedVideoListener
import com.yandex.mobile.ads.mediation.startapp.StartAppRewardedVideoListenerFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppSdkConfigurator

class StartAppRewardedAdapter @JvmOverloads constructor(
    private val startAppAdapterErrorConverter: StartAppAdapterErrorConverter = StartAppAdapterErrorConverter(),
    private val adapterInfoProvider: StartAppAdapterInfoProvider = StartAppAdapterInfoProvider(),
    private val startAppSdkConfigurator: StartAppSdkConfigurator = StartAppSdkConfigurator(),
    private val dataParserFactory: MediationDataParserFactory = MediationDataParserFactory(),
    private val parametersConfiguratorFactory: StartAppParametersConfiguratorFactory =
        StartAppParametersConfiguratorFactory(),
    private val startAppAdFactory: StartAppAdFactory = StartAppAdFactory(),
    private val rewardedAdListenerFactory: StartAppRewardedAdListenerFactory =
        StartAppRewardedAdListenerFactory(),
    private val rewardedVideoListenerFactory: StartAppRewardedVideoListenerFactory =
        StartAppRewardedVideoListenerFactory(),
) : MediatedRewardedAdapter() {

    /**
     * Set as soon as a valid load starts, before the ad is ready. For that reason isLoaded asks
     * isReady rather than testing for null.
     */
    private var startAppAd: StartAppAd? = null
    /**
     * Used twice: as the callback for loadAd and again as the argument to showAd.
     */
    private var adLoadListener: StartAppRewardedAdLoadListener? = null
    private var videoListener: StartAppRewardedVideoListener? = null

    /**
     * The adapter version is fixed here, while the network SDK version is read from StartAppSDK at
     * runtime.
     */
    override fun getAdapterInfo(): MediatedAdapterInfo {
        return MediatedAdapterInfo.Builder()
            .setAdapterVersion("5.0.1.0")
            .setNetworkName("startapp")
            .setNetworkSdkVersion(StartAppSDK.getVersion())
            .build()
    }

    override fun isLoaded(): Boolean {
        // False when no ad exists, including after onInvalidate has cleared it.
        return startAppAd?.isReady ?: false
    }

    override fun loadRewardedAd(
        context: Context,
        mediatedRewardedAdapterListener: MediatedRewardedAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>,
    ) {
        try {
            // Built inside the try, so a parsing exception is reported as code 1 rather than
            // escaping.
            val mediationDataParser = MediationDataParser(localExtras, serverExtras)
            val credentials = mediationDataParser.requestCredentials
            val devId = credentials.developerId
            val appId = credentials.applicationId

            // Both ids must be non-null and non-empty. For example, an empty devId with a valid
            // appId goes straight to the code 2 error and never touches the SDK.
            if (appId != null && appId.isNotEmpty() && devId != null && devId.isNotEmpty()) {
                val sdkParametersConfigurator = StartAppParametersConfigurator(mediationDataParser)

                // Initialize the SDK
                StartAppSDK.init(context, devId, appId, sdkParametersConfigurator.createSdkAdPreferences(), false)
                // Static switches on StartAppAd, so they act on the whole StartApp SDK rather than
                // only this ad.
                StartAppAd.disableSplash()
                StartAppAd.disableAutoInterstitial()

                // Runs after init so that the SDK is already set up when the parsed settings are
                // applied.
                startAppSdkConfigurator.configure(context, mediationDataParser)

                // These preferences belong to this single load, separate from the SDK-level
                // preferences passed to init.
                val adPreferences = sdkParametersConfigurator.createAdPreferences()
                // Replaced on every load, so a second load drops this adapter's references to the
                // first load's listeners.
                adLoadListener = StartAppRewardedAdLoadListener(
                    startAppAdapterErrorConverter,
                    mediatedRewardedAdapterListener
                )
                videoListener = StartAppRewardedVideoListener(mediatedRewardedAdapterListener)

                // Stored before loadAd, so isLoaded can query isReady while the load is still in
                // flight.
                val ad = StartAppAd(context)
                startAppAd = ad
                // Attached before loading, so the listener is in place before any video event can
                // occur.
                ad.setVideoListener(videoListener)
                ad.loadAd(
                    StartAppAd.AdMode.REWARDED_VIDEO,
                    adPreferences,
                    adLoadListener,
                )
            } else {
                // Code 2 marks missing or empty ids; thrown errors use code 1 below.
                mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                    MediatedAdRequestError(2, "Invalid ad request parameters")
                )
            }
        } catch (error: Throwable) {
            // Covers failures from parsing, SDK init, configuration or ad creation, with a
            // fallback text when the message is null.
            mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                MediatedAdRequestError(
                    1,
                    error.message ?: "Unknown reason",
                )
            )
        }
    }

    override fun onInvalidate() {
        // Only the ad reference is cleared. After this, isLoaded returns false and showRewardedAd
        // does nothing, while both listener fields stay set.
        startAppAd = null
    }

    override fun showRewardedAd(activity: Activity) {
        // Passes the stored load listener to showAd and does nothing when no ad is held.
        startAppAd?.showAd(adLoadListener)
    }
}
