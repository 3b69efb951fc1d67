// Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt): the native ad and its loader.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError

fun interface OnNativeAdLoadedListener {
    fun onNativeAdLoaded(nativeAd: NativeAd)
}

/** A native ad whose texts and solid-colour images are made from its unit id and the app's package. */
class NativeAd internal constructor(context: Context, adUnitId: String, private var adListener: AdListener?) {
    val headline = "Ad $adUnitId"
    val body = "Native ad $adUnitId for ${context.packageName}"
    val callToAction = "Open ${context.packageName}"
    val advertiser = context.packageName
    val icon = solid(context, adUnitId, 8, 8)
    val image = solid(context, adUnitId, 16, 9)

    fun recordImpression() = adListener?.onAdImpression()

    fun performClick() = adListener?.onAdClicked()

    fun destroy() {
        adListener = null
    }
}

private fun solid(context: Context, adUnitId: String, width: Int, height: Int): Drawable {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    bitmap.eraseColor(adUnitId.hashCode() or 0xFF000000.toInt())
    return BitmapDrawable(context.resources, bitmap)
}

/** Loads native ads for one unit id, reporting the ad to [loadedListener] and failures to [adListener]. */
class AdLoader(
    private val context: Context,
    private val adUnitId: String,
    private val loadedListener: OnNativeAdLoadedListener,
    private val adListener: AdListener,
) {
    fun loadAd(request: AdRequest) {
        LoadAdError.check(adUnitId)?.let(adListener::onAdFailedToLoad)
            ?: loadedListener.onNativeAdLoaded(NativeAd(context, adUnitId, adListener))
    }
}
