// Stand-in for the Mintegral SDK (ad service, not rebuilt): native ad handler, its listener and the ad.
package com.mbridge.msdk.out

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View

interface NativeAdListener {
    fun onAdLoaded(campaigns: List<Campaign>)
    fun onAdLoadError(message: String)
    fun onAdClick(campaign: Campaign)
    fun onLoggingImpression()
}

/** A native ad: its texts and images, and the views registered for its clicks. */
class Campaign internal constructor(
    val appName: String,
    val appDesc: String,
    val adCall: String,
    val iconDrawable: BitmapDrawable,
    val imageDrawable: BitmapDrawable,
    private val listener: NativeAdListener?,
) {
    /** Clicks on [view] reach the listener; the impression is reported on registration. */
    fun registerView(view: View) {
        view.setOnClickListener { listener?.onAdClick(this) }
        listener?.onLoggingImpression()
    }

    fun unregisterView(view: View) = view.setOnClickListener(null)
}

class MBNativeHandler(private val properties: Map<String, Any>, private val context: Context) {

    private var listener: NativeAdListener? = null

    fun setAdListener(listener: NativeAdListener) {
        this.listener = listener
    }

    fun load() = request(null)

    fun bidLoad(bidToken: String) = request(bidToken)

    /** Loads "ad_num" ads (1 by default), built from the placement and unit ids. */
    private fun request(bidToken: String?) {
        val placementId = properties[PLACEMENT_ID] as? String ?: ""
        val unitId = properties[UNIT_ID] as? String ?: ""
        val error = requestError(placementId, unitId, bidToken)
        if (error != null) return listener?.onAdLoadError(error) ?: Unit
        val colour = unitId.hashCode() or 0xFF000000.toInt()
        listener?.onAdLoaded(List(properties["ad_num"] as? Int ?: 1) {
            Campaign(
                "Ad for $unitId", "Placement $placementId", "Install",
                drawable(colour, 16), drawable(colour, 64), listener,
            )
        })
    }

    private fun drawable(colour: Int, side: Int) = BitmapDrawable(
        context.resources,
        Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) },
    )

    companion object {
        private const val PLACEMENT_ID = "placement_id"
        private const val UNIT_ID = "unit_id"

        fun getNativeProperties(placementId: String, unitId: String): Map<String, Any> =
            mapOf(PLACEMENT_ID to placementId, UNIT_ID to unitId)
    }
}
