// Stand-in for the AppLovin SDK (ad service, not rebuilt): full-screen interstitial and rewarded ads for a zone.
package com.applovin.adview

import android.app.Activity
import android.content.Context
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdListener
import com.applovin.sdk.AppLovinError
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.isUsableId
import com.applovin.sdk.screenSize

/** Loads one ad for a zone; show reports displayed, clicked, rewarded (rewarded ads) and hidden, in order. */
abstract class AppLovinFullscreenAd internal constructor(
    val sdk: AppLovinSdk,
    private val context: Context,
    private val rewarded: Boolean,
) {

    private var listener: AppLovinAdListener<AppLovinAd>? = null
    private var ad: AppLovinAd? = null

    val isReady: Boolean get() = ad != null

    fun load(zoneId: String, bidToken: String?, listener: AppLovinAdListener<AppLovinAd>) {
        this.listener = listener
        if (isUsableId(zoneId)) {
            ad = AppLovinAd(zoneId, bidToken, screenSize(context)).also(listener::onAdLoaded)
        } else {
            listener.onAdLoadFailed(AppLovinError(AppLovinError.INVALID_ZONE, "Invalid zone id '$zoneId'"))
        }
    }

    protected fun showAd() {
        val ad = ad ?: return
        this.ad = null
        listener?.run {
            onAdDisplayed(ad)
            onAdClicked(ad)
            if (rewarded) onUserRewarded(ad)
            onAdHidden(ad)
        }
    }

    fun destroy() {
        listener = null
        ad = null
    }
}

class AppLovinInterstitialAd(sdk: AppLovinSdk, context: Context) : AppLovinFullscreenAd(sdk, context, false) {
    fun show() = showAd()
}

class AppLovinRewardedAd(sdk: AppLovinSdk) : AppLovinFullscreenAd(sdk, sdk.context, true) {
    fun show(activity: Activity) = showAd()
}
