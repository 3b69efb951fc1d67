/*
 * Loads a native ad from the StartApp SDK for the mediation layer. A data parser built from the
 * local and server extras supplies the application and developer IDs. If either ID is missing or
 * empty, a failure goes to the listener and the SDK is never touched. Otherwise the SDK is
 * initialized with those IDs and preferences from the parameters configurator, and the splash
 * screen is disabled. Further configuration is applied, then a native ad is created and loaded
 * with a listener that wraps the error converter, the assets creator and the mediation listener.
 * Any throwable along the way is reported as a load failure.
 */
package com.yandex.mobile.ads.mediation.nativeads

import android.content.Context
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapter
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener
import com.startapp.sdk.ads.nativead.StartAppNativeAd
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK
import com.yandex.mobile.ads.mediation.startapp.MediationDataParserFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppAdAssetsCreatorFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppAdListenerFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppAdapterErrorConverter
import com.yandex.mobile.ads.mediation.startapp.StartAppAdapterInfoProvider
import com.yandex.mobile.ads.mediation.startapp.StartAppBitmapDrawableFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppNativeAdFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppParametersConfiguratorFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppSdkConfigurator

class StartAppNativeAdapter @JvmOverloads constructor(
    private val startAppAdapterErrorConverter: StartAppAdapterErrorConverter = StartAppAdapterErrorConverter(),
    private val adapterInfoProvider: StartAppAdapterInfoProvider = StartAppAdapterInfoProvider(),
    private val startAppSdkConfigurator: StartAppSdkConfigurator = StartAppSdkConfigurator(),
    private val dataParserFactory: MediationDataParserFactory = MediationDataParserFactory(),
    private val parametersConfiguratorFactory: StartAppParametersConfiguratorFactory =
        StartAppParametersConfiguratorFactory(),
    private val adAssetsCreatorFactory: StartAppAdAssetsCreatorFactory =
        StartAppAdAssetsCreatorFactory(),
    private val nativeAdFactory: StartAppNativeAdFactory = StartAppNativeAdFactory(),
    private val adListenerFactory: StartAppAdListenerFactory = StartAppAdListenerFactory()
) : MediatedNativeAdapter() {
    /**
     * Holds the ad created by the latest loadAd call that passed the credential check; each such
     * call replaces it.
     */
    private var nativeAd: StartAppNativeAd? = null

    /**
     * Adapter version and network name are fixed strings, while the network SDK version is read
     * from StartAppSDK each time this is called.
     */
    override fun getAdapterInfo(): MediatedAdapterInfo =
        MediatedAdapterInfo.Builder()
            .setAdapterVersion("5.0.1.0")
            .setNetworkName("startapp")
            .setNetworkSdkVersion(StartAppSDK.getVersion())
            .build()

    override fun loadAd(
        context: Context,
        mediatedNativeAdapterListener: MediatedNativeAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        try {
            val dataParser = dataParserFactory.create(localExtras, serverExtras)
            val credentials = dataParser.requestCredentials

            val appId = credentials.applicationId
            val devId = credentials.developerId

            // Both IDs must be non-empty: an appId of "" with any devId takes this branch, reports
            // code 2 and skips SDK init.
            if (appId.isNullOrEmpty() || devId.isNullOrEmpty()) {
                mediatedNativeAdapterListener.onAdFailedToLoad(
                    MediatedAdRequestError(
                        2,
                        "Invalid ad request parameters"
                    )
                )
            } else {
                val parametersConfigurator = parametersConfiguratorFactory.create(dataParser)
                // The developer ID is passed before the application ID, the reverse of how they
                // are read above.
                StartAppSDK.init(
                    context,
                    devId,
                    appId,
                    parametersConfigurator.createSdkAdPreferences(),
                    false
                )
                StartAppAd.disableSplash()
                startAppSdkConfigurator.configure(context, dataParser)

                val adAssetsCreator = adAssetsCreatorFactory.create(context, StartAppBitmapDrawableFactory())

                nativeAd = nativeAdFactory.create(context)
                val adPreferences = parametersConfigurator.createNativeAdPreferences()

                // Takes a local non-null copy of the mutable field so the listener and the load
                // call use the same ad instance.
                val requestAd = nativeAd ?: return

                // Load results come back through this listener, which holds the ad, the converter
                // and the assets creator, so the mediation listener is notified from there rather
                // than from this method.
                val adListener = adListenerFactory.create(
                    requestAd,
                    startAppAdapterErrorConverter,
                    adAssetsCreator,
                    mediatedNativeAdapterListener
                )
                requestAd.loadAd(adPreferences, adListener)
            }
        } catch (throwable: Throwable) {
            // Covers everything from parsing up to the loadAd call itself; a throwable with a null
            // message is reported as "Unknown reason" with code 1.
            mediatedNativeAdapterListener.onAdFailedToLoad(
                MediatedAdRequestError(
                    1,
                    throwable.message ?: "Unknown reason"
                )
            )
        }
    }
}
