// Stand-in for the Mintegral SDK (ad service, not rebuilt): the banner view.
package com.mbridge.msdk.out

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

/** A banner size; [type] 5 is a custom size: [width] and [height] as given. */
class BannerSize(val type: Int, val width: Int, val height: Int)

interface BannerAdListener {
    fun onLoadFailed(message: String)
    fun onLoadSuccessed()
    fun onLogImpression()
    fun onClick()
}

class MBBannerView(context: Context) : FrameLayout(context) {

    private var placementId = ""
    private var unitId = ""
    private var listener: BannerAdListener? = null

    init {
        isClickable = true
    }

    fun init(size: BannerSize, placementId: String, unitId: String) {
        this.placementId = placementId
        this.unitId = unitId
        layoutParams = ViewGroup.LayoutParams(size.width, size.height)
    }

    fun setBannerAdListener(listener: BannerAdListener) {
        this.listener = listener
    }

    fun load() = request(null)

    fun loadFromBid(bidToken: String) = request(bidToken)

    /** Loaded banners report their impression at once. */
    private fun request(bidToken: String?) {
        val error = requestError(placementId, unitId, bidToken)
        if (error != null) return listener?.onLoadFailed(error) ?: Unit
        contentDescription = "banner $unitId"
        listener?.onLoadSuccessed()
        listener?.onLogImpression()
    }

    override fun performClick(): Boolean {
        super.performClick()
        listener?.onClick()
        return true
    }

    fun release() {
        listener = null
    }
}
