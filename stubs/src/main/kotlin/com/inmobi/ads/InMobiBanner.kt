// Stand-in for the InMobi SDK (ad service, not rebuilt): a banner view and its event listener.
package com.inmobi.ads

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

interface BannerAdEventListener {
    fun onAdLoadSucceeded(ad: InMobiBanner)
    fun onAdLoadFailed(ad: InMobiBanner, status: InMobiAdRequestStatus)
    fun onAdImpression(ad: InMobiBanner)
    fun onAdClicked(ad: InMobiBanner)
}

class InMobiBanner(context: Context, val placementId: Long) : FrameLayout(context) {

    private var listener: BannerAdEventListener? = null

    init {
        isClickable = true
    }

    fun setListener(listener: BannerAdEventListener) {
        this.listener = listener
    }

    fun setBannerSize(width: Int, height: Int) {
        layoutParams = ViewGroup.LayoutParams(width, height)
    }

    /** Loads at once: a positive placement id loads and reports its impression, any other fails. */
    fun load() {
        val listener = listener ?: return
        if (placementId <= 0) {
            val status = InMobiAdRequestStatus(InMobiAdRequestStatus.INVALID_REQUEST, "Invalid placement id $placementId")
            listener.onAdLoadFailed(this, status)
            return
        }
        listener.onAdLoadSucceeded(this)
        listener.onAdImpression(this)
    }

    override fun performClick(): Boolean {
        listener?.onAdClicked(this)
        return super.performClick()
    }

    fun destroy() {
        listener = null
        removeAllViews()
    }
}
