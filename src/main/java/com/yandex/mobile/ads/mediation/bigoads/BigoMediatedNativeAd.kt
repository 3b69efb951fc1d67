/*
 * Wraps a loaded Bigo native ad for the host. Binding sets the interaction listener on the SDK ad
 * and then has the renderer fill the host's views. Unbinding has the renderer clean those views,
 * and destroy releases the SDK ad.
 */
package com.yandex.mobile.ads.mediation.bigoads

import com.monetization.ads.mediation.nativeads.MediatedNativeAd
import com.monetization.ads.mediation.nativeads.MediatedNativeAdAssets
import com.monetization.ads.mediation.nativeads.MediatedNativeAdViewProvider
import sg.bigo.ads.api.NativeAd

/** The loaded Bigo native ad as the host holds it; its impression and clicks go to [listener]. */
class BigoMediatedNativeAd(
    private val ad: NativeAd,
    private val renderer: BigoAdsNativeRenderer,
    private val assets: MediatedNativeAdAssets,
    private val listener: BigoAdsNativeLoadListener
) : MediatedNativeAd {

    override fun getMediatedNativeAdAssets(): MediatedNativeAdAssets = assets

    override fun bindNativeAd(viewProvider: MediatedNativeAdViewProvider) {
        ad.setAdInteractionListener(listener)
        renderer.render(viewProvider)
    }

    override fun unbindNativeAd(viewProvider: MediatedNativeAdViewProvider) = renderer.clean(viewProvider)

    /**
     * Only the SDK ad is released here; the renderer is not asked to clean the views.
     */
    override fun destroy() = ad.destroy()
}
