package com.yandex.mobile.ads.mediation.bigoads

import com.monetization.ads.mediation.base.MediatedAdRequestError
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdSize

class BigoErrorFactory {

    /** The error for ids or a banner size that can't make a request; the SDK is not asked. */
    fun createInvalidParametersError(slotInfo: BigoSlotInfo?, bannerSize: AdSize? = null) =
        MediatedAdRequestError(2, "Invalid ad request parameters")

    /** An SDK error for the host: an invalid request keeps code 2, any other failure is code 1. */
    fun convertToMediatedError(error: AdError): MediatedAdRequestError {
        val code = if (error.code == AdError.ERROR_CODE_INVALID_REQUEST) 2 else 1
        return MediatedAdRequestError(code, "${error.code}: ${error.message}")
    }
}
