package com.yandex.mobile.ads.mediation.appnext

import com.appnext.ads.fullscreen.OnVideoEnded
import com.appnext.core.AppnextError
import com.appnext.core.OnAdClicked
import com.appnext.core.OnAdClosed
import com.appnext.core.OnAdError
import com.appnext.core.OnAdLoaded
import com.appnext.core.OnAdOpened
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener

/**
 * Passes the rewarded video's callbacks to the host and keeps whether an ad is ready to show.
 * A video played to its end earns the reward that the host configured.
 */
class AppNextRewardedCallbacks(
    private val listener: MediatedRewardedAdapterListener,
    private val errorConverter: AppNextAdapterErrorConverter,
) : OnAdClicked, OnAdClosed, OnAdError, OnAdLoaded, OnAdOpened, OnVideoEnded {
    private var loaded = false

    /** True from the load until the shown ad is closed. */
    fun isLoaded() = loaded

    override fun onAdLoaded(placementId: String) {
        loaded = true
        listener.onRewardedAdLoaded()
    }

    override fun onAdError(error: AppnextError) = listener.onRewardedAdFailedToLoad(errorConverter.convert(error))
    override fun onAdOpened() = listener.onRewardedAdShown()
    override fun onAdClicked() = listener.onRewardedAdClicked()
    override fun onVideoEnded() = listener.onRewarded(null)

    override fun onAdClosed() {
        loaded = false
        listener.onRewardedAdDismissed()
    }
}
