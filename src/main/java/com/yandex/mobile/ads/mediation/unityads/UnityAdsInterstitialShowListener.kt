package com.yandex.mobile.ads.mediation.unityads

import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter.MediatedInterstitialAdapterListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

/** Passes the shown interstitial's events on to the host (the adapter hands it to [UnityAdsInterstitialAd]). */
class UnityAdsInterstitialShowListener(
    private val listener: MediatedInterstitialAdapterListener
) : IUnityAdsShowListener {

    override fun onShowStart(placementId: String) {
        listener.onInterstitialShown()
        listener.onAdImpression()
    }

    override fun onShowClick(placementId: String) = listener.onInterstitialClicked()

    override fun onShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState) =
        listener.onInterstitialDismissed()

    /** The host has no show-failure callback; the failure is reported as a failed ad. */
    override fun onShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String) =
        listener.onInterstitialFailedToLoad(MediatedAdRequestError(1, message))
}
