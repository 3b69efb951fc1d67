package com.yandex.mobile.ads.mediation.unityads

import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

/** Passes the shown rewarded ad's events on to the host; a watched-through ad earns the host's reward. */
class UnityAdsRewardedAdShowListener(
    private val listener: MediatedRewardedAdapterListener
) : IUnityAdsShowListener {

    override fun onShowStart(placementId: String) {
        listener.onRewardedAdShown()
        listener.onAdImpression()
    }

    override fun onShowClick(placementId: String) = listener.onRewardedAdClicked()

    override fun onShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState) {
        if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) listener.onRewarded(null)
        listener.onRewardedAdDismissed()
    }

    /** The host has no show-failure callback; the failure is reported as a failed ad. */
    override fun onShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String) =
        listener.onRewardedAdFailedToLoad(MediatedAdRequestError(1, message))
}
