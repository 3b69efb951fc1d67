package com.yandex.mobile.ads.mediation.bigoads

import com.monetization.ads.mediation.nativeads.MediatedNativeAdViewProvider
import sg.bigo.ads.api.NativeAd

class BigoNativeViewBinder {

    /** Fills the host's text views and registers the ad's container with the SDK for impression and clicks. */
    fun bindViews(ad: NativeAd, viewProvider: MediatedNativeAdViewProvider) {
        viewProvider.titleView?.text = ad.title
        viewProvider.bodyView?.text = ad.description
        viewProvider.callToActionView?.text = ad.callToAction
        viewProvider.sponsoredView?.text = ad.advertiser
        viewProvider.warningView?.text = ad.warning
        viewProvider.nativeAdView?.let { ad.registerViewForInteraction(it) }
    }

    fun unbindViews(ad: NativeAd) = ad.unregisterView()
}
