// Stand-in for the AppLovin SDK (ad service, not rebuilt): a banner view for a zone.
package com.applovin.adview

import android.content.Context
import android.widget.FrameLayout
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdListener
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinError
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkUtils
import com.applovin.sdk.isUsableId

/** Shows its ad once loaded (its impression) and reports a click on performClick(). */
class AppLovinAdView(val sdk: AppLovinSdk, val size: AppLovinAdSize, context: Context) : FrameLayout(context) {

    private var listener: AppLovinAdListener<AppLovinAdView>? = null

    var ad: AppLovinAd? = null
        private set

    init {
        isClickable = true
    }

    fun setAdListener(listener: AppLovinAdListener<AppLovinAdView>?) {
        this.listener = listener
    }

    fun loadAd(zoneId: String, bidToken: String?) {
        if (!isUsableId(zoneId)) {
            listener?.onAdLoadFailed(AppLovinError(AppLovinError.INVALID_ZONE, "Invalid zone id '$zoneId'"))
            return
        }
        ad = AppLovinAd(zoneId, bidToken, size)
        contentDescription = zoneId
        layoutParams = LayoutParams(AppLovinSdkUtils.dpToPx(context, size.width), AppLovinSdkUtils.dpToPx(context, size.height))
        // Loaded and displayed are reported at once, on the caller's thread, with no ad fetched;
        // the AppLovin SDK instead loads from its server asynchronously.
        listener?.onAdLoaded(this)
        listener?.onAdDisplayed(this)
    }

    override fun performClick(): Boolean {
        super.performClick()
        if (ad != null) listener?.onAdClicked(this)
        return true
    }

    fun destroy() {
        listener = null
        ad = null
    }
}
