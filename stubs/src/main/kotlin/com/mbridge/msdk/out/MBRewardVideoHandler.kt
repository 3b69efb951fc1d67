// Stand-in for the Mintegral SDK (ad service, not rebuilt): full-screen video handlers and their listener.
package com.mbridge.msdk.out

import android.content.Context

/** Events of a full-screen video ad, interstitial or rewarded. */
interface RewardVideoListener {
    fun onVideoLoadSuccess(unitId: String)
    fun onVideoLoadFail(message: String)
    fun onAdShow()
    fun onAdImpression()
    fun onVideoAdClicked()
    /** [isCompleteView] is true when the video was watched to the end, which earns a rewarded ad's reward. */
    fun onAdClose(isCompleteView: Boolean)
}

/** Loads one video ad for a placement and unit and shows it once. */
abstract class VideoHandler(
    context: Context,
    private val placementId: String,
    private val unitId: String,
) {
    private var listener: RewardVideoListener? = null
    private var ready = false

    /** 1 mutes the video, 2 plays it with sound. */
    private var mute = 2

    fun setRewardVideoListener(listener: RewardVideoListener) {
        this.listener = listener
    }

    fun playVideoMute(mute: Int) {
        this.mute = mute
    }

    protected fun request(bidToken: String?) {
        val error = requestError(placementId, unitId, bidToken)
        ready = error == null
        if (error != null) listener?.onVideoLoadFail(error) else listener?.onVideoLoadSuccess(unitId)
    }

    protected val loaded: Boolean get() = ready

    /** Plays the ad to the end: shown, impression, click, closed. */
    protected fun play() {
        if (!ready) return
        ready = false
        listener?.run {
            onAdShow()
            onAdImpression()
            onVideoAdClicked()
            onAdClose(true)
        }
    }
}

class MBRewardVideoHandler(context: Context, placementId: String, unitId: String) :
    VideoHandler(context, placementId, unitId) {
    fun load() = request(null)
    val isReady: Boolean get() = loaded
    fun show() = play()
}

class MBBidRewardVideoHandler(context: Context, placementId: String, unitId: String) :
    VideoHandler(context, placementId, unitId) {
    fun loadFromBid(bidToken: String) = request(bidToken)
    val isBidReady: Boolean get() = loaded
    fun showFromBid() = play()
}
