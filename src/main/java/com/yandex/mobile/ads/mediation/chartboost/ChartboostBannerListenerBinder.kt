package com.yandex.mobile.ads.mediation.chartboost

import com.chartboost.sdk.ads.Ad

/** Starts caching an ad and reports its load success, for banner, interstitial and rewarded ads alike. */
class ChartboostBannerListenerBinder {

    /**
     * Caches [loadable] and calls [loadedCallback] when it is cached. The SDK reports caching on the
     * calling thread, so the state is known when cache returns; a failure reaches the ad's own callback.
     */
    fun setLoadCallback(loadable: Ad, loadedCallback: () -> Unit) {
        loadable.cache()
        if (loadable.isCached()) {
            loadedCallback()
        }
    }
}
