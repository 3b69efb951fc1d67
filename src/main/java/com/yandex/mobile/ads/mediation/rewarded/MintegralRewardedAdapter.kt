/*
 * Loads and shows rewarded video ads through either a regular or a bidding reward video handler.
 * The public loadRewardedAd needs an Activity context; it parses the extras, builds a
 * MintegralRewardedAd that holds this adapter, and hands it to MintegralAdLoader along with the
 * app id, app key and consent. The internal loadRewardedAd is what creates a handler and starts
 * loading it. isLoaded and showRewardedAd check the regular handler first, then the bidding one,
 * and onInvalidate clears all three fields.
 */
package com.yandex.mobile.ads.mediation.rewarded

import android.app.Activity
import android.content.Context
import com.mbridge.msdk.out.MBBidRewardVideoHandler
import com.mbridge.msdk.out.MBRewardVideoHandler
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapter
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.yandex.mobile.ads.mediation.mintegral.MintegralAdLoader
import com.yandex.mobile.ads.mediation.mintegral.MintegralAdapterInfoProvider
import com.yandex.mobile.ads.mediation.mintegral.MintegralBidderTokenLoader
import com.yandex.mobile.ads.mediation.mintegral.MintegralErrorConverter
import com.yandex.mobile.ads.mediation.mintegral.MintegralExtrasParser
import com.yandex.mobile.ads.mediation.mintegral.MintegralRewardedAdListener

class MintegralRewardedAdapter : MediatedRewardedAdapter(), MediatedBidderTokenLoader {

    /**
     * Each internal load call sets only one of these two handlers and leaves the other field as it
     * was.
     */
    private var rewardVideoHandler: MBRewardVideoHandler? = null
    private var bidRewardVideoHandler: MBBidRewardVideoHandler? = null
    /**
     * Kept so that onInvalidate can detach the ad from MintegralAdLoader.
     */
    private var currentAd: MintegralRewardedAd? = null

    /**
     * The same converter is passed to every MintegralRewardedAdListener this adapter creates.
     */
    internal val errorConverter = MintegralErrorConverter()

    private val adapterInfoProvider = MintegralAdapterInfoProvider()
    private val bidderTokenProvider = MintegralBidderTokenLoader()

    override fun getAdapterInfo(): MediatedAdapterInfo {
        // Built from fixed strings on each call.
        return MediatedAdapterInfo.Builder()
            .setAdapterVersion("16.7.61.0")
            .setNetworkSdkVersion("MAL_16.7.61")
            .setNetworkName("mintegral")
            .build()
    }

    override fun isLoaded(): Boolean {
        // False before any handler exists and after onInvalidate, because both fields are then
        // null.
        return rewardVideoHandler?.isReady == true || bidRewardVideoHandler?.isBidReady == true
    }

    override fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener,
    ) {
        // The extras are not used, and null is passed as the third argument.
        bidderTokenProvider.loadBidderToken(context, listener, null)
    }

    override fun loadRewardedAd(
        context: Context,
        mediatedRewardedAdapterListener: MediatedRewardedAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>,
    ) {
        // Any context that is not an Activity fails at once with code 2, and nothing is loaded.
        if (context is Activity) {
            val extrasParser = MintegralExtrasParser(
                localExtras = localExtras,
                serverExtras = serverExtras
            )

            // Any Throwable from parsing or from the loader call is reported as code 2, with the
            // throwable's message or a default text.
            try {
                val adUnitData = extrasParser.adUnitData
                val bidToken = extrasParser.bidToken

                // Null unit data means required extras were missing or could not be parsed, so the
                // load fails with an invalid parameters error.
                if (adUnitData != null) {
                    val mintegralRewardedAdListener = MintegralRewardedAdListener(
                        listener = mediatedRewardedAdapterListener,
                        errorConverter = errorConverter
                    )

                    // `also` runs before the assignment, so currentAd is set only after
                    // MintegralAdLoader.loadAd returns.
                    currentAd = MintegralRewardedAd(
                        rewardedAdapter = this,
                        context = context,
                        placementId = adUnitData.placementId,
                        unitId = adUnitData.adUnitId,
                        rewardedAdListener = mintegralRewardedAdListener,
                        bidToken = bidToken,
                        mediatedAdapterListener = mediatedRewardedAdapterListener
                    ).also { ad ->
                        MintegralAdLoader.loadAd(
                            context = context,
                            appId = adUnitData.appId,
                            appKey = adUnitData.appKey,
                            consent = extrasParser.gdprConsent,
                            load = ad
                        )
                    }
                } else {
                    mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                        errorConverter.createInvalidParametersError()
                    )
                }
            } catch (throwable: Throwable) {
                mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                    MediatedAdRequestError(
                        2,
                        throwable.message ?: "Failed to load ad",
                    )
                )
            }
        } else {
            mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                MediatedAdRequestError(
                    2,
                    "Mintegral SDK requires an Activity context to initialize"
                )
            )
        }
    }

    override fun onInvalidate() {
        // The ad is detached from MintegralAdLoader before the reference is dropped. The handlers
        // are dropped too, so a loaded ad is no longer loaded or shown.
        currentAd?.let { MintegralAdLoader.removeSelfFromLoader(it) }
        currentAd = null
        rewardVideoHandler = null
        bidRewardVideoHandler = null
    }

    override fun showRewardedAd(activity: Activity) {
        // The property is copied to a local value so the null check smart-casts, since the field
        // is mutable.
        val rewardVideoHandler = rewardVideoHandler

        // If both handlers are ready, the regular one is shown. If neither is ready, nothing is
        // shown and no callback is made.
        if (rewardVideoHandler?.isReady == true) {
            rewardVideoHandler.show()
        } else {
            val bidRewardVideoHandler = bidRewardVideoHandler

            if (bidRewardVideoHandler?.isBidReady == true) {
                bidRewardVideoHandler.showFromBid()
            }
        }
    }

    // A non-empty bid token loads a bidding handler, otherwise a regular handler is loaded.
    internal fun loadRewardedAd(
        activity: Activity,
        placementId: String,
        unitId: String,
        rewardedAdListener: MintegralRewardedAdListener,
        bidToken: String?,
    ) {
        // An empty token counts as no token, so "" takes the regular handler path.
        if (!bidToken.isNullOrEmpty()) {
            bidRewardVideoHandler = MBBidRewardVideoHandler(activity, placementId, unitId).apply {
                // The listener is attached before the load call, so the load's callbacks reach the
                // mediation listener.
                setRewardVideoListener(rewardedAdListener)
                playVideoMute(1)
                loadFromBid(bidToken)
            }
        } else {
            rewardVideoHandler = MBRewardVideoHandler(activity, placementId, unitId).apply {
                setRewardVideoListener(rewardedAdListener)
                playVideoMute(1)
                load()
            }
        }
    }
}
