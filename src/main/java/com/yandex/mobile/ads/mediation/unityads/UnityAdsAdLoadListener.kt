package com.yandex.mobile.ads.mediation.unityads

import com.monetization.ads.mediation.base.MediatedAdRequestError

/** Receives a placement's load result from [UnityAdsLoader], with the error already converted. */
interface UnityAdsAdLoadListener {
    fun onAdLoaded()
    fun onAdFailedToLoad(error: MediatedAdRequestError)
}
