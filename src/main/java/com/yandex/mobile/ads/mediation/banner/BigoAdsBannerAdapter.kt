/*
 * Loads Bigo banner ads for the mediation host and also fetches bidder tokens for bidding.
 * loadBanner parses the extras and resolves the slot and banner size. loadAd then builds a request
 * and sends it either at once or after SDK initialization. The SDK answers through onAdLoaded or
 * onError on this same object. The listener field is shared state: loadBanner sets it, the SDK
 * callbacks forward through it, and onInvalidate clears it along with the stored ad, so later
 * callbacks do nothing or destroy the late ad.
 */
package com.yandex.mobile.ads.mediation.banner

import android.content.Context
import com.monetization.ads.mediation.banner.MediatedBannerAdapter
import com.monetization.ads.mediation.banner.MediatedBannerSize
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.yandex.mobile.ads.mediation.bigoads.BigoAdSizeConfigurator
import com.yandex.mobile.ads.mediation.bigoads.BigoAdapterInfoProvider
import com.yandex.mobile.ads.mediation.bigoads.BigoBannerListener
import com.yandex.mobile.ads.mediation.bigoads.BigoBidderTokenLoader
import com.yandex.mobile.ads.mediation.bigoads.BigoDataParser
import com.yandex.mobile.ads.mediation.bigoads.BigoErrorFactory
import com.yandex.mobile.ads.mediation.bigoads.BigoLoaderFactory
import com.yandex.mobile.ads.mediation.bigoads.BigoPrivacyConfigurator
import com.yandex.mobile.ads.mediation.bigoads.BigoRequestFactory
import com.yandex.mobile.ads.mediation.bigoads.BigoSdkInitializer
import sg.bigo.ads.BigoAdSdk
import sg.bigo.ads.ConsentOptions
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdLoadListener
import sg.bigo.ads.api.AdSize
import sg.bigo.ads.api.BannerAd
import sg.bigo.ads.api.BannerAdLoader
import sg.bigo.ads.api.BannerAdRequest

/**
 * Adapter for displaying banner ads from Bigo.
 *
 */
