package com.yandex.mobile.ads.mediation.appnext

import com.appnext.core.AppnextError
import com.monetization.ads.mediation.base.MediatedAdRequestError

class AppNextAdapterErrorConverter {
    /** A placement the SDK rejects is bad input (code 2); any other SDK failure is code 1 with its message. */
    fun convert(error: AppnextError): MediatedAdRequestError =
        if (error.code == AppnextError.INVALID_PLACEMENT) {
            MediatedAdRequestError(2, "Invalid ad request parameters")
        } else {
            MediatedAdRequestError(1, error.message)
        }
}
