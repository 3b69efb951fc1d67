package com.yandex.mobile.ads.mediation.unityads

import android.app.Activity
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

/** A loaded full-screen placement (interstitial or rewarded), shown with [listener]. */
class UnityAdsInterstitialAd(
    private val placementId: String,
    private val listener: IUnityAdsShowListener
) {

    fun show(activity: Activity) = UnityAds.show(activity, placementId, listener)
}
