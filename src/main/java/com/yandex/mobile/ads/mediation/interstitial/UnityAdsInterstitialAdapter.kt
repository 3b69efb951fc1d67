/*
 * Connects Unity Ads to the mediation interstitial flow. loadInterstitial parses the game and
 * placement ids and rejects requests that lack them or have no Activity context; otherwise it
 * prepares a show wrapper and a load listener. Loading then waits for SDK initialization. If Unity
 * Ads is already initialized, the adapter calls its own onInitializationComplete; if not, the
 * loader initializes the SDK with this adapter as the initialization listener.
 * onInitializationComplete starts the load through the UnityAdsLoader, and the stored placementId
 * ties isLoaded, showInterstitial and onInvalidate to the same placement.
 */
package com.yandex.mobile.ads.mediation.interstitial

import android.app.Activity
import android.content.Context
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import com.yandex.mobile.ads.mediation.unityads.UnityAdsAdapterErrorConverter
import com.yandex.mobile.ads.mediation.unityads.UnityAdsAdapterInfoProvider
import com.yandex.mobile.ads.mediation.unityads.UnityAdsDataParser
import com.yandex.mobile.ads.mediation.unityads.UnityAdsInterstitialAd
import com.yandex.mobile.ads.mediation.unityads.UnityAdsInterstitialListener
import com.yandex.mobile.ads.mediation.unityads.UnityAdsInterstitialShowListener
import com.yandex.mobile.ads.mediation.unityads.UnityAdsLoader

/**
 * @suppress
 */

public class UnityAdsInterstitialAdapter : MediatedInterstitialAdapter(), IUnityAdsInitializationListener {
    private val adapterInfoProvider = UnityAdsAdapterInfoProvider()
    private val errorConverter = UnityAdsAdapterErrorConverter()

    private val loader = UnityAdsLoader.createUnityAdsLoader(errorConverter)

    /**
     * Kept because onInitializationFailed gets no listener of its own.
     */
    private var listener: MediatedInterstitialAdapterListener? = null
    /**
     * Set only after validation; while it is null, isLoaded is false and initialization completion
     * and invalidation do nothing.
     */
    private var placementId: String? = null
    private var dataParser: UnityAdsDataParser? = null
    private var interstitialAd: UnityAdsInterstitialAd? = null
    /**
     * Cleared by onInvalidate, so an initialization that finishes afterward starts no load.
     */
    private var adListener: UnityAdsInterstitialListener? = null

    override fun getAdapterInfo(): MediatedAdapterInfo {
        return adapterInfoProvider.getAdapterInfo()
    }

    override fun isLoaded(): Boolean {
        placementId?.let {
            return loader.isLoaded(it)
        }
        return false
    }

    override fun loadInterstitial(
        context: Context,
        listener: MediatedInterstitialAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        try {
            this.listener = listener
            val parser = UnityAdsDataParser(localExtras, serverExtras)
            dataParser = parser
            val params = parser.parseMediationParams()
            val gameId = params.gameId
            val placementId = params.placementId

            // An Application or other non-Activity context is rejected here with code 2, the same
            // as missing ids.
            if (gameId.isNullOrEmpty() || placementId.isNullOrEmpty() || context !is Activity) {
                listener.onInterstitialFailedToLoad(
                    MediatedAdRequestError(
                        2,
                        "Invalid ad request parameters"
                    )
                )
            } else {
                this.placementId = placementId
                interstitialAd = UnityAdsInterstitialAd(
                    placementId = placementId,
                    listener = UnityAdsInterstitialShowListener(listener)
                )

                adListener = UnityAdsInterstitialListener(listener)

                // When the SDK is already initialized, no initialization callback would arrive, so
                // the load starts here at once.
                if (UnityAds.isInitialized()) {
                    onInitializationComplete()
                } else {
                    dataParser?.let {
                        loader.initializeUnityAds(context, gameId, this, it)
                    }
                }
            }
        } catch (e: Throwable) {
            // Exceptions during setup are reported with code 2 here.
            listener.onInterstitialFailedToLoad(
                MediatedAdRequestError(
                    2,
                    e.message ?: "Unknown reason"
                )
            )
        }

    }

    override fun onInitializationComplete() {
        placementId?.let { placementId ->
            adListener?.let { listener ->
                loader.loadAd(placementId, listener)
            }
        }
    }

    override fun onInitializationFailed(
        error: UnityAds.UnityAdsInitializationError,
        message: String
    ) {
        // Initialization errors are reported with code 1 and the SDK's message.
        listener?.onInterstitialFailedToLoad(
            MediatedAdRequestError(1, message ?: "Unknown reason")
        )
    }

    override fun onInvalidate() {
        // Cancels the pending load for this placement with the current listener before dropping
        // that listener.
        placementId?.let { placementId ->
            loader.cancelAd(placementId, adListener)
            adListener = null
        }
    }

    override fun showInterstitial(activity: Activity) {
        // Shows the ad only when the loader reports the placement as loaded; otherwise the call is
        // ignored.
        if (loader.isLoaded(placementId)) {
            interstitialAd?.show(activity)
        }
    }
}
