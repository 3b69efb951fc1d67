/*
 * Loads AppLovin banners and bidder tokens for the mediation layer. loadBanner parses the extras,
 * applies consent and picks a size. Only when both the size and the ad unit are present does it
 * initialize the SDK; the callback creates the banner, stores it in activeBanner and starts its
 * load with the zone id and bid token. onInvalidate calls a() on the stored banner and clears the
 * field. loadBidderToken reads width and height from the extras, converts them to a size and hands
 * the request to bidderTokenLoader.
 */
package com.yandex.mobile.ads.mediation.banner

import android.content.Context
import com.monetization.ads.mediation.banner.MediatedBannerAdapter
import com.monetization.ads.mediation.banner.MediatedBannerSize
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.yandex.mobile.ads.mediation.applovin.AppLovinAdapterInfoProvider
import com.yandex.mobile.ads.mediation.applovin.AppLovinAdSizeConfigurator
import com.yandex.mobile.ads.mediation.applovin.AppLovinBannerListener
import com.yandex.mobile.ads.mediation.applovin.AppLovinBannerWrapper
import com.yandex.mobile.ads.mediation.applovin.AppLovinErrorMapper
import com.yandex.mobile.ads.mediation.applovin.AppLovinLoaderFactory
import com.yandex.mobile.ads.mediation.applovin.AppLovinRequestParser
import com.yandex.mobile.ads.mediation.applovin.AppLovinSdkProvider
import com.yandex.mobile.ads.mediation.applovin.ConsentConfigurer
import com.yandex.mobile.ads.mediation.applovin.SdkInitializer

/**
 * All collaborators are created per adapter instance. The SDK initializer and the consent
 * configurer are obtained from AppLovinSdkProvider.
 */
class AppLovinBannerAdapter : MediatedBannerAdapter(), MediatedBidderTokenLoader {

    /**
     * This field is assigned only inside the SDK initialization callback. It stays null until that
     * callback runs, and onInvalidate then has nothing to act on.
     */
    private var activeBanner: AppLovinBannerWrapper? = null

    private val errorConverter = AppLovinErrorMapper()

    private val adSizeConverter = AppLovinAdSizeConfigurator()

    private val sdkInitializer: SdkInitializer = AppLovinSdkProvider.getSdkInitializer()

    private val consentConfigurer: ConsentConfigurer = AppLovinSdkProvider.getConsentConfigurer()

    private val networkInfo =
        AppLovinAdapterInfoProvider(AppLovinAdapterInfoProvider.AdapterType.APPLOVIN)

    /**
     * bidderTokenLoader shares the same sdkInitializer that loadBanner uses, so banner loads and
     * token loads go through one initializer.
     */
    private val bidderTokenLoader = AppLovinLoaderFactory(sdkInitializer)

    override fun getAdapterInfo(): MediatedAdapterInfo = networkInfo.getAdapterInfo()

    override fun loadBanner(
        context: Context,
        mediatedBannerAdapterListener: MediatedBannerAdapter.MediatedBannerAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        // This try covers the synchronous steps. An exception in the initialize callback is caught
        // here only if that callback runs before initialize returns.
        try {
            val requestParser = AppLovinRequestParser(localExtras, serverExtras)
            // Consent is applied before any SDK initialization, using the key and consent read
            // from the request parser.
            consentConfigurer.applyConsent(context, requestParser.sdkKey(), requestParser.consent())
            val adUnit = requestParser.adUnitParams()
            val adWidthOption = requestParser.g()
            val adHeightOption = requestParser.f()
            val fallbackAdWidth = requestParser.e()
            val fallbackAdHeight = requestParser.d()
            // The primary width and height are used only when both are present. Otherwise the
            // fallback pair is used, and either path may yield null.
            val mediatedAdSize = if (adWidthOption != null && adHeightOption != null) {
                adSizeConverter.getAdSize(adWidthOption, adHeightOption)
            } else {
                adSizeConverter.getAdSize(fallbackAdWidth, fallbackAdHeight)
            }

            // If the size or the ad unit is missing, the request fails at once with code 2 and the
            // SDK is never initialized.
            if (mediatedAdSize != null && adUnit != null) {
                // The banner is created and loaded only in this callback, once initialize supplies
                // the SDK instance.
                sdkInitializer.initialize(context, adUnit.sdkKey()) { appLovinSdk ->
                    val banner = appLovinSdk.adFactory()
                        .a(context, mediatedAdSize)
                        .also { activeBanner = it }
                    val appLovinListener = AppLovinBannerListener(errorConverter, mediatedBannerAdapterListener)
                    banner.a(adUnit.zoneId(), requestParser.bidToken(), appLovinListener)
                }
            } else {
                mediatedBannerAdapterListener.onAdFailedToLoad(
                    MediatedAdRequestError(
                        2,
                        "Invalid ad request parameters"
                    )
                )
            }
        } catch (error: Throwable) {
            // error.message can be null, and it is passed to mapError unchanged.
            mediatedBannerAdapterListener.onAdFailedToLoad(errorConverter.mapError(error.message))
        }
    }

    /**
     * Clearing the reference after a() makes a repeated invalidate a no-op.
     */
    override fun onInvalidate() {
        activeBanner?.a()
        activeBanner = null
    }

    override fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener
    ) {
        // A missing or non-numeric width or height becomes null, and getAdSize decides whether a
        // usable size results.
        val adWidth = extras["width"]?.toIntOrNull()
        val adHeight = extras["height"]?.toIntOrNull()
        val mediatedAdSize = adSizeConverter.getAdSize(adWidth, adHeight)

        if (mediatedAdSize != null) {
            // The configured size is copied into a MediatedBannerSize for the token loader, so
            // width 320 and height 50 become MediatedBannerSize(320, 50).
            val size = MediatedBannerSize(mediatedAdSize.width, mediatedAdSize.height)
            bidderTokenLoader.loadBidderToken(context, extras, listener, size)
        } else {
            // A null size fails the token request at once, without calling bidderTokenLoader.
            listener.onBidderTokenFailedToLoad("Invalid ad request parameters")
        }
    }
}
