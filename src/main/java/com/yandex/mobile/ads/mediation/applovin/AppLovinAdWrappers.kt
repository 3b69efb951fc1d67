package com.yandex.mobile.ads.mediation.applovin

import android.app.Activity
import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinInterstitialAd
import com.applovin.adview.AppLovinRewardedAd

class AppLovinBannerWrapper(private val adView: AppLovinAdView) {

    /** Loads the banner of [zoneId] (or of [bidToken], a won bid); [listener] gets the view. */
    fun a(zoneId: String, bidToken: String?, listener: AppLovinBannerListener) {
        adView.setAdListener(listener)
        adView.loadAd(zoneId, bidToken)
    }

    /** Releases the banner. */
    fun a() = adView.destroy()
}

/** An interstitial; [callback] of [load] gets its load and show events. */
class LoadedInterstitialAd(private val ad: AppLovinInterstitialAd) {

    fun load(zoneId: String, bidToken: String?, callback: AppLovinAdLoadCallback) = ad.load(zoneId, bidToken, callback)

    fun isLoaded() = ad.isReady

    fun show() = ad.show()

    fun destroy() = ad.destroy()
}

/** A rewarded ad; the listener of [load] gets its load, show and reward events. */
class RewardedAdWrapper(private val ad: AppLovinRewardedAd) {

    fun load(zoneId: String, bidToken: String?, listener: AppLovinRewardedAdListener) = ad.load(zoneId, bidToken, listener)

    fun isReady() = ad.isReady

    fun show(activity: Activity) = ad.show(activity)

    fun destroy() = ad.destroy()
}
