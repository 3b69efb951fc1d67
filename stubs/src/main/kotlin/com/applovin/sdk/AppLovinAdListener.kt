// Stand-in for the AppLovin SDK (ad service, not rebuilt): a served ad, a failure and the events of one ad.
package com.applovin.sdk

/** An ad served for a zone (or for a bid token), of a size in dp. */
class AppLovinAd(val zoneId: String, val bidToken: String?, val size: AppLovinAdSize)

class AppLovinError(val code: Int, val message: String) {
    companion object {
        const val INVALID_ZONE = -7
    }
}

/** Events of one ad [T]: hidden and rewarded are reported by full-screen ads only. */
interface AppLovinAdListener<T> {
    fun onAdLoaded(ad: T)
    fun onAdLoadFailed(error: AppLovinError)
    fun onAdDisplayed(ad: T)
    fun onAdClicked(ad: T)
    fun onAdHidden(ad: T) {}
    fun onUserRewarded(ad: T) {}
}
