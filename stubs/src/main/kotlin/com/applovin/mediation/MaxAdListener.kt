// Stand-in for the AppLovin MAX SDK (ad service, not rebuilt): a served ad, a failure, a reward and the listeners.
package com.applovin.mediation

import com.applovin.sdk.AppLovinAdSize

/** An ad served for an ad unit, of a size in dp. */
class MaxAd(val adUnitId: String, val size: AppLovinAdSize)

class MaxError(val code: Int, val message: String) {
    companion object {
        const val INVALID_AD_UNIT_ID = -5
    }
}

/** The reward granted for a watched rewarded ad. */
class MaxReward

interface MaxAdListener {
    fun onAdLoaded(ad: MaxAd)
    fun onAdLoadFailed(adUnitId: String, error: MaxError)
    fun onAdDisplayed(ad: MaxAd)
    fun onAdDisplayFailed(ad: MaxAd, error: MaxError)
    fun onAdClicked(ad: MaxAd)
    fun onAdHidden(ad: MaxAd)
}

interface MaxAdViewAdListener : MaxAdListener {
    fun onAdExpanded(ad: MaxAd)
    fun onAdCollapsed(ad: MaxAd)
}

interface MaxRewardedAdListener : MaxAdListener {
    fun onUserRewarded(ad: MaxAd, reward: MaxReward)

    @Deprecated("Not reported any more")
    fun onRewardedVideoStarted(ad: MaxAd)

    @Deprecated("Not reported any more")
    fun onRewardedVideoCompleted(ad: MaxAd)
}
