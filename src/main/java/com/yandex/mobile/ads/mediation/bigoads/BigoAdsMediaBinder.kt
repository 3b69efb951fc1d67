/*
 * Binding and unbinding touch only the media view and do nothing when the host gives none;
 * unbinding sets a null drawable to clear it.
 */
package com.yandex.mobile.ads.mediation.bigoads

import com.monetization.ads.mediation.nativeads.MediatedNativeAdViewProvider
import sg.bigo.ads.api.NativeAd

/** Puts the ad's image into the host's media view. */
class BigoAdsMediaBinder {

    fun bindMedia(ad: NativeAd, viewProvider: MediatedNativeAdViewProvider) {
        viewProvider.mediaView?.setImageDrawable(ad.image)
    }

    fun unbindMedia(viewProvider: MediatedNativeAdViewProvider) {
        viewProvider.mediaView?.setImageDrawable(null)
    }
}
