/*
 * Loads and shows an AppLovin interstitial for the mediation host. loadInterstitial parses the
 * extras, applies consent with the parser's SDK key and reads the zone parameters. It then asks
 * the SDK initializer to initialize with the zone's key. The callback passed to the initializer
 * creates an interstitial loader, stores it in interstitialAd and loads the zone. Because zoneId
 * and interstitialAd are set only inside that callback, isLoaded stays false until it has run and
 * the loader reports loaded. showInterstitial and onInvalidate act on the stored loader, and
 * bidder tokens are delegated to the loader factory.
 */
package com.yandex.mobile.ads.mediation.interstitial

import android.app.Activity
import android.content.Context
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.yandex.mobile.ads.mediation.applovin.AppLovinAdLoadCallback
import com.yandex.mobile.ads.mediation.applovin.AppLovinAdapterInfoProvider
import com.yandex.mobile.ads.mediation.applovin.AppLovinErrorMapper
import com.yandex.mobile.ads.mediation.applovin.AppLovinLoaderFactory
import com.yandex.mobile.ads.mediation.applovin.AppLovinRequestParser
import com.yandex.mobile.ads.mediation.applovin.AppLovinSdkProvider
import com.yandex.mobile.ads.mediation.applovin.ConsentConfigurer
import com.yandex.mobile.ads.mediation.applovin.LoadedInterstitialAd
import com.yandex.mobile.ads.mediation.applovin.SdkInitializer

public class AppLovinInterstitialAdapter internal constructor() :
    MediatedInterstitialAdapter(),
    MediatedBidderTokenLoader {

    /**
     * Set only inside the init callback and never reset; isLoaded requires it to be non-null.
     */
    private var zoneId: String? = null
    private var interstitialAd: LoadedInterstitialAd? = null
    private val errorMapper = AppLovinErrorMapper()
    /**
     * The loader factory below is built on this same initializer instance.
     */
    private val sdkInitializer: SdkInitializer = AppLovinSdkProvider.getSdkInitializer()
    private val consentConfigurer: ConsentConfigurer = AppLovinSdkProvider.getConsentConfigurer()
    private val adapterInfoProvider = AppLovinAdapterInfoProvider(AppLovinAdapterInfoProvider.AdapterType.APPLOVIN)
    private val loaderFactory = AppLovinLoaderFactory(sdkInitializer)

    override fun getAdapterInfo(): MediatedAdapterInfo {
        return adapterInfoProvider.getAdapterInfo()
    }

    override fun isLoaded(): Boolean {
        // Both conditions must hold: zoneId is set and the stored loader reports loaded. After
        // onInvalidate the null loader makes this false.
        return zoneId != null && interstitialAd?.isLoaded() == true
    }

    override fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener,
    ) {
        loaderFactory.loadBidderToken(context, extras, listener, null)
    }

    override fun loadInterstitial(
        context: Context,
        listener: MediatedInterstitialAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>,
    ) {
        try {
            val requestParser = AppLovinRequestParser(localExtras = localExtras, serverExtras = serverExtras)
            val consent = requestParser.consent()
            // Consent is applied before the zone parameters are checked, so it still runs when the
            // request then fails with code 2.
            consentConfigurer.applyConsent(context, requestParser.sdkKey(), consent)
            val zoneInfo = requestParser.adUnitParams()
            if (zoneInfo == null) {
                listener.onInterstitialFailedToLoad(MediatedAdRequestError(2, "Invalid ad request parameters"))
                return
            }
            // Initialization uses the key from zoneInfo, which may differ from the key consent was
            // applied with.
            val sdkKey = zoneInfo.sdkKey()
            sdkInitializer.initialize(context, sdkKey) { sdk ->
                val adLoadCallback = AppLovinAdLoadCallback(errorMapper, listener)
                zoneId = zoneInfo.zoneId()
                val loader = sdk.adFactory().createInterstitialLoader(context)
                // Stored before load so onInvalidate can destroy a loader whose load is still
                // running.
                interstitialAd = loader
                loader.load(
                    zoneId = zoneInfo.zoneId(),
                    bidToken = requestParser.bidToken(),
                    callback = adLoadCallback,
                )
            }
        } catch (throwable: Throwable) {
            // Only the throwable's message, which may be null, reaches the error mapper.
            listener.onInterstitialFailedToLoad(errorMapper.mapError(throwable.message))
        }
    }

    override fun onInvalidate() {
        // destroy runs first, then the reference is dropped, while zoneId keeps its value.
        interstitialAd?.destroy()
        interstitialAd = null
    }

    override fun showInterstitial(activity: Activity) {
        // Does nothing when no loader is stored, for example before init has finished or after
        // onInvalidate.
        interstitialAd?.show()
    }
}