class BigoAdsBannerAdapter constructor(
    private val adapterInfoProvider: BigoAdapterInfoProvider = BigoAdapterInfoProvider(),
    private val adSizeConfigurator: BigoAdSizeConfigurator = BigoAdSizeConfigurator(),
    private val requestFactory: BigoRequestFactory = BigoRequestFactory(),
    private val loaderFactory: BigoLoaderFactory = BigoLoaderFactory(),
    private val errorFactory: BigoErrorFactory = BigoErrorFactory(),
    private val initializer: BigoSdkInitializer = BigoSdkInitializer(),
    private val dataParserFactory: BigoDataParser.BigoDataParserFactory = BigoDataParser.BigoDataParserFactory(),
    private val bidderTokenLoader: BigoBidderTokenLoader = BigoBidderTokenLoader(initializer, dataParserFactory),
    private val privacyConfigurator: BigoPrivacyConfigurator = BigoPrivacyConfigurator()
) : MediatedBannerAdapter(), AdLoadListener<BannerAd>, MediatedBidderTokenLoader {

    /**
     * Created in loadBanner and cleared in onInvalidate; a null value is how onAdLoaded recognises
     * an invalidated adapter.
     */
    private var listener: BigoBannerListener? = null
    /**
     * Set only in onAdLoaded and destroyed in onInvalidate; it stays null until an ad actually
     * arrives.
     */
    private var currentAd: BannerAd? = null

    override fun getAdapterInfo(): MediatedAdapterInfo =
        adapterInfoProvider.getAdapterInfo()

    override fun getShouldTrackImpressionAutomatically(): Boolean = false

    override fun loadBanner(
        context: Context,
        mediatedBannerAdapterListener: MediatedBannerAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        // Any throwable from parsing, size resolution or starting the load becomes a failure with
        // code 1 and the throwable's message, or "Unknown reason" when it has none.
        try {
            val dataParser = BigoDataParser(localExtras, serverExtras, 0)
            val gdprConsent = dataParser.getUserConsent()
            // Consent is passed to the SDK only when the parser yields a value; otherwise the
            // SDK's GDPR consent is left untouched.
            gdprConsent?.let { BigoAdSdk.setUserConsent(context, ConsentOptions.GDPR, it) }
            val slotInfo = dataParser.getSlotInfo()
            val bid = dataParser.getBid()
            val appId = slotInfo?.appId
            val slotId = slotInfo?.slotId
            val expectedBannerWidth = dataParser.getExpectedBannerWidth()
            val expectedBannerHeight = dataParser.getExpectedBannerHeight()
            val fallbackWidth = dataParser.getBannerWidth()
            val fallbackHeight = dataParser.getBannerHeight()
            // Both expected dimensions must be present to be used. If either is missing, for
            // example an expected width of 320 with no expected height, the plain banner width and
            // height are used instead, and the configurator may still yield null.
            val bannerSize = if (expectedBannerWidth != null && expectedBannerHeight != null) {
                adSizeConfigurator.configureAdSize(expectedBannerWidth, expectedBannerHeight)
            } else {
                adSizeConfigurator.configureAdSize(fallbackWidth, fallbackHeight)
            }

            // The listener is stored before validation, so even a request rejected below leaves a
            // non-null listener until onInvalidate.
            this.listener = BigoBannerListener(mediatedBannerAdapterListener, errorFactory)

            // isNullOrEmpty rejects missing slot info as well as blank ids; the error factory
            // receives the raw slot info and size.
            if (appId.isNullOrEmpty() || slotId.isNullOrEmpty() || bannerSize == null) {
                mediatedBannerAdapterListener.onAdFailedToLoad(
                    errorFactory.createInvalidParametersError(slotInfo, bannerSize)
                )
                return
            }

            loadAd(context, appId, slotId, bannerSize, bid)
        } catch (throwable: Throwable) {
            mediatedBannerAdapterListener.onAdFailedToLoad(
                MediatedAdRequestError(
                    1,
                    throwable.message ?: "Unknown reason"
                )
            )
        }
    }

    /**
     * Builds a loader that reports back to this adapter's onAdLoaded and onError, then sends the
     * request either immediately or once initialization completes.
     */
    private fun loadAd(context: Context, appId: String, slotId: String, bannerSize: AdSize, bid: String?) {
        val loader = BannerAdLoader.Builder().withAdLoadListener(this).build()
        val requestBuilder = BannerAdRequest.Builder().withAdSizes(bannerSize).withSlotId(slotId)
        // An empty bid string is treated like no bid, so the request is made without one.
        if (!bid.isNullOrEmpty()) {
            requestBuilder.withBid(bid)
        }
        val request = requestBuilder.build()

        if (BigoAdSdk.isInitialized()) {
            loader.loadAd(request)
        } else {
            // The ad is requested once the SDK has finished initializing
            val initListener = BigoAdSdk.InitListener { loader.loadAd(request) }
            // The request built above is captured by the callback, so nothing is sent until
            // initialization with this app id reports completion.
            initializer.initialize(context, appId, initListener)
        }
    }

    override fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener
    ) {
        // Width and height come from the "width" and "height" extras; a missing or non-numeric
        // value such as "320px" becomes null before it reaches the configurator.
        val adSize = adSizeConfigurator.configureAdSize(
            extras[SERVER_EXTRA_AD_WIDTH]?.toIntOrNull(),
            extras[SERVER_EXTRA_AD_HEIGHT]?.toIntOrNull()
        )
        if (adSize != null) {
            // The SDK size is converted to the mediation size type that the token loader takes.
            val bannerSize = MediatedBannerSize(adSize.width, adSize.height)
            bidderTokenLoader.loadBidderToken(context, extras, listener, bannerSize)
        } else {
            listener.onBidderTokenFailedToLoad("Invalid ad request parameters")
        }
    }

    /**
     * Load errors are forwarded only while a listener exists, so errors after onInvalidate are
     * dropped.
     */
    override fun onError(error: AdError) {
        listener?.onAdError(error)
    }

    /**
     * Dropping the listener turns later SDK callbacks into no-ops through the safe calls; an ad
     * loaded after it is destroyed.
     */
    override fun onInvalidate() {
        currentAd?.destroy()
        currentAd = null
        listener = null
    }

    override fun onAdLoaded(ad: BannerAd) {
        try {
            if (listener == null) {
                // An ad that loads after onInvalidate is destroyed at once.
                ad.destroy()
                return
            }
            // The ad is stored before the view lookup so onInvalidate can destroy it even if the
            // lookup fails or throws.
            currentAd = ad
            ad.setAdInteractionListener(listener)
            // A non-null ad view is reported as loaded; a null view becomes a failure with code 1.
            ad.adView()?.let { listener?.onAdLoaded(it) }
                ?: listener?.onAdFailedToLoad(
                    MediatedAdRequestError(
                        1,
                        "Failed to load ad - banner view is null"
                    )
                )
        } catch (exception: Exception) {
            // An exception thrown after the ad was stored leaves it in currentAd, so onInvalidate
            // still destroys it.
            listener?.onAdFailedToLoad(
                MediatedAdRequestError(
                    1,
                    exception.message ?: "Unknown reason"
                )
            )
        }
    }

    companion object {
        private const val SERVER_EXTRA_AD_WIDTH = "width"
        private const val SERVER_EXTRA_AD_HEIGHT = "height"
    }
}
