/*
 * Connects the StartApp SDK to the mediation interstitial flow. loadInterstitial checks the
 * application and developer ids from the extras, initializes the SDK, turns off the SDK's own
 * splash and automatic interstitials, and starts an automatic-mode ad load. Load callbacks go
 * through a StartAppInterstitialListener to the mediation listener. The created StartAppAd, the ad
 * tag and that listener are kept in fields, so isLoaded and showInterstitial work on the state of
 * the last load. After onInvalidate drops the ad, isLoaded reports false and showing does nothing.
 */
package com.yandex.mobile.ads.mediation.interstitial

import android.app.Activity
import android.content.Context
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK
import com.yandex.mobile.ads.mediation.startapp.MediationDataParser
import com.yandex.mobile.ads.mediation.startapp.MediationDataParserFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppAdFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppAdapterErrorConverter
import com.yandex.mobile.ads.mediation.startapp.StartAppAdapterInfoProvider
import com.yandex.mobile.ads.mediation.startapp.StartAppInterstitialListener
import com.yandex.mobile.ads.mediation.startapp.StartAppListenerFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppParametersConfigurator
import com.yandex.mobile.ads.mediation.startapp.StartAppParametersConfiguratorFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppSdkConfigurator

public class StartAppInterstitialAdapter @JvmOverloads constructor(
    private val errorConverter: StartAppAdapterErrorConverter = StartAppAdapterErrorConverter(),
    private val adapterInfoProvider: StartAppAdapterInfoProvider = StartAppAdapterInfoProvider(),
    private val sdkConfigurator: StartAppSdkConfigurator = StartAppSdkConfigurator(),
    private val dataParserFactory: MediationDataParserFactory = MediationDataParserFactory(),
    private val parametersConfiguratorFactory: StartAppParametersConfiguratorFactory =
        StartAppParametersConfiguratorFactory(),
    private val adFactory: StartAppAdFactory = StartAppAdFactory(),
    private val listenerFactory: StartAppListenerFactory = StartAppListenerFactory(),
) : MediatedInterstitialAdapter() {

    /**
     * Taken from the request credentials only after validation and passed to showAd; it stays null
     * until a valid load.
     */
    private var adTag: String? = null
    private var startAppAd: StartAppAd? = null
    /**
     * The same listener instance handles load callbacks and, through showAd, show callbacks.
     */
    private var interstitialListener: StartAppInterstitialListener? = null

    override fun getAdapterInfo(): MediatedAdapterInfo {
        // The adapter version is fixed here, while the network SDK version is read from the SDK on
        // each call.
        return MediatedAdapterInfo.Builder()
            .setAdapterVersion("5.0.1.0")
            .setNetworkName("startapp")
            .setNetworkSdkVersion(StartAppSDK.getVersion())
            .build()
    }

    override fun isLoaded(): Boolean {
        // False before any load, after onInvalidate, or while the SDK is still loading.
        return startAppAd?.isReady ?: false
    }

    override fun loadInterstitial(
        context: Context,
        listener: MediatedInterstitialAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        try {
            val dataParser = MediationDataParser(localExtras, serverExtras)
            val credentials = dataParser.requestCredentials

            val appId = credentials.applicationId
            val devId = credentials.developerId

            // Missing or empty ids fail with code 2 and return before the SDK is touched, so no
            // field changes.
            if (appId.isNullOrEmpty() || devId.isNullOrEmpty()) {
                listener.onInterstitialFailedToLoad(
                    MediatedAdRequestError(2, "Invalid ad request parameters")
                )
                return
            }

            adTag = credentials.adTag

            val parametersConfigurator = StartAppParametersConfigurator(dataParser)
            StartAppSDK.init(context, devId, appId, parametersConfigurator.createSdkAdPreferences(), false)
            // These two calls keep the SDK from showing ads on its own, so ads appear only through
            // showInterstitial.
            StartAppAd.disableSplash()
            StartAppAd.disableAutoInterstitial()
            sdkConfigurator.configure(context, dataParser)

            val adListener = StartAppInterstitialListener(errorConverter, listener)
            interstitialListener = adListener

            // The ad is stored at once, but the load result arrives later through adListener, and
            // isReady turns true only after a successful load.
            startAppAd = StartAppAd(context).apply {
                loadAd(
                    StartAppAd.AdMode.AUTOMATIC,
                    parametersConfigurator.createAdPreferences(),
                    adListener
                )
            }

        } catch (throwable: Throwable) {
            // Any throwable, including one from SDK init, is reported as code 1 with its message
            // or "Unknown reason".
            listener.onInterstitialFailedToLoad(
                MediatedAdRequestError(1, throwable.message ?: "Unknown reason")
            )
        }
    }

    override fun onInvalidate() {
        startAppAd = null
    }

    override fun showInterstitial(activity: Activity) {
        // Does nothing when no ad is held; a null adTag is passed through as it is.
        startAppAd?.showAd(adTag, interstitialListener)
    }

}
