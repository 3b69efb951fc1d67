// Stand-in for the Pangle SDK (an ad service, not rebuilt): plain behaviour computed from the request.
package com.bytedance.sdk.openadsdk.api.reward

import android.app.Activity
import com.bytedance.sdk.openadsdk.api.PAGRequest
import com.bytedance.sdk.openadsdk.api.loadError

class PAGRewardedRequest : PAGRequest()

class PAGRewardItem(val rewardAmount: Int, val rewardName: String)

interface PAGRewardedAdLoadListener {
    fun onAdLoaded(ad: PAGRewardedAd)
    fun onError(code: Int, message: String)
}

interface PAGRewardedAdInteractionListener {
    fun onAdShowed()
    fun onAdClicked()
    fun onAdDismissed()
    fun onUserEarnedReward(item: PAGRewardItem)
}

class PAGRewardedAd private constructor(val placementId: String) {
    private var listener: PAGRewardedAdInteractionListener? = null

    fun setAdInteractionListener(listener: PAGRewardedAdInteractionListener?) {
        this.listener = listener
    }

    /**
     * Unlike Pangle, which reports events as the user acts, this stub fires all four at once,
     * rewarding 1 named after the placement id.
     */
    fun show(activity: Activity) {
        listener?.onAdShowed()
        listener?.onAdClicked()
        listener?.onUserEarnedReward(PAGRewardItem(1, placementId))
        listener?.onAdDismissed()
    }

    companion object {
        @JvmStatic
        fun loadAd(placementId: String?, request: PAGRewardedRequest, listener: PAGRewardedAdLoadListener) {
            val error = loadError(placementId, request)
            if (error != null) listener.onError(error.first, error.second)
            else listener.onAdLoaded(PAGRewardedAd(placementId!!))
        }
    }
}
