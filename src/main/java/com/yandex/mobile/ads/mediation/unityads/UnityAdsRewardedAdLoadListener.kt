/*
 * Adapts the loader's per-placement load result to the host's rewarded callbacks; the converted
 * error is passed through unchanged, while show and reward events come from the show listener.
 */
package com.yandex.mobile.ads.mediation.unityads

import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener

/** The rewarded ad's load result, passed on to the host. */
class UnityAdsRewardedAdLoadListener(
    private val listener: MediatedRewardedAdapterListener
) : UnityAdsAdLoadListener {

    override fun onAdLoaded() = listener.onRewardedAdLoaded()

    override fun onAdFailedToLoad(error: MediatedAdRequestError) = listener.onRewardedAdFailedToLoad(error)
}
