// Stand-in for the Unity Ads SDK (ad service, not rebuilt): init, placement load and show.
package com.unity3d.ads

import android.app.Activity
import android.content.Context

/** The SDK entry point; it answers at once on the caller's thread. */
object UnityAds {
    private const val VERSION = "4.12.2"
    private var initialized = false

    fun getVersion(): String = VERSION

    fun isInitialized(): Boolean = initialized

    /** Succeeds for a present game id and fails for a blank one. */
    fun initialize(context: Context, gameId: String, testMode: Boolean, listener: IUnityAdsInitializationListener) {
        if (gameId.isBlank()) {
            listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "Game id is blank")
        } else {
            initialized = true
            listener.onInitializationComplete()
        }
    }

    fun load(placementId: String, listener: IUnityAdsLoadListener) = when {
        !initialized -> listener.onAdFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "SDK is not initialized")
        placementId.isBlank() -> listener.onAdFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, "Placement id is blank")
        else -> listener.onAdLoaded(placementId)
    }

    /** Reports start, click and completion of the placement's ad in that order. */
    fun show(activity: Activity, placementId: String, listener: IUnityAdsShowListener) {
        if (!initialized || placementId.isBlank()) {
            listener.onShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement $placementId is not ready")
            return
        }
        listener.onShowStart(placementId)
        listener.onShowClick(placementId)
        listener.onShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED)
    }

    enum class UnityAdsInitializationError { INVALID_ARGUMENT }

    enum class UnityAdsLoadError { INITIALIZE_FAILED, INVALID_ARGUMENT }

    enum class UnityAdsShowError { NOT_READY }

    enum class UnityAdsShowCompletionState { COMPLETED }
}
