/*
 * Covers the StartApp native path. Factories build the SDK ad and its load listener. When the SDK
 * reports a load, the listener takes the first ad, turns its text and bitmap into host assets and
 * hands the host a wrapper. The wrapper fills the host's views and registers their container with
 * the SDK, which sends display and click back as impression and click. Unbind and destroy both
 * unregister that view.
 */
package com.yandex.mobile.ads.mediation.startapp

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.monetization.ads.mediation.nativeads.MediatedNativeAd
import com.monetization.ads.mediation.nativeads.MediatedNativeAdAssets
import com.monetization.ads.mediation.nativeads.MediatedNativeAdImage
import com.monetization.ads.mediation.nativeads.MediatedNativeAdViewProvider
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener
import com.startapp.sdk.ads.nativead.NativeAdDetails
import com.startapp.sdk.ads.nativead.NativeAdDisplayListener
import com.startapp.sdk.ads.nativead.StartAppNativeAd
import com.startapp.sdk.adsbase.AdError
import com.startapp.sdk.adsbase.adlisteners.AdEventListener

class StartAppBitmapDrawableFactory {
    /**
     * Uses the context's resources, so the drawable is scaled for the screen density.
     */
    fun create(context: Context, bitmap: Bitmap) = BitmapDrawable(context.resources, bitmap)
}

/** Builds the host's assets from a loaded native ad. */
class StartAppAdAssetsCreator(
    private val context: Context,
    private val bitmapDrawableFactory: StartAppBitmapDrawableFactory
) {
    /**
     * Only title, body, call to action and image are copied; with no bitmap, the image asset is
     * null.
     */
    fun create(details: NativeAdDetails): MediatedNativeAdAssets = MediatedNativeAdAssets.Builder()
        .setTitle(details.title)
        .setBody(details.description)
        .setCallToAction(details.callToAction)
        .setImage(details.imageBitmap?.let {
            // Width and height are the bitmap's pixel sizes; a 1200x627 bitmap gives 1200 and 627.
            MediatedNativeAdImage(bitmapDrawableFactory.create(context, it), it.width, it.height)
        })
        .build()
}

class StartAppAdAssetsCreatorFactory {
    fun create(context: Context, bitmapDrawableFactory: StartAppBitmapDrawableFactory) =
        StartAppAdAssetsCreator(context, bitmapDrawableFactory)
}

class StartAppNativeAdFactory {
    fun create(context: Context): StartAppNativeAd? = StartAppNativeAd(context)
}

class StartAppAdListenerFactory {
    /**
     * Ties the listener to this nativeAd, because onReceiveAd reads its loaded ads from it.
     */
    fun create(
        nativeAd: StartAppNativeAd,
        errorConverter: StartAppAdapterErrorConverter,
        assetsCreator: StartAppAdAssetsCreator,
        listener: MediatedNativeAdapterListener
    ): AdEventListener = StartAppNativeAdListener(nativeAd, errorConverter, assetsCreator, listener)
}

/** Hands the host the first ad of [nativeAd] once it loads, or the converted failure. */
class StartAppNativeAdListener(
    private val nativeAd: StartAppNativeAd,
    private val errorConverter: StartAppAdapterErrorConverter,
    private val assetsCreator: StartAppAdAssetsCreator,
    private val listener: MediatedNativeAdapterListener
) : AdEventListener {

    override fun onReceiveAd() {
        // Only the first ad is used; first() throws NoSuchElementException if the list is empty.
        val details = nativeAd.nativeAds.first()
        // The host listener goes into the wrapper, so later display and click events reach the
        // same host.
        listener.onAdLoaded(StartAppMediatedNativeAd(details, assetsCreator.create(details), listener))
    }

    /**
     * Every failure becomes host code 1 with the SDK's message.
     */
    override fun onFailedToReceiveAd(error: AdError) = listener.onAdFailedToLoad(errorConverter.convert(error))
}

/** A loaded native ad: fills the host's views and registers their container for impression and click. */
class StartAppMediatedNativeAd(
    private val details: NativeAdDetails,
    private val assets: MediatedNativeAdAssets,
    private val listener: MediatedNativeAdapterListener
) : MediatedNativeAd, NativeAdDisplayListener {

    /**
     * These are the assets built once at load time; they are not rebuilt here.
     */
    override fun getMediatedNativeAdAssets() = assets

    override fun bindNativeAd(viewProvider: MediatedNativeAdViewProvider) {
        // Each view is optional, and a view the host did not provide is skipped.
        viewProvider.titleView?.text = assets.title
        viewProvider.bodyView?.text = assets.body
        viewProvider.callToActionView?.text = assets.callToAction
        // With no image asset, the media view's drawable is cleared to null.
        viewProvider.mediaView?.setImageDrawable(assets.image?.drawable)
        // This object is the display listener, so impressions and clicks arrive through
        // adDisplayed and adClicked.
        viewProvider.nativeAdView?.let { details.registerViewForInteraction(it, this) }
    }

    /**
     * Unbinding only unregisters the SDK's view; the host's views keep their filled contents.
     */
    override fun unbindNativeAd(viewProvider: MediatedNativeAdViewProvider) = details.unregisterView()

    /**
     * Does the same as unbind; nothing else is released.
     */
    override fun destroy() = details.unregisterView()

    override fun adDisplayed() = listener.onAdImpression()

    override fun adClicked() = listener.onAdClicked()
}
