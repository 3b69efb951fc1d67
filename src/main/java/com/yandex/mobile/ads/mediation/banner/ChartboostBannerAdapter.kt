/*
 * Loads a Chartboost banner for the mediation host and releases it on invalidation. loadBanner
 * validates the identifiers and size parsed from the extras, initializes the SDK and creates the
 * banner. It then wires one listener object to the banner's attach events and load results.
 * Success reaches the host only through the load callback set by the binder. The banner field is
 * the only state shared with onInvalidate, which detaches it.
 */
package com.yandex.mobile.ads.mediation.banner

import android.content.Context
import com.chartboost.sdk.ads.Banner
import com.monetization.ads.mediation.banner.MediatedBannerAdapter
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.yandex.mobile.ads.mediation.chartboost.ChartboostAdapterInfoProvider
import com.yandex.mobile.ads.mediation.chartboost.ChartboostBannerFactory
import com.yandex.mobile.ads.mediation.chartboost.ChartboostBannerListener
import com.yandex.mobile.ads.mediation.chartboost.ChartboostBannerListenerBinder
import com.yandex.mobile.ads.mediation.chartboost.ChartboostDataParser
import com.yandex.mobile.ads.mediation.chartboost.ChartboostErrorFactory
import com.yandex.mobile.ads.mediation.chartboost.ChartboostIdResolver
import com.yandex.mobile.ads.mediation.chartboost.ChartboostInfoFactory
import com.yandex.mobile.ads.mediation.chartboost.ChartboostInitializer
import com.yandex.mobile.ads.mediation.chartboost.ChartboostLoaderConfig
import com.yandex.mobile.ads.mediation.chartboost.ChartboostSizeResolver

/**
 * Adapter for displaying Chartboost banner Ads.
 *
 */
class ChartboostBannerAdapter : MediatedBannerAdapter() {

    /**
     * Every helper is built per adapter instance with fixed defaults, so none can be supplied from
     * outside.
     */
    private val adapterInfoProvider: ChartboostAdapterInfoProvider = ChartboostAdapterInfoProvider(ChartboostInfoFactory())
    private val initializer: ChartboostInitializer = ChartboostInitializer(ChartboostLoaderConfig())
    private val errorFactory: ChartboostErrorFactory = ChartboostErrorFactory()
    private val idResolver: ChartboostIdResolver = ChartboostIdResolver()
    private val bannerFactory: ChartboostBannerFactory = ChartboostBannerFactory()
    private val sizeResolver: ChartboostSizeResolver = ChartboostSizeResolver()
    private val listenerBinder: ChartboostBannerListenerBinder = ChartboostBannerListenerBinder()

    /**
     * Holds the banner created by the latest loadBanner until onInvalidate detaches and clears it.
     */
    private var banner: Banner? = null

    override fun getAdapterInfo(): MediatedAdapterInfo =
        adapterInfoProvider.getAdapterInfo()

    override fun loadBanner(
        context: Context,
        mediatedBannerAdapterListener: MediatedBannerAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        // The parser is created outside the try block, so a throw from its constructor reaches the
        // caller instead of the failure listener.
        val dataParser = ChartboostDataParser(localExtras, serverExtras)

        try {
            val identifiers = dataParser.getIdentifiers()
            val bannerSize = sizeResolver.resolveBannerSize(dataParser)

            // A missing value stops the load before any SDK call; the message embeds both values,
            // so a null one appears as "null".
            if (identifiers == null || bannerSize == null) {
                val message = "Invalid ad request parameters: identifiers - $identifiers, size - $bannerSize"
                mediatedBannerAdapterListener.onAdFailedToLoad(errorFactory.createInvalidRequestError(message))
                return
            }

            // Initialization runs on every valid request, before the banner is created.
            initializer.initialize(context, identifiers.appId, identifiers.appSignature, dataParser)
            val location = idResolver.resolveLocation(identifiers)
            val bannerListener = ChartboostBannerListener(mediatedBannerAdapterListener, errorFactory)
            val mediation = adapterInfoProvider.getMediation()
            val createdBanner = bannerFactory.createBanner(context, location, bannerSize, bannerListener, mediation)
            // The banner is stored before the listener wiring, so onInvalidate can detach it even
            // if a later step throws.
            banner = createdBanner
            createdBanner.addOnAttachStateChangeListener(bannerListener)
            bannerListener.bindBanner(createdBanner)
            // Once the binder's load callback fires, the banner itself is reported to the host as
            // the loaded view.
            banner?.let { loadedBanner ->
                listenerBinder.setLoadCallback(loadedBanner) {
                    mediatedBannerAdapterListener.onAdLoaded(loadedBanner)
                }
            }
        } catch (throwable: Throwable) {
            // throwable.message may be null and is passed to the error factory unchanged.
            mediatedBannerAdapterListener.onAdFailedToLoad(errorFactory.createInternalError(throwable.message))
        }
    }

    override fun onInvalidate() {
        banner?.detach()
        banner = null
    }
}
