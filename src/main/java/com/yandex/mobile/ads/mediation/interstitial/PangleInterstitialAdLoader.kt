package com.yandex.mobile.ads.mediation.interstitial

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.yandex.mobile.ads.mediation.pangle.PangleLoadRequest

/**
 * One interstitial load: once the SDK runs it loads the placement; the ad goes to
 * [interactionListener] with the load's errors, an SDK start failure to the host through the
 * adapter's error converter.
 */
class PangleInterstitialAdLoader(
    appId: String?,
    placementId: String,
    private val interactionListener: PangleInterstitialInteractionListener,
    private val adapterListener: MediatedInterstitialAdapter.MediatedInterstitialAdapterListener,
    private val adapter: PangleInterstitialAdapter,
) : PangleLoadRequest(appId, placementId), PAGInterstitialAdLoadListener {

    var adMarkup: String? = null
    var muted: Boolean? = null

    override fun startLoad() {
        val request = PAGInterstitialRequest().apply {
            setAdString(adMarkup)
            muted?.let { setMuted(it) }
        }
        PAGInterstitialAd.loadAd(placementId, request, this)
    }

    override fun onAdLoaded(ad: PAGInterstitialAd) {
        if (!isCancelled) interactionListener.onAdLoaded(ad)
    }

    override fun onError(code: Int, message: String) {
        if (!isCancelled) interactionListener.onError(code, message)
    }

    override fun onLoadFailed(code: Int, message: String) {
        if (!isCancelled) adapterListener.onInterstitialFailedToLoad(adapter.errorConverter.convert(code, message))
    }
}
