// Stand-in for the AppLovin MAX SDK (ad service, not rebuilt): banner view, interstitial and rewarded ads for an ad unit.
package com.applovin.mediation.ads

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.isUsableId
import com.applovin.sdk.screenSize

private fun invalidAdUnit(adUnitId: String) = MaxError(MaxError.INVALID_AD_UNIT_ID, "Invalid ad unit id '$adUnitId'")

/**
 * A banner of the size in its layout params (the SDK's banner size without them). It is displayed
 * (its impression) once loaded and reports a click on performClick().
 */
class MaxAdView(val adUnitId: String, val sdk: AppLovinSdk, context: Context) : FrameLayout(context) {

    private var listener: MaxAdViewAdListener? = null
    private var ad: MaxAd? = null

    init {
        isClickable = true
    }

    fun setListener(listener: MaxAdViewAdListener?) {
        this.listener = listener
    }

    fun loadAd() {
        if (!isUsableId(adUnitId)) return listener?.onAdLoadFailed(adUnitId, invalidAdUnit(adUnitId)) ?: Unit
        val size = layoutParams?.let { AppLovinAdSize(it.width, it.height) } ?: AppLovinAdSize.BANNER
        val ad = MaxAd(adUnitId, size).also { ad = it }
        contentDescription = adUnitId
        listener?.onAdLoaded(ad)
        listener?.onAdDisplayed(ad)
    }

    override fun performClick(): Boolean {
        super.performClick()
        ad?.let { listener?.onAdClicked(it) }
        return true
    }

    fun destroy() {
        listener = null
        ad = null
    }
}

/** Loads one full-screen ad; showAd reports displayed, clicked, rewarded (rewarded ads) and hidden, in order. */
abstract class MaxFullscreenAd internal constructor(val adUnitId: String, val sdk: AppLovinSdk, private val activity: Activity) {

    protected var adListener: MaxAdListener? = null
    private var ad: MaxAd? = null

    val isReady: Boolean get() = ad != null

    fun loadAd() {
        if (!isUsableId(adUnitId)) return adListener?.onAdLoadFailed(adUnitId, invalidAdUnit(adUnitId)) ?: Unit
        ad = MaxAd(adUnitId, screenSize(activity)).also { adListener?.onAdLoaded(it) }
    }

    fun showAd(activity: Activity) {
        val ad = ad ?: return
        this.ad = null
        adListener?.run {
            onAdDisplayed(ad)
            onAdClicked(ad)
            (this as? MaxRewardedAdListener)?.onUserRewarded(ad, MaxReward())
            onAdHidden(ad)
        }
    }

    fun destroy() {
        adListener = null
        ad = null
    }
}

class MaxInterstitialAd(adUnitId: String, sdk: AppLovinSdk, activity: Activity) : MaxFullscreenAd(adUnitId, sdk, activity) {
    fun setListener(listener: MaxAdListener?) {
        adListener = listener
    }
}

class MaxRewardedAd private constructor(adUnitId: String, sdk: AppLovinSdk, activity: Activity) :
    MaxFullscreenAd(adUnitId, sdk, activity) {

    fun setListener(listener: MaxRewardedAdListener?) {
        adListener = listener
    }

    companion object {
        fun getInstance(adUnitId: String, sdk: AppLovinSdk, activity: Activity) = MaxRewardedAd(adUnitId, sdk, activity)
    }
}
