// Stand-in for the InMobi SDK (ad service, not rebuilt): a full-screen ad and its event listener.
package com.inmobi.ads

import android.content.Context

interface InterstitialAdEventListener {
    fun onAdLoadSucceeded(ad: InMobiInterstitial)
    fun onAdLoadFailed(ad: InMobiInterstitial, status: InMobiAdRequestStatus)
    fun onAdDisplayed(ad: InMobiInterstitial)
    fun onAdImpression(ad: InMobiInterstitial)
    fun onAdClicked(ad: InMobiInterstitial)
    fun onRewardsUnlocked(ad: InMobiInterstitial)
    fun onAdDismissed(ad: InMobiInterstitial)
}

class InMobiInterstitial(
    context: Context,
    val placementId: Long,
    private val listener: InterstitialAdEventListener
) {

    private var ready = false

    fun isReady(): Boolean = ready

    /** Loads at once: a positive placement id loads, any other fails. */
    fun load() {
        if (placementId <= 0) {
            val status = InMobiAdRequestStatus(InMobiAdRequestStatus.INVALID_REQUEST, "Invalid placement id $placementId")
            listener.onAdLoadFailed(this, status)
            return
        }
        ready = true
        listener.onAdLoadSucceeded(this)
    }

    /** Plays the ad once through: displayed, impression, click, rewards, dismissed. */
    fun show() {
        ready = false
        listener.onAdDisplayed(this)
        listener.onAdImpression(this)
        listener.onAdClicked(this)
        listener.onRewardsUnlocked(this)
        listener.onAdDismissed(this)
    }
}
