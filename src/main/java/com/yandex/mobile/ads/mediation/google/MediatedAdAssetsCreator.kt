/*
 * Copies an SDK native ad's headline, body, call to action and advertiser into the host's asset
 * builder. It also adds the icon and main image, wrapping each drawable together with its
 * intrinsic size.
 */
package com.yandex.mobile.ads.mediation.google

import android.graphics.drawable.Drawable
import com.google.android.gms.ads.nativead.NativeAd
import com.monetization.ads.mediation.nativeads.MediatedNativeAdAssets
import com.monetization.ads.mediation.nativeads.MediatedNativeAdImage

/** Turns an SDK native ad into the host's assets; the advertiser is shown as the sponsor. */
class MediatedAdAssetsCreator {

    fun createMediatedAdAssets(nativeAd: NativeAd): MediatedNativeAdAssets = MediatedNativeAdAssets.Builder()
        .setTitle(nativeAd.headline)
        .setBody(nativeAd.body)
        .setCallToAction(nativeAd.callToAction)
        .setSponsored(nativeAd.advertiser)
        .setIcon(createImage(nativeAd.icon))
        .setImage(createImage(nativeAd.image))
        .build()

    /**
     * Android reports -1 as the intrinsic width or height of a drawable with no fixed size, and
     * that value is passed on unchanged.
     */
    private fun createImage(drawable: Drawable) =
        MediatedNativeAdImage(drawable, drawable.intrinsicWidth, drawable.intrinsicHeight)
}
