/*
 * Loads Mintegral banners through the shared MintegralAdLoader and serves bidder tokens sized for
 * a banner. The public loadBanner resolves a size from the requested or default dimensions, checks
 * the ad unit data and wraps everything in a MintegralBannerLoadRequest that points back to this
 * adapter, then starts the load with app credentials and consent. The internal loadBanner builds
 * an MBBannerView, converting dp sizes to pixels, attaches listeners, starts a bid or plain load
 * and keeps the view. Two pieces of state, the pending request and the view, are both undone by
 * onInvalidate.
 */
package com.yandex.mobile.ads.mediation.banner

import android.content.Context
import android.content.res.Resources
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBBannerView
import com.monetization.ads.mediation.banner.MediatedBannerAdapter
import com.monetization.ads.mediation.banner.MediatedBannerSize
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.yandex.mobile.ads.mediation.mintegral.MintegralAdLoader
import com.yandex.mobile.ads.mediation.mintegral.MintegralAdapterInfoProvider
import com.yandex.mobile.ads.mediation.mintegral.MintegralBannerAdListener
import com.yandex.mobile.ads.mediation.mintegral.MintegralBannerSize
import com.yandex.mobile.ads.mediation.mintegral.MintegralBidderTokenLoader
import com.yandex.mobile.ads.mediation.mintegral.MintegralDensityConverter
import com.yandex.mobile.ads.mediation.mintegral.MintegralErrorConverter
import com.yandex.mobile.ads.mediation.mintegral.MintegralExtrasParser
import com.yandex.mobile.ads.mediation.mintegral.MintegralSizeMapper

class MintegralBannerAdapter : MediatedBannerAdapter(), MediatedBidderTokenLoader {

    /**
     * Assigned by the internal loadBanner; released and cleared in onInvalidate.
     */
    private var bannerView: MBBannerView? = null
    /**
     * Kept so onInvalidate can withdraw it from MintegralAdLoader; null before any load and after
     * invalidation.
     */
    private var loadedAd: MintegralBannerLoadRequest? = null

    private val adapterInfoProvider = MintegralAdapterInfoProvider()
    private val bidderTokenLoader = MintegralBidderTokenLoader()
    /**
     * Internal so the internal loadBanner can share it with MintegralBannerAdListener.
     */
    internal val errorFactory = MintegralErrorConverter()
    private val densityConverter = MintegralDensityConverter()
    private val sizeMapper = MintegralSizeMapper(densityConverter)

    override fun getAdapterInfo(): MediatedAdapterInfo =
        MediatedAdapterInfo.Builder()
            .setAdapterVersion("16.7.61.0")
            .setNetworkSdkVersion("MAL_16.7.61")
            .setNetworkName("mintegral")
            .build()

    override fun loadBanner(
        context: Context,
        mediatedBannerAdapterListener: MediatedBannerAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        val extrasParser = MintegralExtrasParser(localExtras, serverExtras)
        val width = extrasParser.getWidth()
        val height = extrasParser.getHeight()
        val defaultWidth = extrasParser.getDefaultWidth()
        val defaultHeight = extrasParser.getDefaultHeight()

        // The requested size is used only when both dimensions are given
        val bannerSize = if (width != null && height != null) {
            // For example, width 320 with height null falls back to the default pair; the mapper
            // may return null, which is handled below.
            sizeMapper.getMBBannerSize(width, height)
        } else {
            sizeMapper.getMBBannerSize(defaultWidth, defaultHeight)
        }

        try {
            val adUnitData = extrasParser.adUnitData
            val adMarkup = extrasParser.bidToken

            // Missing ad unit data or an unmappable size fails at once with the converter's
            // invalid-parameters error, and no request is created or stored.
            if (adUnitData == null || bannerSize == null) {
                mediatedBannerAdapterListener.onAdFailedToLoad(errorFactory.createInvalidParametersError())
                return
            }

            val load = MintegralBannerLoadRequest(
                parentAdapter = this,
                context = context,
                size = bannerSize,
                placementId = adUnitData.placementId,
                unitId = adUnitData.adUnitId,
                listener = mediatedBannerAdapterListener,
                adMarkup = adMarkup
            )

            MintegralAdLoader.loadAd(
                context = context,
                appId = adUnitData.appId,
                appKey = adUnitData.appKey,
                consent = extrasParser.gdprConsent,
                load = load
            )

            // The request is kept only after loadAd returns, so onInvalidate can hand it to
            // MintegralAdLoader.removeSelfFromLoader.
            loadedAd = load
        } catch (throwable: Throwable) {
            // Unexpected throws use code 2 with the fallback message "Failed to load ad", unlike
            // the invalid-parameters error above.
            mediatedBannerAdapterListener.onAdFailedToLoad(MediatedAdRequestError(
                2,
                throwable.message ?: "Failed to load ad"
            ))
        }
    }

    override fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener
    ) {
        val width = extras["width"]?.toIntOrNull()
        val height = extras["height"]?.toIntOrNull()

        // The mapper accepts null sizes; the token is requested with the mapped size, not the raw
        // extras.
        val bannerSize = sizeMapper.getMBBannerSize(width, height)
        if (bannerSize != null) {
            val mediatedBannerSize = MediatedBannerSize(
                bannerSize.width,
                bannerSize.height
            )

            bidderTokenLoader.loadBidderToken(
                context = context,
                listener = listener,
                size = mediatedBannerSize
            )
        } else {
            listener.onBidderTokenFailedToLoad("Invalid ad request parameters")
        }
    }

    override fun onInvalidate() {
        // The request is withdrawn from the loader before the reference is dropped; a second call
        // finds nothing to remove.
        loadedAd?.let {
            MintegralAdLoader.removeSelfFromLoader(it)
        }
        loadedAd = null
        bannerView?.release()
        bannerView = null
    }

    /**
     * Builds the actual view; every size given here is in dp.
     */
    internal fun loadBanner(
        context: Context,
        size: MintegralBannerSize,
        placementId: String,
        unitId: String,
        listener: MediatedBannerAdapterListener,
        bidResponse: String?
    ) {
        val view = MBBannerView(context)
        // Sizes are given in dp and converted to pixels
        val widthInPixels = (size.width * Resources.getSystem().displayMetrics.density).toInt()
        val heightInPixels = (size.height * Resources.getSystem().displayMetrics.density).toInt()
        view.init(BannerSize(5, widthInPixels, heightInPixels), placementId, unitId)
        view.setBannerAdListener(MintegralBannerAdListener(view, listener, errorFactory))
        // The layout listener gets the same pixel size that init received.
        view.viewTreeObserver.addOnGlobalLayoutListener(
            BannerViewLayoutListener(view, widthInPixels, heightInPixels)
        )
        // A non-empty bid response loads by bid; null or empty falls back to a plain load.
        if (!bidResponse.isNullOrEmpty()) {
            view.loadFromBid(bidResponse)
        } else {
            view.load()
        }
        // Stored after the load call, so onInvalidate can release this view.
        bannerView = view
    }
}
