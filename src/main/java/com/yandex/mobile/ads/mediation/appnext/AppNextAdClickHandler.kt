package com.yandex.mobile.ads.mediation.appnext

import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener

/** Reports a click on a native ad to the host. */
class AppNextAdClickHandler {
    fun handleClick(listener: MediatedNativeAdapterListener) = listener.onAdClicked()
}
