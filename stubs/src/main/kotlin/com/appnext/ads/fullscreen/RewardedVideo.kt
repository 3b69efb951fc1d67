// Stand-in for the AppNext SDK (ad service, not rebuilt): rewarded video ad.
package com.appnext.ads.fullscreen

import android.content.Context
import com.appnext.core.FullscreenAd

fun interface OnVideoEnded { fun onVideoEnded() }

/** A shown video plays to its end, which reports [OnVideoEnded] before the close. */
class RewardedVideo(context: Context, placementId: String) : FullscreenAd(context, placementId) {
    private var videoEnded: OnVideoEnded? = null
    var mode: String? = null
        private set
    var backButtonCanClose = false
        private set

    fun setMode(mode: String) { this.mode = mode }
    fun setBackButtonCanClose(canClose: Boolean) { backButtonCanClose = canClose }
    fun setOnVideoEndedCallback(callback: OnVideoEnded?) { videoEnded = callback }

    override fun onShown() { videoEnded?.onVideoEnded() }
}
