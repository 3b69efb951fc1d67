package com.yandex.mobile.ads.mediation.unityads

import android.content.Context
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds

/**
 * Initializes the SDK and loads placements, handing each result to the listener registered for
 * its placement with SDK errors converted. Remembers which placements are loaded.
 */
class UnityAdsLoader(private val errorConverter: UnityAdsAdapterErrorConverter) : IUnityAdsLoadListener {

    private val listeners = mutableMapOf<String, UnityAdsAdLoadListener>()
    private val loadedPlacements = mutableSetOf<String>()

    fun initializeUnityAds(
        context: Context,
        gameId: String,
        initListener: IUnityAdsInitializationListener,
        dataParser: UnityAdsDataParser
    ) = UnityAds.initialize(context, gameId, dataParser.parseTestMode(), initListener)

    fun isLoaded(placementId: String?): Boolean = placementId in loadedPlacements

    /** Registers [listener] for [placementId] and starts loading it. */
    fun loadAd(placementId: String, listener: UnityAdsAdLoadListener) {
        listeners[placementId] = listener
        loadedPlacements.remove(placementId)
        UnityAds.load(placementId, this)
    }

    /** Detaches [listener] from [placementId] and forgets the placement's ad. */
    fun cancelAd(placementId: String, listener: UnityAdsAdLoadListener?) {
        if (listeners[placementId] === listener) listeners.remove(placementId)
        loadedPlacements.remove(placementId)
    }

    override fun onAdLoaded(placementId: String) {
        loadedPlacements.add(placementId)
        listeners[placementId]?.onAdLoaded()
    }

    override fun onAdFailedToLoad(placementId: String, error: UnityAds.UnityAdsLoadError, message: String) {
        listeners[placementId]?.onAdFailedToLoad(errorConverter.convert(error.name, message))
    }

    companion object {
        fun createUnityAdsLoader(errorConverter: UnityAdsAdapterErrorConverter) = UnityAdsLoader(errorConverter)
    }
}
