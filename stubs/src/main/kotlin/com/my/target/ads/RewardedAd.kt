// Stand-in for the myTarget SDK (an ad service, not rebuilt): plain behaviour computed from the request.
package com.my.target.ads

import android.content.Context
import com.my.target.common.AdLoadingError
import com.my.target.common.BaseAd

class RewardedAd(slotId: Int, context: Context) : BaseAd(slotId) {
    var listener: RewardedAdListener? = null

    override fun onLoaded() {
        listener?.onLoad(this)
    }

    override fun onFailed(error: AdLoadingError) {
        listener?.onNoAd(error, this)
    }

    /**
     * Reward and click come at once here; the real SDK reports them only when earned and tapped.
     */
    override fun onShow() {
        listener?.onDisplay(this)
        listener?.onClick(this)
        listener?.onReward(Reward("default"), this)
        listener?.onDismiss(this)
    }

    class Reward(val type: String)

    interface RewardedAdListener {
        fun onLoad(ad: RewardedAd)
        fun onNoAd(error: AdLoadingError, ad: RewardedAd)
        fun onClick(ad: RewardedAd)
        fun onDisplay(ad: RewardedAd)
        fun onDismiss(ad: RewardedAd)
        fun onReward(reward: Reward, ad: RewardedAd)
    }
}
