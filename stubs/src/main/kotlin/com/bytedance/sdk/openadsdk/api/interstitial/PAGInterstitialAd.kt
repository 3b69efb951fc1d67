// Stand-in for the Pangle SDK (an ad service, not rebuilt): plain behaviour computed from the request.
package com.bytedance.sdk.openadsdk.api.interstitial

import android.app.Activity
import com.bytedance.sdk.openadsdk.api.PAGRequest
import com.bytedance.sdk.openadsdk.api.loadError

class PAGInterstitialRequest : PAGRequest()

interface PAGInterstitialAdLoadListener {
    fun onAdLoaded(ad: PAGInterstitialAd)
    fun onError(code: Int, message: String)
}

interface PAGInterstitialAdInteractionListener {
    fun onAdShowed()
    fun onAdClicked()
    fun onAdDismissed()
}

class PAGInterstitialAd private constructor(val placementId: String) {
    private var listener: PAGInterstitialAdInteractionListener? = null

    fun setAdInteractionListener(listener: PAGInterstitialAdInteractionListener?) {
        this.listener = listener
    }

    /**
     * Unlike Pangle, which reports events as the user acts, this stub fires showed, clicked and
     * dismissed at once and ignores the activity.
     */
    fun show(activity: Activity) {
        listener?.onAdShowed()
        listener?.onAdClicked()
        listener?.onAdDismissed()
    }

    companion object {
        @JvmStatic
        fun loadAd(placementId: String?, request: PAGInterstitialRequest, listener: PAGInterstitialAdLoadListener) {
            val error = loadError(placementId, request)
            if (error != null) listener.onError(error.first, error.second)
            else listener.onAdLoaded(PAGInterstitialAd(placementId!!))
        }
    }
}
