/*
 * Loads a Unity Ads banner for a mediation request. loadBanner parses the game id, placement id
 * and banner size from the extras and requires an Activity context. It then builds a BannerView
 * with a UnityAdsBannerListener attached. If the Unity Ads SDK is already initialized, the view
 * loads at once; otherwise UnityAdsLoader initializes the SDK and receives a
 * UnityAdsBannerLoadListener that holds this adapter. The bannerView field is shared with that
 * path and cleared by onInvalidate.
 */
package com.yandex.mobile.ads.mediation.banner

import android.app.Activity
import android.content.Context
import com.monetization.ads.mediation.banner.MediatedBannerAdapter
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.BannerView
import com.yandex.mobile.ads.mediation.unityads.UnityAdsAdSizeConfigurator
import com.yandex.mobile.ads.mediation.unityads.UnityAdsAdapterErrorConverter
import com.yandex.mobile.ads.mediation.unityads.UnityAdsAdapterInfoProvider
import com.yandex.mobile.ads.mediation.unityads.UnityAdsBannerAdFactory
import com.yandex.mobile.ads.mediation.unityads.UnityAdsBannerListener
import com.yandex.mobile.ads.mediation.unityads.UnityAdsDataParser
import com.yandex.mobile.ads.mediation.unityads.UnityAdsLoader

/**
 * errorConverter is internal rather than private, so same-module code that is handed this adapter
 * can read it.
 */
class UnityAdsBannerAdapter @JvmOverloads constructor(
    internal val errorConverter: UnityAdsAdapterErrorConverter = UnityAdsAdapterErrorConverter(),
    private val adapterInfoProvider: UnityAdsAdapterInfoProvider = UnityAdsAdapterInfoProvider(),
    private val adSizeConfigurator: UnityAdsAdSizeConfigurator = UnityAdsAdSizeConfigurator(),
    private val unityAdsBannerAdFactory: UnityAdsBannerAdFactory = UnityAdsBannerAdFactory()
) : MediatedBannerAdapter() {

    override fun getAdapterInfo(): MediatedAdapterInfo =
        adapterInfoProvider.getAdapterInfo()

    override fun getShouldTrackImpressionAutomatically(): Boolean = false

    /**
     * Internal and mutable, so same-module code holding this adapter, such as the
     * UnityAdsBannerLoadListener passed during initialization, can reach the view; it is null
     * before loading and after invalidation.
     */
    internal var bannerView: BannerView? = null

    override fun loadBanner(
        context: Context,
        mediatedBannerAdapterListener: MediatedBannerAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        try {
            val dataParser = UnityAdsDataParser(localExtras, serverExtras)
            val mediationParams = dataParser.parseMediationParams()

            val gameId = mediationParams.gameId
            val placementId = mediationParams.placementId
            val adSize = adSizeConfigurator.getBannerSize(dataParser)

            // Blank ids, including whitespace-only ones, are rejected, as is any context that is
            // not an Activity. Past this check, Kotlin smart-casts gameId and placementId to
            // non-null String and context to Activity for the BannerView constructor.
            if (gameId.isNullOrBlank() || placementId.isNullOrBlank() || adSize == null || context !is Activity) {
                mediatedBannerAdapterListener.onAdFailedToLoad(
                    MediatedAdRequestError(
                        2,
                        "Invalid ad request parameters"
                    )
                )
                return
            }

            // Create a bannerView instance.
            bannerView = BannerView(context, placementId, adSize)

            // Set a listener for banner events.
            bannerView?.listener = UnityAdsBannerListener(
                mediatedBannerAdapterListener, errorConverter
            )

            // Load right away only if the SDK is initialized already.
            if (UnityAds.isInitialized()) {
                // Proceed with loading ad.
                bannerView?.load()
            } else {
                // Otherwise, initialize UnityAds and wait for its initialization.
                UnityAdsLoader.createUnityAdsLoader(errorConverter)
                    .initializeUnityAds(
                        context,
                        gameId,
                        UnityAdsBannerLoadListener(this, mediatedBannerAdapterListener),
                        dataParser
                    )
            }
        } catch (throwable: Throwable) {
            // Anything thrown above is reported with code 2, the same code used for invalid
            // parameters, along with the throwable's message or "Unknown reason".
            mediatedBannerAdapterListener.onAdFailedToLoad(
                MediatedAdRequestError(
                    2, throwable.message ?: "Unknown reason"
                )
            )
        }
    }

    override fun onInvalidate() {
        // Stop listening for events and destroy the banner.
        bannerView?.apply {
            listener = null
            destroy()
        }
        // Dropping the reference makes a repeated onInvalidate a no-op.
        bannerView = null
    }
}
