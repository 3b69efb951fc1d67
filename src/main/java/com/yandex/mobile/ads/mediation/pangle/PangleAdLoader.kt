/*
 * Puts a request's settings on its load object and passes that object to the SDK manager as the
 * init callback. The init result then decides whether the format's load starts.
 */
package com.yandex.mobile.ads.mediation.pangle

import android.content.Context
import com.yandex.mobile.ads.mediation.interstitial.PangleInterstitialAdLoader
import com.yandex.mobile.ads.mediation.rewarded.PangleRewardedAdLoadCallback

/**
 * Starts the SDK through [sdkManager] where it does not run yet, then the format's load.
 */
class PangleAdLoader(val sdkManager: PangleSdkManager) {

    fun loadAd(adMarkup: String?, muted: Boolean?, context: Context, loader: PangleInterstitialAdLoader) {
        loader.adMarkup = adMarkup
        loader.muted = muted
        // Interstitials pass no COPPA flag, so a first init they trigger leaves child-directed
        // unset.
        sdkManager.initialize(context, loader.appId, null, loader)
    }

    fun load(adMarkup: String?, coppa: Boolean?, context: Context, callback: PangleRewardedAdLoadCallback) {
        callback.adMarkup = adMarkup
        sdkManager.initialize(context, callback.appId, coppa, callback)
    }

    /**
     * Only sets the flag; the request's own isCancelled checks drop later callbacks.
     */
    fun cancel(request: PangleLoadRequest) = request.cancel()
}
