/*
 * Copies a campaign's app name, description, call to action, icon and main image into the host's
 * native asset set. Each image takes its drawable's intrinsic size.
 */
package com.yandex.mobile.ads.mediation.mintegral

import android.graphics.drawable.Drawable
import com.mbridge.msdk.out.Campaign
import com.monetization.ads.mediation.nativeads.MediatedNativeAdAssets
import com.monetization.ads.mediation.nativeads.MediatedNativeAdImage

internal class MintegralNativeAdAssetsCreator {

    fun createMediatedNativeAdAssets(campaign: Campaign): MediatedNativeAdAssets =
        MediatedNativeAdAssets.Builder()
            .setTitle(campaign.appName)
            .setBody(campaign.appDesc)
            .setCallToAction(campaign.adCall)
            .setIcon(image(campaign.iconDrawable))
            .setImage(image(campaign.imageDrawable))
            .build()

    /**
     * A drawable with no intrinsic size reports -1, and that value is passed on as it is.
     */
    private fun image(drawable: Drawable) =
        MediatedNativeAdImage(drawable, drawable.intrinsicWidth, drawable.intrinsicHeight)
}
