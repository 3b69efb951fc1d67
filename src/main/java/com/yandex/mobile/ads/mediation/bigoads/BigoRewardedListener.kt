package com.yandex.mobile.ads.mediation.bigoads

import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.RewardAdInteractionListener

/** Passes a Bigo rewarded ad's load result and what it reports on screen on to the host. */
class BigoRewardedListener(
    private val listener: MediatedRewardedAdapterListener,
    private val errorFactory: BigoErrorFactory
) : RewardAdInteractionListener {

    private var loaded = false

    fun isLoaded(): Boolean = loaded

    fun onAdLoaded() {
        loaded = true
        listener.onRewardedAdLoaded()
    }

    fun onAdError(error: AdError) = listener.onRewardedAdFailedToLoad(errorFactory.convertToMediatedError(error))

    override fun onAdOpened() = listener.onRewardedAdShown()

    override fun onAdImpression() = listener.onAdImpression()

    override fun onAdClicked() = listener.onRewardedAdClicked()

    /** The SDK names no reward, so the host grants the one it has configured. */
    override fun onAdRewarded() = listener.onRewarded(null)

    override fun onAdClosed() = listener.onRewardedAdDismissed()
}
