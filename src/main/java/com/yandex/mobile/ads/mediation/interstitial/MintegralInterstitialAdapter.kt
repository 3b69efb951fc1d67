/*
 * Adapts a network interstitial video ad to the mediation interstitial contract. loadInterstitial
 * checks for an Activity, parses the extras and hands a MintegralInterstitialAd to
 * MintegralAdLoader.loadAd; that ad object is built with this adapter and an event listener.
 * loadInterstitialAd creates either a bidding handler or a regular handler and stores it in its
 * own field. isLoaded and showInterstitial read those two handler fields, and onInvalidate removes
 * the stored loader and clears every field.
 */
package com.yandex.mobile.ads.mediation.interstitial

import android.app.Activity
import android.content.Context
import com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.yandex.mobile.ads.mediation.mintegral.MintegralAdLoader
import com.yandex.mobile.ads.mediation.mintegral.MintegralBidderTokenLoader
import com.yandex.mobile.ads.mediation.mintegral.MintegralErrorConverter
import com.yandex.mobile.ads.mediation.mintegral.MintegralExtrasParser
import com.yandex.mobile.ads.mediation.mintegral.MintegralInterstitialEventListener

class MintegralInterstitialAdapter : MediatedInterstitialAdapter(), MediatedBidderTokenLoader {

    internal val errorConverter = MintegralErrorConverter()

    private val bidderTokenProvider = MintegralBidderTokenLoader()

    /**
     * Each call of loadInterstitialAd sets one of the two handler fields and leaves the other as
     * it was.
     */
    private var interstitialLoader: MintegralInterstitialAd? = null
    private var interstitialVideoHandler: MBInterstitialVideoHandler? = null
    private var bidInterstitialVideoHandler: MBBidInterstitialVideoHandler? = null

    override fun getAdapterInfo(): MediatedAdapterInfo =
        MediatedAdapterInfo.Builder()
            .setAdapterVersion("16.7.61.0")
            .setNetworkSdkVersion("MAL_16.7.61")
            .setNetworkName("mintegral")
            .build()

    /**
     * The extras map is not read; the token request gets only the context, the listener and null.
     */
    override fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener,
    ): Unit = bidderTokenProvider.loadBidderToken(context, listener, null)

    /**
     * With both handler fields null, as before any load or after onInvalidate, both safe calls
     * yield null and the result is false.
     */
    override fun isLoaded(): Boolean =
        interstitialVideoHandler?.isReady == true ||
            bidInterstitialVideoHandler?.isBidReady == true

    override fun loadInterstitial(
        context: Context,
        listener: MediatedInterstitialAdapter.MediatedInterstitialAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>,
    ) {
        // A plain Context fails the load at once, before any parsing, so no loader is created or
        // stored.
        if (context !is Activity) {
            listener.onInterstitialFailedToLoad(
                MediatedAdRequestError(
                    2,
                    "Mintegral SDK requires an Activity context to initialize",
                ),
            )
            return
        }

        val extrasParser = MintegralExtrasParser(localExtras, serverExtras)
        try {
            // The parsed values are read inside the try, so a throw from the parser is reported to
            // the listener instead of escaping.
            val adUnitData = extrasParser.adUnitData
            val bidToken = extrasParser.bidToken

            if (adUnitData == null) {
                listener.onInterstitialFailedToLoad(
                    errorConverter.createInvalidParametersError(),
                )
                return
            }

            val eventListener = MintegralInterstitialEventListener(listener, errorConverter)
            val loader = MintegralInterstitialAd(
                this,
                context,
                adUnitData.placementId,
                adUnitData.adUnitId,
                eventListener,
                bidToken,
                listener,
            )

            MintegralAdLoader.loadAd(
                context = context,
                appId = adUnitData.appId,
                appKey = adUnitData.appKey,
                consent = extrasParser.gdprConsent,
                load = loader,
            )
            // The loader is stored only after MintegralAdLoader.loadAd returns without throwing. So
            // onInvalidate only releases loaders that were passed to loadAd.
            interstitialLoader = loader
        } catch (e: Throwable) {
            // Any throwable from parsing, building the loader or loadAd ends here, and
            // interstitialLoader keeps its previous value.
            listener.onInterstitialFailedToLoad(
                MediatedAdRequestError(
                    2,
                    e.message ?: "Failed to load ad",
                ),
            )
        }
    }

    override fun showInterstitial(activity: Activity) {
        // The regular handler wins when both are ready; when neither is ready, nothing is shown
        // and no callback is made here.
        if (interstitialVideoHandler?.isReady == true) {
            interstitialVideoHandler?.show()
        } else if (bidInterstitialVideoHandler?.isBidReady == true) {
            bidInterstitialVideoHandler?.showFromBid()
        }
    }

    override fun onInvalidate() {
        interstitialLoader?.let {
            MintegralAdLoader.removeSelfFromLoader(it)
        }
        interstitialLoader = null
        // The handlers are dropped too, so a loaded ad is no longer loaded or shown.
        interstitialVideoHandler = null
        bidInterstitialVideoHandler = null
    }

    // A non-empty bid id selects the bidding handler, otherwise the regular handler is used.
    internal fun loadInterstitialAd(
        activity: Activity,
        placementId: String,
        unitId: String,
        eventListener: MintegralInterstitialEventListener,
        bidId: String?,
    ) {
        // isNullOrEmpty sends both null and "" to the regular branch, so a bid id of "" calls
        // load() on an MBInterstitialVideoHandler.
        if (!bidId.isNullOrEmpty()) {
            val handler = MBBidInterstitialVideoHandler(activity, placementId, unitId)
            handler.setRewardVideoListener(eventListener)
            handler.playVideoMute(1)
            handler.loadFromBid(bidId)
            // The field is written only after loadFromBid returns; if a call above throws, the
            // previous handler stays in place.
            bidInterstitialVideoHandler = handler
        } else {
            val handler = MBInterstitialVideoHandler(activity, placementId, unitId)
            handler.setRewardVideoListener(eventListener)
            handler.playVideoMute(1)
            handler.load()
            interstitialVideoHandler = handler
        }
    }
}
