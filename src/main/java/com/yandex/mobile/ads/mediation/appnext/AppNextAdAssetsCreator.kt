/*
 * Turns a loaded native ad into the host's asset set: texts are copied as given, and the icon and
 * main image bitmaps become drawables with their own pixel sizes.
 */
package com.yandex.mobile.ads.mediation.appnext

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.appnext.nativeads.NativeAd
import com.monetization.ads.mediation.nativeads.MediatedNativeAdAssets
import com.monetization.ads.mediation.nativeads.MediatedNativeAdImage

/** Makes the host's assets from a loaded AppNext native ad. */
class AppNextAdAssetsCreator(private val context: Context) {

    fun createAssets(nativeAd: NativeAd): MediatedNativeAdAssets = MediatedNativeAdAssets.Builder()
        .setTitle(nativeAd.title)
        .setBody(nativeAd.description)
        .setCallToAction(nativeAd.callToAction)
        .setIcon(image(nativeAd.icon))
        .setImage(image(nativeAd.image))
        .build()

    /**
     * The context's resources give the drawable the screen's density; the reported size is the
     * bitmap's, in pixels.
     */
    private fun image(bitmap: Bitmap) =
        MediatedNativeAdImage(BitmapDrawable(context.resources, bitmap), bitmap.width, bitmap.height)
}
