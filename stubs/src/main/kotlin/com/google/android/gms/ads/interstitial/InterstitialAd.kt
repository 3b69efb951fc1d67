// Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt): the interstitial ad.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd

open class InterstitialAd(adUnitId: String) : FullScreenAd(adUnitId) {
    fun show(activity: Activity) = present()

    companion object {
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: AdLoadCallback<InterstitialAd>) =
            callback.deliver(adUnitId) { InterstitialAd(adUnitId) }
    }
}
