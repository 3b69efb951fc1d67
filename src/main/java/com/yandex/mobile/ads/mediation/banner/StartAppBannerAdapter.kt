/*
 * Loads a StartApp banner for a mediation request. loadBanner reads the credentials and a sized
 * request from the local and server extras. If any of the three is missing, it rejects the request
 * before touching the SDK; otherwise it initializes and configures the StartApp SDK and hands off
 * to loadBannerAd. loadBannerAd creates the Banner, attaches a StartAppBannerListener that reports
 * back to the mediation listener, and starts loading at the requested size. The banner is kept in
 * a field so onInvalidate can detach and hide it later.
 */
package com.yandex.mobile.ads.mediation.banner

import android.content.Context
import com.monetization.ads.mediation.banner.MediatedBannerAdapter
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.startapp.sdk.ads.banner.Banner
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK
import com.startapp.sdk.adsbase.model.AdPreferences
import com.yandex.mobile.ads.mediation.startapp.StartAppAdRequest
import com.yandex.mobile.ads.mediation.startapp.StartAppAdSizeConfigurator
import com.yandex.mobile.ads.mediation.startapp.StartAppAdapterErrorConverter
import com.yandex.mobile.ads.mediation.startapp.StartAppAdapterInfoProvider
import com.yandex.mobile.ads.mediation.startapp.StartAppBannerFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppBannerListener
import com.yandex.mobile.ads.mediation.startapp.StartAppBannerListenerFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppParametersConfigurator
import com.yandex.mobile.ads.mediation.startapp.StartAppParametersConfiguratorFactory
import com.yandex.mobile.ads.mediation.startapp.StartAppSdkConfigurator
import com.yandex.mobile.ads.mediation.startapp.MediationDataParser
import com.yandex.mobile.ads.mediation.startapp.MediationDataParserFactory

class StartAppBannerAdapter @JvmOverloads constructor(
    private val startAppAdapterErrorConverter: StartAppAdapterErrorConverter = StartAppAdapterErrorConverter(),
    private val adapterInfoProvider: StartAppAdapterInfoProvider = StartAppAdapterInfoProvider(),
    private val startAppAdSizeConfigurator: StartAppAdSizeConfigurator = StartAppAdSizeConfigurator(),
    private val startAppSdkConfigurator: StartAppSdkConfigurator = StartAppSdkConfigurator(),
    private val dataParserFactory: MediationDataParserFactory = MediationDataParserFactory(),
    private val parametersConfiguratorFactory: StartAppParametersConfiguratorFactory =
        StartAppParametersConfiguratorFactory(),
    private val bannerFactory: StartAppBannerFactory = StartAppBannerFactory(),
    private val bannerListenerFactory: StartAppBannerListenerFactory =
        StartAppBannerListenerFactory()
) : MediatedBannerAdapter() {

    /**
     * Reports a fixed adapter version and network name, plus whatever version the linked StartApp
     * SDK returns at runtime.
     */
    override fun getAdapterInfo(): MediatedAdapterInfo =
        MediatedAdapterInfo.Builder()
            .setAdapterVersion("5.0.1.0")
            .setNetworkName("startapp")
            .setNetworkSdkVersion(StartAppSDK.getVersion())
            .build()

    override fun getShouldTrackImpressionAutomatically(): Boolean = false

    /**
     * Holds the banner most recently created by loadBannerAd; it is null before any load and after
     * onInvalidate.
     */
    private var banner: Banner? = null

    override fun loadBanner(
        context: Context,
        mediatedBannerAdapterListener: MediatedBannerAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        try {
            val mediationDataParser = MediationDataParser(localExtras, serverExtras)
            val credentials = mediationDataParser.requestCredentials

            val applicationId = credentials.applicationId
            val developerId = credentials.developerId
            // The size request is computed before validation so that a null result is rejected in
            // the same check as the ids.
            val adRequest = startAppAdSizeConfigurator.adRequest(mediationDataParser)

            // An empty id is treated the same as a null one, and any failure here reports code 2
            // and returns before StartAppSDK.init runs.
            if (adRequest == null || applicationId.isNullOrEmpty() || developerId.isNullOrEmpty()) {
                mediatedBannerAdapterListener.onAdFailedToLoad(
                    MediatedAdRequestError(
                        2,
                        "Invalid ad request parameters"
                    )
                )
                return
            }

            val startAppParametersConfigurator = StartAppParametersConfigurator(
                mediationDataParser
            )
            // The SDK is initialized on every successful validation, using the developer and
            // application ids and the SDK-level preferences built from the same parser.
            StartAppSDK.init(
                context, developerId, applicationId, startAppParametersConfigurator.createSdkAdPreferences(), false
            )
            // Disabling the splash and applying the extra SDK configuration both happen after init
            // and before the banner is created.
            StartAppAd.disableSplash()
            startAppSdkConfigurator.configure(context, mediationDataParser)

            loadBannerAd(
                context, startAppParametersConfigurator.createAdPreferences(), mediatedBannerAdapterListener, adRequest
            )
        } catch (e: Throwable) {
            // Any throwable from parsing, SDK setup or banner creation is reported as code 1, with
            // its message or "Unknown reason" when it has none; nothing is rethrown.
            mediatedBannerAdapterListener.onAdFailedToLoad(
                MediatedAdRequestError(
                    1, e.message ?: "Unknown reason"
                )
            )
        }
    }

    override fun onInvalidate() {
        // A second call is harmless: the first one nulls the field, so later calls skip this
        // block.
        banner?.apply {
            setBannerListener(null)
            hideBanner()
        }
        banner = null
    }

    private fun loadBannerAd(
        context: Context,
        preferences: AdPreferences,
        listener: MediatedBannerAdapterListener,
        adRequest: StartAppAdRequest
    ) {
        // Each call replaces the field with a new Banner. The listener receives this same banner
        // instance, and the load uses the width and height from adRequest, for example 320 and 50
        // for a request sized that way.
        banner = Banner(context, preferences).apply {
            setBannerListener(
                StartAppBannerListener(
                    this,
                    startAppAdapterErrorConverter,
                    listener
                )
            )
            loadAd(adRequest.width, adRequest.height)
        }
    }
}
