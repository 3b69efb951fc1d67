/*
 * Loads one Mintegral native ad for the mediation layer and reports the outcome through
 * MintegralNativeAdListener. loadAd reads ad unit data, GDPR consent and an optional bid token
 * from the extras, then initializes the SDK with the app id and key. Only in the init callback
 * does it build the native properties and start a bidding or regular loader. Adapter info is a
 * fixed set of values, and bidder tokens come from MintegralBidderTokenLoader.
 */
package com.yandex.mobile.ads.mediation.nativeads

import android.content.Context
import com.mbridge.msdk.out.MBNativeHandler
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapter
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener
import com.yandex.mobile.ads.mediation.mintegral.MintegralAdLoader
import com.yandex.mobile.ads.mediation.mintegral.MintegralAdapterInfoProvider
import com.yandex.mobile.ads.mediation.mintegral.MintegralBidNativeAdLoader
import com.yandex.mobile.ads.mediation.mintegral.MintegralBidderTokenLoader
import com.yandex.mobile.ads.mediation.mintegral.MintegralErrorConverter
import com.yandex.mobile.ads.mediation.mintegral.MintegralExtrasParser
import com.yandex.mobile.ads.mediation.mintegral.MintegralNativeAdAssetsCreator
import com.yandex.mobile.ads.mediation.mintegral.MintegralNativeAdListener
import com.yandex.mobile.ads.mediation.mintegral.MintegralNativeAdProvider
import com.yandex.mobile.ads.mediation.mintegral.MintegralRegularNativeAdLoader
import com.yandex.mobile.ads.mediation.mintegral.MintegralSdkInitializer

internal class MintegralNativeAdapter(
    private val errorFactory: MintegralErrorConverter = MintegralErrorConverter(),
    private val adapterInfoProvider: MintegralAdapterInfoProvider = MintegralAdapterInfoProvider(),
    private val bidderTokenLoader: MintegralBidderTokenLoader = MintegralBidderTokenLoader(),
    private val mbCommonNativeAdProvider: MintegralNativeAdProvider = MintegralNativeAdProvider()
): MediatedNativeAdapter(), MediatedBidderTokenLoader {

    /**
     * Returns the same fixed adapter version, SDK version and network name on every call.
     */
    override fun getAdapterInfo(): MediatedAdapterInfo? {
        return MediatedAdapterInfo.Builder()
            .setAdapterVersion("16.7.61.0")
            .setNetworkSdkVersion("MAL_16.7.61")
            .setNetworkName("mintegral")
            .build()
    }

    override fun loadAd(
        context: Context,
        mediatedNativeAdapterListener: MediatedNativeAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        // The parser is built outside the try, so only the reads below are covered by the catch.
        val mintegralExtrasParser = MintegralExtrasParser(localExtras, serverExtras)
        try {
            val adUnitData = mintegralExtrasParser.adUnitData

            // Without ad unit data there is no appId, appKey, placementId or adUnitId, so the load
            // fails with an invalid parameters error before the SDK is touched.
            if (adUnitData == null) {
                mediatedNativeAdapterListener.onAdFailedToLoad(
                    errorFactory.createInvalidParametersError()
                )
                return
            }

            val gdprConsent = mintegralExtrasParser.gdprConsent
            val bidToken = mintegralExtrasParser.bidToken

            // The ad request is made in the completion callback, so it is only sent after
            // initialization with the consent value from the extras.
            MintegralSdkInitializer.initialize(
                context,
                adUnitData.appId,
                adUnitData.appKey,
                gdprConsent
            ) {
                loadNativeAd(
                    context,
                    adUnitData.placementId,
                    adUnitData.adUnitId,
                    mediatedNativeAdapterListener,
                    bidToken
                )
            }
        } catch (e: Throwable) {
            // Failures raised while reading extras or starting initialization are reported with
            // code 2 and the exception message or a fallback text.
            mediatedNativeAdapterListener.onAdFailedToLoad(
                MediatedAdRequestError(2, e.message ?: "Failed to load ad")
            )
        }
    }

    override fun loadBidderToken(
        context: Context,
        extras: MutableMap<String, String>,
        listener: MediatedBidderTokenLoadListener
    ) {
        // The extras map is not passed on; the token loader gets only the context and the
        // listener.
        bidderTokenLoader.loadBidderToken(context, listener, null)
    }

    private fun loadNativeAd(
        context: Context,
        placementId: String,
        unitId: String,
        listener: MediatedNativeAdapterListener,
        bidToken: String?
    ) {
        // The SDK's default properties for this placement and unit are copied into a mutable map.
        // They are then overridden to request a single ad, allow video and preload images.
        val nativeAdProperties = MBNativeHandler.getNativeProperties(placementId, unitId).toMutableMap()
        nativeAdProperties["ad_num"] = 1
        nativeAdProperties["videoSupport"] = true
        nativeAdProperties["isPreloadImg"] = true

        // A bid token selects the bidding loader, otherwise the regular one is used
        val adLoader: MintegralAdLoader
        // A null or empty token, such as an empty string, takes the regular branch. Any non-empty
        // token creates the bidding loader and sets the token on it before load.
        if (!bidToken.isNullOrEmpty()) {
            val bidAdLoader = MintegralBidNativeAdLoader(nativeAdProperties, context)
            adLoader = bidAdLoader
            bidAdLoader.setBidToken(bidToken)
        } else {
            adLoader = MintegralRegularNativeAdLoader(nativeAdProperties, context)
        }
        // The listener receives the loader itself. It is attached before load so that callbacks
        // triggered by load have a receiver.
        adLoader.setAdListener(
            MintegralNativeAdListener(listener, errorFactory, adLoader, MintegralNativeAdAssetsCreator())
        )
        adLoader.load()
    }
}
