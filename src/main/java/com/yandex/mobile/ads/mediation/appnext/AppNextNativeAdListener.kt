/*
 * Handles the callbacks of one native ad load; impressions go through a tracker, so only the first
 * reaches the host for this listener, while every click is reported.
 */
package com.yandex.mobile.ads.mediation.appnext

import com.appnext.core.AppnextError
import com.appnext.nativeads.NativeAd
import com.appnext.nativeads.NativeAdListener
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener

/** Hands the host a loaded native ad with its assets, or the load's error; passes on impression and clicks. */
class AppNextNativeAdListener(
    private val listener: MediatedNativeAdapterListener,
    private val errorConverter: AppNextAdapterErrorConverter,
    private val assetsCreator: AppNextAdAssetsCreator,
    private val impressionTracker: AppNextAdImpressionTracker,
    private val clickHandler: AppNextAdClickHandler,
) : NativeAdListener() {
    /**
     * Assets are built once, at load, and kept in the wrapper that the host later binds.
     */
    override fun onAdLoaded(nativeAd: NativeAd) =
        listener.onAdLoaded(AppNextNativeAd(nativeAd, assetsCreator.createAssets(nativeAd)))

    /**
     * Any SDK error, including a rejected placement (code 2), fails the load.
     */
    override fun onError(nativeAd: NativeAd, error: AppnextError) =
        listener.onAdFailedToLoad(errorConverter.convert(error))

    override fun adImpression(nativeAd: NativeAd) = impressionTracker.trackImpression(listener)
    override fun onAdClicked(nativeAd: NativeAd) = clickHandler.handleClick(listener)
}
