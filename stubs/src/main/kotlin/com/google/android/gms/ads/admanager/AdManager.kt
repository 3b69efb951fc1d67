// Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt): the Ad Manager request, banner view and interstitial.
package com.google.android.gms.ads.admanager

import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.interstitial.InterstitialAd

class AdManagerAdRequest : AdRequest()

class AdManagerAdView(context: Context) : BaseAdView(context)

class AdManagerInterstitialAd(adUnitId: String) : InterstitialAd(adUnitId) {
    companion object {
        fun load(
            context: Context,
            adUnitId: String,
            request: AdManagerAdRequest,
            callback: AdLoadCallback<AdManagerInterstitialAd>,
        ) = callback.deliver(adUnitId) { AdManagerInterstitialAd(adUnitId) }
    }
}
