// Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt): the rewarded ad.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward()
}

class RewardedAd(adUnitId: String) : FullScreenAd(adUnitId) {
    /**
     * Unlike the Google SDK, every event and the reward, which gets no item, fire at once.
     */
    fun show(activity: Activity, rewardListener: OnUserEarnedRewardListener) = present(rewardListener::onUserEarnedReward)

    companion object {
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: AdLoadCallback<RewardedAd>) =
            callback.deliver(adUnitId) { RewardedAd(adUnitId) }
    }
}
