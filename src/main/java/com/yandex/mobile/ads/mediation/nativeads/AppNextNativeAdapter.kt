/*
 * Loads one native ad through the Appnext SDK and reports the outcome to the mediation listener it
 * is given. The local and server extras are parsed first, and the placement id decides the path.
 * With an id, the SDK is initialised, a NativeAd is built and given optional consent, and then a
 * listener is attached. That listener wraps the mediation listener with an error converter, an
 * assets creator, an impression tracker and a click handler before the load starts, so later
 * results arrive through it. Without an id, failure code 2 is reported at once. Any throwable
 * raised along the way becomes failure code 1.
 */
package com.yandex.mobile.ads.mediation.nativeads

import android.content.Context
import com.appnext.base.Appnext
import com.appnext.nativeads.NativeAd
import com.appnext.nativeads.NativeAdRequest
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapter
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener
import com.yandex.mobile.ads.mediation.appnext.AppNextAdAssetsCreator
import com.yandex.mobile.ads.mediation.appnext.AppNextAdClickHandler
import com.yandex.mobile.ads.mediation.appnext.AppNextAdImpressionTracker
import com.yandex.mobile.ads.mediation.appnext.AppNextAdapterErrorConverter
import com.yandex.mobile.ads.mediation.appnext.AppNextAssetsCreatorFactory
import com.yandex.mobile.ads.mediation.appnext.AppNextDataParser
import com.yandex.mobile.ads.mediation.appnext.AppNextDataParserFactory
import com.yandex.mobile.ads.mediation.appnext.AppNextNativeAdListener
import com.yandex.mobile.ads.mediation.appnext.AppNextNativeFactory
import com.yandex.mobile.ads.mediation.appnext.AppNextNativeListenerFactory
import com.yandex.mobile.ads.mediation.appnext.AppNextPrivacyConfigurator

class AppNextNativeAdapter @JvmOverloads constructor(
    private val appNextAdapterErrorConverter: AppNextAdapterErrorConverter = AppNextAdapterErrorConverter(),
    private val appNextPrivacyConfigurator: AppNextPrivacyConfigurator = AppNextPrivacyConfigurator(),
    private val dataParserFactory: AppNextDataParserFactory = AppNextDataParserFactory(),
    private val nativeFactory: AppNextNativeFactory = AppNextNativeFactory(),
    private val nativeListenerFactory: AppNextNativeListenerFactory = AppNextNativeListenerFactory(),
    private val assetsCreatorFactory: AppNextAssetsCreatorFactory = AppNextAssetsCreatorFactory(),
) : MediatedNativeAdapter() {

    /**
     * Returns without a result; success or failure reaches mediatedNativeAdapterListener, either
     * directly below or later through the attached Appnext listener.
     */
    override fun loadAd(
        context: Context,
        mediatedNativeAdapterListener: MediatedNativeAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        try {
            val mediationDataParser = AppNextDataParser(
                localExtras,
                serverExtras
            )
            val placementId = mediationDataParser.getPlacementId()
            // Created before the placement check, so it is also built on the invalid-parameters
            // path, where it goes unused.
            val nativeAdAssetsCreator = AppNextAdAssetsCreator(context)

            if (placementId != null) {
                // Runs on every load, before the NativeAd is constructed, so each request goes
                // through SDK initialisation first.
                Appnext.init(context)
                val nativeAd = NativeAd(context, placementId)
                // Consent is set only when the parser returns a value; null leaves the ad without
                // a consent parameter, and a value is passed as its string form.
                mediationDataParser.getUserConsent()?.let { consent ->
                    nativeAd.setParams("consent", consent.toString())
                }
                val appNextNativeAdListener = AppNextNativeAdListener(
                    mediatedNativeAdapterListener,
                    appNextAdapterErrorConverter,
                    nativeAdAssetsCreator,
                    AppNextAdImpressionTracker(),
                    AppNextAdClickHandler(),
                )
                // The listener is attached before loadAd so that callbacks raised by the load have
                // somewhere to go.
                nativeAd.setAdListener(appNextNativeAdListener)
                nativeAd.loadAd(NativeAdRequest())
            } else {
                // A missing placement id is reported as code 2, while thrown failures use code 1.
                val error = MediatedAdRequestError(
                    2,
                    "Invalid ad request parameters"
                )
                mediatedNativeAdapterListener.onAdFailedToLoad(error)
            }
        } catch (throwable: Throwable) {
            // The catch covers init, construction and the load call, and a throwable with a null
            // message is reported as "Unknown reason".
            val error = MediatedAdRequestError(
                1,
                throwable.message ?: "Unknown reason"
            )
            mediatedNativeAdapterListener.onAdFailedToLoad(error)
        }
    }
}
