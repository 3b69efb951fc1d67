/*
 * Loads a banner ad through the Vungle SDK for the mediation host. Request parameters and a banner
 * size are parsed from the local and server extras. A BannerAd is then created, stored in bannerAd
 * and given a VungleAdListener. Finally SDK initialization starts with a VungleBannerInitCallback
 * that receives the host listener, this adapter and the ad markup. The bannerAd and initCallback
 * fields carry state between calls: a callback still stored when loadBanner runs again gets a
 * failure first. Bidder tokens need only the banner size taken from server extras, and
 * onInvalidate finishes the ad and detaches its listener.
 */
package com.yandex.mobile.ads.mediation.banner

import android.content.Context
import com.monetization.ads.mediation.banner.MediatedBannerAdapter
import com.monetization.ads.mediation.banner.MediatedBannerSize
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.vungle.ads.BannerAd
import com.vungle.ads.SdkAlreadyInitialized
import com.vungle.ads.VungleAds
import com.yandex.mobile.ads.mediation.vungle.BannerSizeConfigurator
import com.yandex.mobile.ads.mediation.vungle.BidderTokenProvider
import com.yandex.mobile.ads.mediation.vungle.ErrorFactory
import com.yandex.mobile.ads.mediation.vungle.VungleAdListener
import com.yandex.mobile.ads.mediation.vungle.VungleAdapterInfoProvider
import com.yandex.mobile.ads.mediation.vungle.VungleDataParser
import com.yandex.mobile.ads.mediation.vungle.VungleUserDataConfigurator

/**
 * Every collaborator defaults to a fresh instance; the internal constructor lets code inside the
 * module pass its own.
 */
public class VungleBannerAdapter internal constructor(
    internal val errorFactory: ErrorFactory = ErrorFactory(),
    private val sizeConfigurator: BannerSizeConfigurator = BannerSizeConfigurator(),
    private val adapterInfoProvider: VungleAdapterInfoProvider = VungleAdapterInfoProvider(),
    private val bidderTokenProvider: BidderTokenProvider = BidderTokenProvider(),
    private val userDataConfigurator: VungleUserDataConfigurator = VungleUserDataConfigurator(),
) : MediatedBannerAdapter(), MediatedBidderTokenLoader {

    /**
     * Set in loadBanner once parameters are valid and cleared only in onInvalidate; null means no
     * banner is held.
     */
    internal var bannerAd: BannerAd? = null
    /**
     * Only replaced in loadBanner and never reset in this class; a non-null value at the next
     * loadBanner is reported as a failure.
     */
    internal var initCallback: VungleBannerInitCallback? = null

    override fun getAdapterInfo(): MediatedAdapterInfo {
        return MediatedAdapterInfo.Builder()
            .setAdapterVersion("7.1.0.3")
            .setNetworkName("vungle")
            .setNetworkSdkVersion(VungleAds.getSdkVersion())
            .build()
    }

    /**
     * Returning false tells the host not to count impressions on its own.
     */
    override fun getShouldTrackImpressionAutomatically(): Boolean {
        return false
    }

    override fun loadBanner(
        context: Context,
        mediatedBannerAdapterListener: MediatedBannerAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>,
    ) {
        // A throwable from parsing, ad creation, configuration or init is sent to the listener
        // through errorFactory instead of leaving this method.
        try {
            val dataParser = VungleDataParser(localExtras = localExtras, serverExtras = serverExtras)

            val requestParams = dataParser.getRequestParams()
            val bannerSize = sizeConfigurator.getBannerSize(dataParser)
            // Missing params or an unsupported size fails with code 2 before any ad object exists,
            // so bannerAd keeps its old value.
            if (requestParams == null || bannerSize == null) {
                mediatedBannerAdapterListener.onAdFailedToLoad(
                    MediatedAdRequestError(2, "Invalid ad request parameters")
                )
                return
            }

            val ad = BannerAd(context, requestParams.placementId, bannerSize)
            // Stored before init starts, so onInvalidate can finish this ad even while
            // initialization is still pending.
            bannerAd = ad

            ad.adListener = VungleAdListener(mediatedBannerAdapterListener, errorFactory, ad)
            userDataConfigurator.configure(dataParser)

            val appId = requestParams.appId
            val adMarkup = dataParser.getAdMarkup()
            val currentCallback = initCallback

            // A previous initialization still pending is reported as failed before a new one starts
            if (currentCallback != null) {
                // The failure goes to the old callback's listener, not to the listener of this
                // call.
                currentCallback.listener.onAdFailedToLoad(
                    errorFactory.createError(
                        SdkAlreadyInitialized()
                    )
                )
            }

            val newCallback = VungleBannerInitCallback(mediatedBannerAdapterListener, this, adMarkup)
            // Only the stored reference changes; the earlier init call is not cancelled here.
            initCallback = newCallback

            VungleAds.init(context, appId, newCallback)
        } catch (throwable: Throwable) {
            mediatedBannerAdapterListener.onAdFailedToLoad(errorFactory.createError(throwable))
        }
    }

    override fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener,
    ) {
        val dataParser = VungleDataParser(
            localExtras = emptyMap(),
            serverExtras = extras,
        )
        // localExtras are empty because a token request supplies server extras only; a null size
        // fails the token without calling bidderTokenProvider.
        val bannerSize = sizeConfigurator.getBannerSize(dataParser)
        if (bannerSize != null) {
            val mediatedBannerSize = MediatedBannerSize(
                bannerSize.width,
                bannerSize.height,
            )
            bidderTokenProvider.loadToken(context, listener, mediatedBannerSize)
        } else {
            listener.onBidderTokenFailedToLoad("Invalid ad request parameters")
        }
    }

    override fun onInvalidate() {
        // finishAd runs before the listener is removed; the null-checking calls make a second
        // invalidate do nothing.
        bannerAd?.finishAd()
        bannerAd?.adListener = null
        bannerAd = null
    }
}
