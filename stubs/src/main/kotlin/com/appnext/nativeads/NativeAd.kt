// Stand-in for the AppNext SDK (ad service, not rebuilt): native ad, its request and listener.
package com.appnext.nativeads

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.appnext.core.AppnextError
import com.appnext.core.requestError

class NativeAdRequest

open class NativeAdListener {
    open fun onAdLoaded(nativeAd: NativeAd) = Unit
    open fun onError(nativeAd: NativeAd, error: AppnextError) = Unit
    open fun adImpression(nativeAd: NativeAd) = Unit
    open fun onAdClicked(nativeAd: NativeAd) = Unit
}

/**
 * Loads at once assets made from the placement id; a registered view reports the impression
 * and each click on it.
 */
class NativeAd(context: Context, private val placementId: String) {
    private val params = mutableMapOf<String, String>()
    private var listener: NativeAdListener? = null
    val title get() = "Ad $placementId"
    val description get() = "Native ad of placement $placementId"
    val callToAction get() = "Install"
    val icon: Bitmap by lazy { bitmap(32, 32) }
    val image: Bitmap by lazy { bitmap(64, 36) }

    fun setParams(key: String, value: String) { params[key] = value }
    fun setAdListener(listener: NativeAdListener?) { this.listener = listener }

    fun loadAd(request: NativeAdRequest) {
        val failure = requestError(placementId)
        if (failure != null) listener?.onError(this, failure) else listener?.onAdLoaded(this)
    }

    fun registerView(view: View) {
        view.setOnClickListener { listener?.onAdClicked(this) }
        listener?.adImpression(this)
    }

    fun unregisterView(view: View) = view.setOnClickListener(null)

    fun destroy() { listener = null }

    private fun bitmap(width: Int, height: Int) = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        .apply { eraseColor(placementId.hashCode() or 0xFF000000.toInt()) }
}
