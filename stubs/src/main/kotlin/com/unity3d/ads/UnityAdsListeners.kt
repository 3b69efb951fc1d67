// Stand-in for the Unity Ads SDK (ad service, not rebuilt): the SDK's listeners.
package com.unity3d.ads

interface IUnityAdsInitializationListener {
    fun onInitializationComplete()
    fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError, message: String)
}

/**
 * The real SDK names these onUnityAdsAdLoaded and onUnityAdsFailedToLoad.
 */
interface IUnityAdsLoadListener {
    fun onAdLoaded(placementId: String)
    fun onAdFailedToLoad(placementId: String, error: UnityAds.UnityAdsLoadError, message: String)
}

interface IUnityAdsShowListener {
    fun onShowStart(placementId: String)
    fun onShowClick(placementId: String)
    fun onShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState)
    fun onShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String)
}
