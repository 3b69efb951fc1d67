/*
 * Adapts Unity Ads rewarded ads to the mediation rewarded-adapter contract and serves as its own
 * Unity Ads initialization listener. loadRewardedAd validates the game and placement ids, requires
 * an Activity context, and prepares a show wrapper and a load listener. It then either loads at
 * once, if Unity Ads is already initialized, or initializes first. onInitializationComplete is the
 * one place that starts the load, reading the placementId and loadListener fields, so those fields
 * must be set before either branch runs. isLoaded and showRewardedAd both ask the loader about the
 * stored placement, and onInvalidate cancels the load for it.
 */
package com.yandex.mobile.ads.mediation.rewarded

import android.app.Activity
import android.content.Context
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapter
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import com.yandex.mobile.ads.mediation.unityads.UnityAdsAdapterErrorConverter
import com.yandex.mobile.ads.mediation.unityads.UnityAdsAdapterInfoProvider
import com.yandex.mobile.ads.mediation.unityads.UnityAdsDataParser
import com.yandex.mobile.ads.mediation.unityads.UnityAdsInterstitialAd
import com.yandex.mobile.ads.mediation.unityads.UnityAdsLoader
import com.yandex.mobile.ads.mediation.unityads.UnityAdsRewardedAdLoadListener
import com.yandex.mobile.ads.mediation.unityads.UnityAdsRewardedAdShowListener

class UnityAdsRewardedAdapter : MediatedRewardedAdapter(),
    IUnityAdsInitializationListener {

    /**
     * Kept because onInitializationFailed gets no mediation listener of its own and must report
     * through this one.
     */
    private var rewardedAdListener: MediatedRewardedAdapterListener? = null
    private var placementId: String? = null
    private var loadListener: UnityAdsRewardedAdLoadListener? = null
    private var mediationDataParser: UnityAdsDataParser? = null
    /**
     * Rebuilt on each valid load, with a show listener that forwards to the mediation listener.
     */
    private var rewardedAdShower: UnityAdsInterstitialAd? = null

    private val adapterInfoProvider = UnityAdsAdapterInfoProvider()
    private val errorConverter = UnityAdsAdapterErrorConverter()
    /**
     * Created once with the error converter and used for init, load, readiness checks and cancel.
     */
    private val rewardedAdLoader = UnityAdsLoader.createUnityAdsLoader(errorConverter)

    override fun getAdapterInfo(): MediatedAdapterInfo {
        return adapterInfoProvider.getAdapterInfo()
    }

    override fun isLoaded(): Boolean {
        // Returns false without asking the loader when no valid load has set placementId.
        return placementId?.let(rewardedAdLoader::isLoaded) ?: false
    }

    override fun loadRewardedAd(
        context: Context,
        mediatedRewardedAdapterListener: MediatedRewardedAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>,
    ) {
        try {
            // Stored before validation, so a later init failure can still reach the listener of
            // the latest request.
            rewardedAdListener = mediatedRewardedAdapterListener
            val mediationDataParser = UnityAdsDataParser(localExtras, serverExtras)
            this.mediationDataParser = mediationDataParser
            val mediationParams = mediationDataParser.parseMediationParams()
            val gameId = mediationParams.gameId
            val placementId = mediationParams.placementId

            // The context must also be an Activity. For example, an Application context with valid
            // ids still gets the code 2 error.
            if (gameId != null && gameId.isNotEmpty() && placementId != null && placementId.isNotEmpty()
                && context is Activity
            ) {
                // Must be set before the branch below, because onInitializationComplete reads it.
                this.placementId = placementId
                rewardedAdShower = UnityAdsInterstitialAd(
                    placementId = placementId,
                    listener = UnityAdsRewardedAdShowListener(mediatedRewardedAdapterListener)
                )
                loadListener = UnityAdsRewardedAdLoadListener(mediatedRewardedAdapterListener)
                if (UnityAds.isInitialized()) {
                    // Called directly when the SDK is already initialized, so both paths share one
                    // load routine.
                    onInitializationComplete()
                } else {
                    // Reads the field assigned just above, so the block runs and initialization
                    // reports back through this adapter's callbacks.
                    this.mediationDataParser?.also { rewardedAdLoader.initializeUnityAds(context, gameId, this, it) }
                }
            } else {
                mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                    MediatedAdRequestError(
                        2,
                        "Invalid ad request parameters"
                    )
                )
            }
        } catch (error: Throwable) {
            // Thrown errors are reported with code 2 here, the same code as invalid parameters.
            mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                MediatedAdRequestError(
                    2,
                    error.message ?: "Unknown reason"
                )
            )
        }
    }

    override fun showRewardedAd(activity: Activity) {
        // Shows only when the loader reports the stored placement as loaded; otherwise the call
        // does nothing.
        if (rewardedAdLoader.isLoaded(placementId)) {
            rewardedAdShower?.show(activity)
        }
    }

    override fun onInitializationComplete() {
        // Copied to locals because the fields are mutable vars, which allows the null checks to
        // smart-cast.
        val currentPlacementId = placementId
        val currentLoadListener = loadListener
        // If onInvalidate cleared loadListener before initialization finished, no load is started.
        if (currentPlacementId != null && currentLoadListener != null) {
            rewardedAdLoader.loadAd(currentPlacementId, currentLoadListener)
        }
    }

    override fun onInitializationFailed(
        error: UnityAds.UnityAdsInitializationError,
        message: String,
    ) {
        // Initialization failures are reported with code 1 to the listener of the latest load.
        val mediatedAdRequestError = MediatedAdRequestError(
            1,
            message ?: "Unknown reason"
        )
        rewardedAdListener?.onRewardedAdFailedToLoad(mediatedAdRequestError)
    }

    override fun onInvalidate() {
        // Runs only once a placement is known. It cancels with the current listener, then clears
        // that listener so a later initialization callback will not start a load.
        placementId?.also {
            rewardedAdLoader.cancelAd(it, loadListener)
            loadListener = null
        }
    }
}
