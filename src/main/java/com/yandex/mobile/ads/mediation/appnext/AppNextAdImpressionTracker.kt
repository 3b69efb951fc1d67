package com.yandex.mobile.ads.mediation.appnext

import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener

/** Reports a native ad's impression to the host once, however often its views are bound. */
class AppNextAdImpressionTracker {
    private var tracked = false

    fun trackImpression(listener: MediatedNativeAdapterListener) {
        if (tracked) return
        tracked = true
        listener.onAdImpression()
    }
}
