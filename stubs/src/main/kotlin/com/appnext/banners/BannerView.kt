// Stand-in for the AppNext SDK (ad service, not rebuilt): banner view, its size, request and listener.
package com.appnext.banners

import android.content.Context
import android.widget.FrameLayout
import com.appnext.core.AppnextError
import com.appnext.core.requestError

/** A banner size in dp. */
class BannerSize(val width: Int, val height: Int) {
    override fun toString() = "${width}x$height"

    companion object {
        @JvmField val BANNER = BannerSize(320, 50)
        @JvmField val LARGE_BANNER = BannerSize(320, 100)
        @JvmField val MEDIUM_RECTANGLE = BannerSize(300, 250)
    }
}

class BannerAdRequest {
    var autoPlay = false
        private set
    var mute = false
        private set

    fun setAutoPlay(autoPlay: Boolean) = apply { this.autoPlay = autoPlay }
    fun setMute(mute: Boolean) = apply { this.mute = mute }
}

open class BannerListener {
    open fun onAdLoaded(placementId: String) = Unit
    open fun onError(error: AppnextError) = Unit
    open fun adImpression() = Unit
    open fun onAdClicked() = Unit
}

/** Loads at once: sizes itself, reports loaded then its impression, and reports each click. */
class BannerView(context: Context) : FrameLayout(context) {
    private val params = mutableMapOf<String, String>()
    private var placementId: String? = null
    private lateinit var size: BannerSize
    private var listener: BannerListener? = null

    fun setPlacementId(placementId: String) { this.placementId = placementId }
    fun setBannerSize(size: BannerSize) { this.size = size }
    fun setParams(key: String, value: String) { params[key] = value }
    fun setBannerListener(listener: BannerListener?) { this.listener = listener }

    fun loadAd(request: BannerAdRequest) {
        val failure = requestError(placementId)
        if (failure != null) {
            listener?.onError(failure)
            return
        }
        val density = resources.displayMetrics.density
        layoutParams = LayoutParams((size.width * density).toInt(), (size.height * density).toInt())
        setOnClickListener { listener?.onAdClicked() }
        // Loaded and the impression are reported at once, on the caller's thread, with no ad
        // fetched; the AppNext SDK instead requests the ad from its server and reports
        // asynchronously.
        listener?.onAdLoaded(placementId!!)
        listener?.adImpression()
    }

    fun destroy() {
        setOnClickListener(null)
        listener = null
    }
}
