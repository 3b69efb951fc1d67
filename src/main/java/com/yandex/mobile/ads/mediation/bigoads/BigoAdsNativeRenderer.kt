package com.yandex.mobile.ads.mediation.bigoads

import com.monetization.ads.mediation.nativeads.MediatedNativeAdViewProvider
import sg.bigo.ads.api.NativeAd

/** Shows a Bigo native ad in the host's views: texts and interaction through [viewBinder], media through [mediaBinder]. */
class BigoAdsNativeRenderer(
    private val ad: NativeAd,
    private val viewBinder: BigoNativeViewBinder,
    private val mediaBinder: BigoAdsMediaBinder
) {

    fun render(viewProvider: MediatedNativeAdViewProvider) {
        mediaBinder.bindMedia(ad, viewProvider)
        viewBinder.bindViews(ad, viewProvider)
    }

    fun clean(viewProvider: MediatedNativeAdViewProvider) {
        viewBinder.unbindViews(ad)
        mediaBinder.unbindMedia(viewProvider)
    }
}
