/*
 * Adapts a network interstitial ad to the mediation interstitial contract through one shared
 * PangleAdLoader, which serves token loading, ad loading and cancelling. loadInterstitial parses
 * the extras and builds an interaction listener whose adLoadedListener stores the delivered ad. It
 * then passes a PangleInterstitialAdLoader to adLoader.loadAd. isLoaded depends only on that
 * stored ad, showInterstitial attaches the interaction listener and shows the ad, and onInvalidate
 * cancels the pending loader and detaches the listener.
 */
package com.yandex.mobile.ads.mediation.interstitial

import android.app.Activity
import android.content.Context
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.yandex.mobile.ads.mediation.pangle.PangleAdLoader
import com.yandex.mobile.ads.mediation.pangle.PangleAdapterErrorConverter
import com.yandex.mobile.ads.mediation.pangle.PangleAdapterInfoProvider
import com.yandex.mobile.ads.mediation.pangle.PangleBidderTokenLoader
import com.yandex.mobile.ads.mediation.pangle.PangleExtrasParser
import com.yandex.mobile.ads.mediation.pangle.PangleSdkManager

class PangleInterstitialAdapter : MediatedInterstitialAdapter(), MediatedBidderTokenLoader {

    internal val errorConverter = PangleAdapterErrorConverter()
    private val adapterInfoProvider = PangleAdapterInfoProvider()
    private val bidderTokenProvider = PangleBidderTokenLoader()

    private val adLoader = PangleAdLoader(PangleSdkManager())
    private var loader: PangleInterstitialAdLoader? = null
    private var interactionListener: PangleInterstitialInteractionListener? = null


    /**
     * This callback is the only code in the class that writes pagInterstitialAd, so isLoaded turns
     * true only when an ad arrives through it.
     */
    private val adLoadedListener = object : PangleInterstitialInteractionListener.AdLoadedListener {
        override fun onAdLoaded(ad: PAGInterstitialAd) {
            pagInterstitialAd = ad
        }

    }

    private var pagInterstitialAd: PAGInterstitialAd? = null

    override fun getAdapterInfo(): MediatedAdapterInfo = adapterInfoProvider.adapterInfo()

    override fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener,
    ) {
        // The extras and the shared adLoader are passed on together with the listener.
        bidderTokenProvider.loadBidderToken(
            context,
            extras,
            listener,
            adLoader,
        )
    }

    override fun isLoaded(): Boolean = pagInterstitialAd != null



    @Suppress("TooGenericExceptionCaught")
    override fun loadInterstitial(
        context: Context,
        adapterListener: MediatedInterstitialAdapter.MediatedInterstitialAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>,
    ) {
        val extrasParser = PangleExtrasParser(localExtras, serverExtras)

        try {
            val adRequestParams = extrasParser.adRequestParams
            // Missing request parameters fail the load and return before any field is written.
            if (adRequestParams == null) {
                adapterListener.onInterstitialFailedToLoad(
                    MediatedAdRequestError(
                        2,
                        "Invalid ad request parameters",
                    ),
                )
                return
            }


            // This local shadows the field of the same name; the field is assigned only after
            // loadAd returns.
            val interactionListener = PangleInterstitialInteractionListener(
                    listener = adapterListener,
                    errorConverter = errorConverter,
                    adLoadedListener = adLoadedListener
                )


            val loader = PangleInterstitialAdLoader(
                extrasParser.appId,
                adRequestParams.placementId,
                interactionListener,
                adapterListener,
                this,
            )
            // The ad markup and mute flag come from the parsed extras, and the loader carries a
            // reference to this adapter.
            adLoader.loadAd(
                adRequestParams.adMarkup,
                extrasParser.muted,
                context,
                loader,
            )
            // If loadAd throws, the catch reports the failure and both fields keep the values from
            // an earlier load.
            this.interactionListener = interactionListener
            this.loader = loader
        } catch (throwable: Throwable) {
            adapterListener.onInterstitialFailedToLoad(
                MediatedAdRequestError(
                    1,
                    throwable.message ?: "Unknown reason",
                ),
            )
        }
    }

    override fun onInvalidate() {
        loader?.let {
            adLoader.cancel(it)
        }
        loader = null
        // Detaching the listener from the loaded ad means its interaction callbacks no longer
        // reach the mediation listener after invalidation.
        pagInterstitialAd?.setAdInteractionListener(null)
        interactionListener = null
    }


    override fun showInterstitial(activity: Activity) {
        // The listener is attached only at show time, so it is the one from the latest completed
        // load call; with no stored ad, both safe calls do nothing.
        pagInterstitialAd?.setAdInteractionListener(interactionListener)
        pagInterstitialAd?.show(activity)
    }
}
