package com.yandex.mobile.ads.mediation.google

import com.google.android.gms.ads.nativead.NativeAd
import com.monetization.ads.mediation.nativeads.MediatedNativeAd
import com.monetization.ads.mediation.nativeads.MediatedNativeAdAssets
import com.monetization.ads.mediation.nativeads.MediatedNativeAdViewProvider

/**
 * A loaded native ad for the host: binding fills the host's views from the assets, records the
 * impression and sends a click on the ad's container to the SDK ad.
 */
class GoogleMediatedNativeAd(
    private val nativeAd: NativeAd,
    private val mediatedNativeAdAssets: MediatedNativeAdAssets,
) : MediatedNativeAd {

    override fun getMediatedNativeAdAssets() = mediatedNativeAdAssets

    override fun bindNativeAd(viewProvider: MediatedNativeAdViewProvider) {
        with(mediatedNativeAdAssets) {
            viewProvider.titleView?.text = title
            viewProvider.bodyView?.text = body
            viewProvider.callToActionView?.text = callToAction
            viewProvider.sponsoredView?.text = sponsored
            viewProvider.iconView?.setImageDrawable(icon?.drawable)
            viewProvider.mediaView?.setImageDrawable(image?.drawable)
        }
        viewProvider.nativeAdView?.setOnClickListener { nativeAd.performClick() }
        nativeAd.recordImpression()
    }

    override fun unbindNativeAd(viewProvider: MediatedNativeAdViewProvider) {
        viewProvider.nativeAdView?.setOnClickListener(null)
    }

    override fun destroy() = nativeAd.destroy()
}
