/*
 * Wraps one loaded native ad for the host; unbinding unregisters whatever container the provider
 * returns at that time, so it should be the provider used to bind.
 */
package com.yandex.mobile.ads.mediation.appnext

import com.appnext.nativeads.NativeAd
import com.monetization.ads.mediation.nativeads.MediatedNativeAd
import com.monetization.ads.mediation.nativeads.MediatedNativeAdAssets
import com.monetization.ads.mediation.nativeads.MediatedNativeAdViewProvider

/** The host's native ad: fills the host's views with [assets] and registers the container with the SDK. */
class AppNextNativeAd(
    private val nativeAd: NativeAd,
    private val assets: MediatedNativeAdAssets,
) : MediatedNativeAd {
    override fun getMediatedNativeAdAssets() = assets

    override fun bindNativeAd(viewProvider: MediatedNativeAdViewProvider) = with(viewProvider) {
        titleView?.text = assets.title
        bodyView?.text = assets.body
        callToActionView?.text = assets.callToAction
        // A missing icon or image sets a null drawable, clearing what the view showed.
        iconView?.setImageDrawable(assets.icon?.drawable)
        mediaView?.setImageDrawable(assets.image?.drawable)
        // ?: Unit turns a missing container into Unit, the value the block must end with.
        nativeAdView?.let(nativeAd::registerView) ?: Unit
    }

    override fun unbindNativeAd(viewProvider: MediatedNativeAdViewProvider) {
        viewProvider.nativeAdView?.let(nativeAd::unregisterView)
    }

    override fun destroy() = nativeAd.destroy()
}
