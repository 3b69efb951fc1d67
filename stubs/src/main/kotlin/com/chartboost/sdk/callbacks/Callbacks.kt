// Stand-in for the Chartboost SDK (ad service, not rebuilt): callbacks that ads report their events to.
package com.chartboost.sdk.callbacks

import com.chartboost.sdk.ads.Ad

/** Why an ad could not be cached. */
class CacheError(val code: Code, val message: String) {
    enum class Code { SESSION_NOT_STARTED, INVALID_LOCATION }
}

interface AdCallback {
    /** Reports the end of caching: [error] is null when the ad is cached. */
    fun onAdLoaded(ad: Ad, error: CacheError?)
    fun onAdClicked(ad: Ad)
    fun onImpressionRecorded(ad: Ad)
}

interface BannerCallback : AdCallback

interface InterstitialCallback : AdCallback {
    fun onAdShown(ad: Ad)
    fun onAdDismiss(ad: Ad)
}

interface RewardedCallback : InterstitialCallback {
    fun onRewardEarned(ad: Ad)
}
