/*
 * Maps the callbacks of one interstitial video handler to the host's interstitial callbacks, one
 * call each.
 */
package com.yandex.mobile.ads.mediation.mintegral

import com.mbridge.msdk.out.RewardVideoListener
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter

/** Passes the events of an interstitial video handler on to the host. */
internal class MintegralInterstitialEventListener(
    private val listener: MediatedInterstitialAdapter.MediatedInterstitialAdapterListener,
    private val errorConverter: MintegralErrorConverter
) : RewardVideoListener {

    /**
     * The unit id of the loaded video is not used.
     */
    override fun onVideoLoadSuccess(unitId: String) = listener.onInterstitialLoaded()

    override fun onVideoLoadFail(message: String) =
        listener.onInterstitialFailedToLoad(errorConverter.convertToMediatedError(message))

    override fun onAdShow() = listener.onInterstitialShown()

    override fun onAdImpression() = listener.onAdImpression()

    override fun onVideoAdClicked() = listener.onInterstitialClicked()

    /**
     * A close is reported as a dismissal whether or not the video was watched to the end, since
     * isCompleteView is ignored.
     */
    override fun onAdClose(isCompleteView: Boolean) = listener.onInterstitialDismissed()
}
