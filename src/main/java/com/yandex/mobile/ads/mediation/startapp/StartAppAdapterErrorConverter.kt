package com.yandex.mobile.ads.mediation.startapp

import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.startapp.sdk.adsbase.AdError

class StartAppAdapterErrorConverter {
    /** An SDK load failure as an internal host error with the SDK's message. */
    fun convert(error: AdError) = MediatedAdRequestError(1, error.message)
}
