package com.yandex.mobile.ads.mediation.google

import com.google.android.gms.ads.LoadAdError
import com.monetization.ads.mediation.base.MediatedAdRequestError

/** The banner and native adapters hand the error mapping in under this name. */
typealias ErrorConverter = GoogleErrorHandler

/** The interstitial adapters hand the error mapping in under this name. */
typealias ErrorHandler = GoogleErrorHandler

/**
 * Turns SDK load errors and the adapters' own failures into host errors.
 */
class GoogleErrorHandler {

    /** An SDK invalid-request error is bad input (code 2); any other SDK error is code 1. */
    fun convert(loadAdError: LoadAdError): MediatedAdRequestError {
        val code = if (loadAdError.code == LoadAdError.ERROR_CODE_INVALID_REQUEST) 2 else 1
        return MediatedAdRequestError(code, loadAdError.message)
    }

    fun createInvalidParametersError() = MediatedAdRequestError(2, "Invalid ad request parameters")

    fun createInternalError(throwable: Throwable) = MediatedAdRequestError(1, throwable.message ?: "Unknown reason")
}
