// Stand-in for the myTarget SDK (an ad service, not rebuilt): plain behaviour computed from the request.
package com.my.target.common

import android.app.Activity

/**
 * What the SDK's full-screen ads share: a slot id loads when it is positive, a bid loads when it
 * is not blank; a shown ad reports display, click and dismiss in that order.
 */
abstract class BaseAd(protected val slotId: Int) {
    val customParams = CustomParams()
    private var loaded = false
    private var destroyed = false

    fun useExoPlayer(useExoPlayer: Boolean) = Unit

    fun load() = finishLoad(if (slotId > 0) null else AdLoadingError(1000, "Invalid slot id: $slotId"))

    fun loadFromBid(bidId: String) =
        finishLoad(if (slotId > 0 && bidId.isNotBlank()) null else AdLoadingError(1001, "Invalid bid for slot $slotId"))

    fun show(activity: Activity) {
        if (!loaded || destroyed) return
        loaded = false
        onShow()
    }

    fun destroy() {
        destroyed = true
    }

    private fun finishLoad(error: AdLoadingError?) {
        loaded = error == null
        if (error == null) onLoaded() else onFailed(error)
    }

    protected abstract fun onLoaded()
    protected abstract fun onFailed(error: AdLoadingError)
    protected abstract fun onShow()
}
