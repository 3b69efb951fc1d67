package com.yandex.mobile.ads.mediation.mintegral

import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.NativeAdListener
import com.monetization.ads.mediation.nativeads.MediatedNativeAd
import com.monetization.ads.mediation.nativeads.MediatedNativeAdAssets
import com.monetization.ads.mediation.nativeads.MediatedNativeAdViewProvider
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener

/**
 * Passes the events of a native load on to the host, and the loaded ad as a [MintegralNativeAd].
 * [adLoader] is the load these events belong to; nothing of it is called here.
 */
internal class MintegralNativeAdListener(
    private val listener: MediatedNativeAdapterListener,
    private val errorFactory: MintegralErrorConverter,
    private val adLoader: MintegralAdLoader,
    private val assetsCreator: MintegralNativeAdAssetsCreator
) : NativeAdListener {

    /** One ad is requested, so the first campaign is the ad. */
    override fun onAdLoaded(campaigns: List<Campaign>) {
        val campaign = campaigns.first()
        listener.onAdLoaded(MintegralNativeAd(campaign, assetsCreator.createMediatedNativeAdAssets(campaign)))
    }

    override fun onAdLoadError(message: String) = listener.onAdFailedToLoad(errorFactory.convertToMediatedError(message))

    override fun onAdClick(campaign: Campaign) = listener.onAdClicked()

    override fun onLoggingImpression() = listener.onAdImpression()
}

/** Shows the assets in the host's views and registers the ad's container for the SDK's clicks. */
internal class MintegralNativeAd(
    private val campaign: Campaign,
    private val assets: MediatedNativeAdAssets
) : MediatedNativeAd {

    override fun getMediatedNativeAdAssets() = assets

    override fun bindNativeAd(viewProvider: MediatedNativeAdViewProvider) {
        viewProvider.titleView?.text = assets.title
        viewProvider.bodyView?.text = assets.body
        viewProvider.callToActionView?.text = assets.callToAction
        viewProvider.iconView?.setImageDrawable(assets.icon?.drawable)
        viewProvider.mediaView?.setImageDrawable(assets.image?.drawable)
        viewProvider.nativeAdView?.let { campaign.registerView(it) }
    }

    override fun unbindNativeAd(viewProvider: MediatedNativeAdViewProvider) {
        viewProvider.nativeAdView?.let { campaign.unregisterView(it) }
    }

    override fun destroy() = Unit
}
