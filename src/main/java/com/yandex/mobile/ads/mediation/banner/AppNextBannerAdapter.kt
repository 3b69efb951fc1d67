/*
 * Loads AppNext banners for the mediation banner contract. loadBanner reads the placement, size
 * and consent from the extras and rejects the request if the placement or size is missing. It then
 * initializes AppNext, builds a BannerView with a listener wrapper that reports to the mediation
 * listener, and starts a muted autoplay load. The view is kept so that onInvalidate can detach its
 * listener and destroy it, and any throwable during loading becomes a failure with code 1.
 */
package com.yandex.mobile.ads.mediation.banner

import android.content.Context
import com.appnext.banners.BannerAdRequest
import com.appnext.banners.BannerView
import com.appnext.base.Appnext
import com.monetization.ads.mediation.banner.MediatedBannerAdapter
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.yandex.mobile.ads.mediation.appnext.AppNextAdSizeConfigurator
import com.yandex.mobile.ads.mediation.appnext.AppNextAdapterErrorConverter
import com.yandex.mobile.ads.mediation.appnext.AppNextBannerListener
import com.yandex.mobile.ads.mediation.appnext.AppNextBannerListenerFactory
import com.yandex.mobile.ads.mediation.appnext.AppNextBannerViewFactory
import com.yandex.mobile.ads.mediation.appnext.AppNextDataParser
import com.yandex.mobile.ads.mediation.appnext.AppNextDataParserFactory
import com.yandex.mobile.ads.mediation.appnext.AppNextPrivacyConfigurator

/**
 * Mediation adapter that loads and displays AppNext banners.
 */
class AppNextBannerAdapter @JvmOverloads constructor(
    private val appNextAdapterErrorConverter: AppNextAdapterErrorConverter = AppNextAdapterErrorConverter(),
    private val appNextPrivacyConfigurator: AppNextPrivacyConfigurator = AppNextPrivacyConfigurator(),
    private val dataParserFactory: AppNextDataParserFactory = AppNextDataParserFactory(),
    private val adSizeConfigurator: AppNextAdSizeConfigurator = AppNextAdSizeConfigurator(),
    private val bannerViewFactory: AppNextBannerViewFactory = AppNextBannerViewFactory(),
    private val bannerListenerFactory: AppNextBannerListenerFactory = AppNextBannerListenerFactory(),
) : MediatedBannerAdapter() {

    /**
     * Kept only for teardown. onInvalidate releases it, and a new load overwrites it.
     */
    private var bannerView: BannerView? = null

    override fun loadBanner(
        context: Context,
        mediatedBannerAdapterListener: MediatedBannerAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        try {
            val dataParser = AppNextDataParser(localExtras, serverExtras)
            val placementId = dataParser.getPlacementId()
            val bannerSize = adSizeConfigurator.getBannerSize(dataParser)
            // Checked before Appnext.init, so bad parameters fail with code 2 without initializing
            // the SDK.
            if (placementId == null || bannerSize == null) {
                mediatedBannerAdapterListener.onAdFailedToLoad(
                    MediatedAdRequestError(2, "Invalid ad request parameters")
                )
                return
            }

            Appnext.init(context)

            val view = BannerView(context).apply {
                setPlacementId(placementId)
                setBannerSize(bannerSize)
            }
            bannerView = view
            // Consent is sent as a string parameter only when the parser returns a value;
            // otherwise no consent parameter is set.
            dataParser.getUserConsent()?.let { consent ->
                view.setParams("consent", consent.toString())
            }

            // Inside apply, this is the BannerView. It is passed to the wrapper together with the
            // mediation listener and the error converter.
            bannerView?.apply {
                setBannerListener(
                    AppNextBannerListener(
                        mediatedBannerAdapterListener,
                        appNextAdapterErrorConverter,
                        this
                    )
                )
                // Every load requests autoplay with sound muted.
                loadAd(
                    BannerAdRequest()
                        .setAutoPlay(true)
                        .setMute(true)
                )
            }

        } catch (error: Throwable) {
            // Uses code 1 and falls back to "Unknown reason" when the throwable has no message.
            // Code 2 stays reserved for invalid parameters.
            mediatedBannerAdapterListener.onAdFailedToLoad(
                MediatedAdRequestError(1, error.message ?: "Unknown reason")
            )
        }
    }

    override fun onInvalidate() {
        // The listener is detached before destroy, so the wrapper is no longer attached to the
        // view while it is being torn down.
        bannerView?.apply {
            setBannerListener(null)
            destroy()
        }
        bannerView = null
    }
}
