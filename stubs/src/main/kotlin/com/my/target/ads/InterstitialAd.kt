// Stand-in for the myTarget SDK (an ad service, not rebuilt): plain behaviour computed from the request.
package com.my.target.ads

import android.content.Context
import com.my.target.common.AdLoadingError
import com.my.target.common.BaseAd

class InterstitialAd(slotId: Int, context: Context) : BaseAd(slotId) {
    private var listener: InterstitialAdListener? = null

    fun setListener(listener: InterstitialAdListener?) {
        this.listener = listener
    }

    override fun onLoaded() {
        listener?.onLoad(this)
    }

    override fun onFailed(error: AdLoadingError) {
        listener?.onNoAd(error, this)
    }

    /**
     * Display, click and dismiss come at once here; the real SDK reports a click only on a tap.
     */
    override fun onShow() {
        listener?.onDisplay(this)
        listener?.onClick(this)
        listener?.onDismiss(this)
    }

    interface InterstitialAdListener {
        fun onLoad(ad: InterstitialAd)
        fun onNoAd(error: AdLoadingError, ad: InterstitialAd)
        fun onClick(ad: InterstitialAd)
        fun onDisplay(ad: InterstitialAd)
        fun onDismiss(ad: InterstitialAd)
    }
}
