/*
 * Adapts Pangle rewarded ads to the mediation rewarded-adapter contract, and also serves bidder
 * tokens through the same ad loader. loadRewardedAd parses the extras, builds an event listener
 * and a load callback, and starts the load. The only code that stores the loaded ad is
 * adRequestCallback, which is handed to each event listener. isLoaded reads that stored ad.
 * showRewardedAd attaches the stored event listener just before showing, while onInvalidate
 * cancels the pending load by its callback and detaches the listener from the ad.
 */
package com.yandex.mobile.ads.mediation.rewarded

import android.app.Activity
import android.content.Context
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapter
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.yandex.mobile.ads.mediation.pangle.PangleAdLoader
import com.yandex.mobile.ads.mediation.pangle.PangleAdapterErrorConverter
import com.yandex.mobile.ads.mediation.pangle.PangleAdapterInfoProvider
import com.yandex.mobile.ads.mediation.pangle.PangleBidderTokenLoader
import com.yandex.mobile.ads.mediation.pangle.PangleExtrasParser
import com.yandex.mobile.ads.mediation.pangle.PangleSdkManager

class PangleRewardedAdapter : MediatedRewardedAdapter(), MediatedBidderTokenLoader {

    /**
     * Written only by adRequestCallback; once non-null, isLoaded reports true.
     */
    private var rewardedAd: PAGRewardedAd? = null
    /**
     * Stored after a load starts, so showRewardedAd can attach it and onInvalidate can drop it.
     */
    private var rewardedAdListener: PangleRewardedEventListener? = null
    /**
     * Kept so that onInvalidate can pass this exact instance to rewardedAdLoader.cancel.
     */
    private var loadCallback: PangleRewardedAdLoadCallback? = null
    internal val errorConverter = PangleAdapterErrorConverter()
    private val adapterInfoProvider = PangleAdapterInfoProvider()
    private val bidderTokenLoader = PangleBidderTokenLoader()
    /**
     * This one loader instance serves both bidder-token requests and rewarded ad loads.
     */
    private val rewardedAdLoader = PangleAdLoader(PangleSdkManager())
    /**
     * Passed into every event listener built by loadRewardedAd; the sole path that sets
     * rewardedAd.
     */
    private val adRequestCallback = object : PangleRewardedEventListener.AdLoadCallback {
        override fun onAdLoaded(ad: PAGRewardedAd) {
            rewardedAd = ad
        }
    }


    override fun getAdapterInfo(): MediatedAdapterInfo = adapterInfoProvider.adapterInfo()

    override fun isLoaded(): Boolean = rewardedAd != null

    /**
     * Delegates to the token loader and gives it the same ad loader that loadRewardedAd uses.
     */
    override fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener,
    ) = bidderTokenLoader.loadBidderToken(context, extras, listener, rewardedAdLoader)

    override fun loadRewardedAd(
        context: Context,
        mediatedRewardedAdapterListener: MediatedRewardedAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>,
    ) {
        val extrasParser = PangleExtrasParser(localExtras, serverExtras)
        try {
            // A null result means the required request data is missing, which leads to the code 2
            // branch.
            val requestParams = extrasParser.adRequestParams
            if (requestParams != null) {
                // Compared with true because the result is a nullable Boolean; null or false
                // leaves PAGConfig untouched. This is a static call, so the setting is not scoped
                // to this adapter.
                if (extrasParser.childDirected() == true) {
                    PAGConfig.setChildDirected(1)
                }
                val rewardedAdListener = PangleRewardedEventListener(
                    mediatedRewardedAdapterListener,
                    errorConverter,
                    adRequestCallback
                )
                val cachedLoadCallback = PangleRewardedAdLoadCallback(
                    appId = extrasParser.appId,
                    placementId = requestParams.placementId,
                    rewardedAdListener = rewardedAdListener,
                    listener = mediatedRewardedAdapterListener,
                    adapter = this
                )
                // If load throws, the catch reports code 1 and the two fields below keep their
                // earlier values.
                rewardedAdLoader.load(
                    adMarkup = requestParams.adMarkup,
                    coppa = extrasParser.privacyFlag(),
                    context = context,
                    callback = cachedLoadCallback,
                )
                // Assigned only after load returned without throwing, so invalidate and show see
                // the listener and callback of the last started load.
                this.rewardedAdListener = rewardedAdListener
                loadCallback = cachedLoadCallback
            } else {
                // Code 2 marks invalid parameters; thrown exceptions use code 1 below.
                mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                    MediatedAdRequestError(2, "Invalid ad request parameters"),
                )
            }
        } catch (throwable: Throwable) {
            // Any Throwable, including errors from parsing the extras, becomes code 1, with a
            // fallback text when the message is null.
            mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                MediatedAdRequestError(1, throwable.message ?: "Unknown reason")
            )
        }
    }

    override fun onInvalidate() {
        // Does nothing if no load was started.
        loadCallback?.let(rewardedAdLoader::cancel)
        loadCallback = null

        rewardedAd?.setAdInteractionListener(null)
        rewardedAdListener = null
    }

    override fun showRewardedAd(activity: Activity) {
        // Attaches whatever listener the last load stored. Both calls do nothing if no ad has been
        // delivered.
        rewardedAd?.setAdInteractionListener(rewardedAdListener)
        rewardedAd?.show(activity)
    }
}
