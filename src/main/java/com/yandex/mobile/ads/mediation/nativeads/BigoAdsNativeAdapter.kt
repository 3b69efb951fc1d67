/*
 * Loads a single Bigo native ad for the mediation layer and returns it as a mediated native ad.
 * loadAd parses the extras and applies GDPR consent. It then stores a BigoAdsNativeLoadListener in
 * shared state and starts the request. The adapter itself is registered as the Bigo load listener,
 * so onError and onAdLoaded send results through that stored listener. The SDK is initialized on
 * demand before the request is sent, and bidder tokens are delegated to BigoBidderTokenLoader.
 */
package com.yandex.mobile.ads.mediation.nativeads

import android.content.Context
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.monetization.ads.mediation.nativeads.MediatedNativeAdAssets
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapter
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener
import com.yandex.mobile.ads.mediation.bigoads.BigoAdsAssetsCreator
import com.yandex.mobile.ads.mediation.bigoads.BigoAdsMediaBinder
import com.yandex.mobile.ads.mediation.bigoads.BigoAdsMediatedNativeAdFactory
import com.yandex.mobile.ads.mediation.bigoads.BigoAdsNativeLoadListener
import com.yandex.mobile.ads.mediation.bigoads.BigoAdsNativeRenderer
import com.yandex.mobile.ads.mediation.bigoads.BigoBidderTokenLoader
import com.yandex.mobile.ads.mediation.bigoads.BigoDataParser
import com.yandex.mobile.ads.mediation.bigoads.BigoErrorFactory
import com.yandex.mobile.ads.mediation.bigoads.BigoMediatedNativeAd
import com.yandex.mobile.ads.mediation.bigoads.BigoLoaderFactory
import com.yandex.mobile.ads.mediation.bigoads.BigoNativeViewBinder
import com.yandex.mobile.ads.mediation.bigoads.BigoPrivacyConfigurator
import com.yandex.mobile.ads.mediation.bigoads.BigoRequestFactory
import com.yandex.mobile.ads.mediation.bigoads.BigoSdkInitializer
import sg.bigo.ads.BigoAdSdk
import sg.bigo.ads.ConsentOptions
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdLoadListener
import sg.bigo.ads.api.NativeAd
import sg.bigo.ads.api.NativeAdLoader
import sg.bigo.ads.api.NativeAdRequest

/**
 * Every dependency has a default instance. bidderTokenLoader is built from the same initializer
 * and parser factory that the adapter receives.
 */
