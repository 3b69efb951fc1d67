package com.yandex.mobile.ads.mediation.google

import android.app.Activity

/**
 * What the interstitial base keeps of a load: the loaded state, the show and the release.
 */
interface InterstitialAdController {
    fun isLoaded(): Boolean
    fun show(activity: Activity)
    fun destroy()
}
