package com.yandex.mobile.ads.mediation.mintegral

import com.mbridge.msdk.out.RewardVideoListener
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener

/** Passes the events of a reward video handler on to the host; a completed view earns the reward. */
internal class MintegralRewardedAdListener(
    private val listener: MediatedRewardedAdapterListener,
    private val errorConverter: MintegralErrorConverter
) : RewardVideoListener {

    override fun onVideoLoadSuccess(unitId: String) = listener.onRewardedAdLoaded()

    override fun onVideoLoadFail(message: String) =
        listener.onRewardedAdFailedToLoad(errorConverter.convertToMediatedError(message))

    override fun onAdShow() = listener.onRewardedAdShown()

    override fun onAdImpression() = listener.onAdImpression()

    override fun onVideoAdClicked() = listener.onRewardedAdClicked()

    /** The reward is the one the host configured, so none is passed. */
    override fun onAdClose(isCompleteView: Boolean) {
        if (isCompleteView) listener.onRewarded(null)
        listener.onRewardedAdDismissed()
    }
}