internal class BigoAdsNativeAdapter(
    private val errorFactory: BigoErrorFactory = BigoErrorFactory(),
    private val initializer: BigoSdkInitializer = BigoSdkInitializer(),
    private val requestFactory: BigoRequestFactory = BigoRequestFactory(),
    private val loaderFactory: BigoLoaderFactory = BigoLoaderFactory(),
    private val dataParserFactory: BigoDataParser.BigoDataParserFactory = BigoDataParser.BigoDataParserFactory(),
    private val bidderTokenLoader: BigoBidderTokenLoader =
        BigoBidderTokenLoader(initializer, dataParserFactory),
    private val privacyConfigurator: BigoPrivacyConfigurator = BigoPrivacyConfigurator(),
    private val bigoAdsAssetsCreator: BigoAdsAssetsCreator = BigoAdsAssetsCreator(),
    private val bigoAdsMediatedNativeAdFactory: BigoAdsMediatedNativeAdFactory =
        BigoAdsMediatedNativeAdFactory()
) : MediatedNativeAdapter(), AdLoadListener<NativeAd>, MediatedBidderTokenLoader {

    /**
     * Set on each loadAd call and read by the Bigo callbacks and by isLoaded. A later loadAd
     * replaces it, so callbacks reach only the most recent request's listener.
     */
    private var adLoadListener: BigoAdsNativeLoadListener? = null

    override fun loadAd(
        context: Context,
        mediatedNativeAdapterListener: MediatedNativeAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        // Any throwable from parsing, consent setup or starting the load is reported as a load
        // failure with code 1, carrying the exception message or a fallback text.
        try {
            val parser = BigoDataParser(localExtras, serverExtras, 0)
            val slotInfo = parser.getSlotInfo()
            val appId = slotInfo?.appId
            val slotId = slotInfo?.slotId
            val bidToken = parser.getBid()
            val userConsent = parser.getUserConsent()
            // Consent is only passed to the SDK when the extras carry a value; otherwise no
            // consent call is made.
            if (userConsent != null) {
                BigoAdSdk.setUserConsent(context, ConsentOptions.GDPR, userConsent)
            }

            // Created before validation, so it is in place before startNativeLoad can trigger
            // onError or onAdLoaded.
            adLoadListener = BigoAdsNativeLoadListener(
                mediatedNativeAdapterListener,
                errorFactory
            )

            // Both ids are required. A missing slotInfo makes both null, and an empty slotId fails
            // too. In either case the error carries slotInfo and no request is made.
            if (appId.isNullOrEmpty() || slotId.isNullOrEmpty()) {
                mediatedNativeAdapterListener.onAdFailedToLoad(
                    errorFactory.createInvalidParametersError(slotInfo)
                )
                return
            }

            startNativeLoad(context, appId, slotId, bidToken)
        } catch (e: Throwable) {
            mediatedNativeAdapterListener.onAdFailedToLoad(
                MediatedAdRequestError(1, e.message ?: "Unknown reason")
            )
        }
    }

    override fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener
    ) {
        bidderTokenLoader.loadBidderToken(
            context,
            extras,
            listener,
            null
        )
    }

    /**
     * Bigo failures go to the stored listener; if loadAd never ran, the error is dropped.
     */
    override fun onError(error: AdError) {
        adLoadListener?.onAdError(error)
    }

    override fun onAdLoaded(ad: NativeAd) {
        // With no stored listener there is nobody to notify, so the ad is ignored.
        val listener = adLoadListener ?: return

        val nativeRenderer = BigoAdsNativeRenderer(
            ad,
            BigoNativeViewBinder(),
            BigoAdsMediaBinder()
        )
        // The Bigo ad's text fields are copied into the mediation assets, with the advertiser used
        // as the sponsored label.
        val nativeAdAssets = MediatedNativeAdAssets.Builder()
            .setBody(ad.description)
            .setTitle(ad.title)
            .setCallToAction(ad.callToAction)
            .setWarning(ad.warning)
            .setSponsored(ad.advertiser)
            .build()

        listener.notifyAdLoaded(
            BigoMediatedNativeAd(
                ad,
                nativeRenderer,
                nativeAdAssets,
                listener
            )
        )
    }

    /**
     * Returns null when no load has started; otherwise returns what the stored listener reports.
     */
    fun isLoaded(): Boolean? = adLoadListener?.isLoaded()

    private fun startNativeLoad(
        context: Context,
        appId: String,
        slotId: String,
        bidToken: String?
    ) {
        // The adapter is the loader's listener, which is why results arrive in onError and
        // onAdLoaded.
        val builtLoader = NativeAdLoader.Builder()
            .withAdLoadListener(this@BigoAdsNativeAdapter)
            .build()
        val requestBuilder = NativeAdRequest.Builder().withSlotId(slotId)
        // The bid token is only attached when bidding provided one
        val adRequest = (if (!bidToken.isNullOrEmpty()) requestBuilder.withBid(bidToken) else requestBuilder)
            .build()

        // If the SDK is already initialized, the request is sent at once. Otherwise appId is used
        // only for initialization, and the same request is sent from the init callback.
        if (BigoAdSdk.isInitialized()) {
            builtLoader.loadAd(adRequest)
        } else {
            initializer.initialize(
                context,
                appId,
                BigoAdSdk.InitListener {
                    builtLoader.loadAd(adRequest)
                }
            )
        }
    }
}
