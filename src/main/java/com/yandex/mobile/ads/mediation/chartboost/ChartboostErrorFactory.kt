package com.yandex.mobile.ads.mediation.chartboost

import com.chartboost.sdk.callbacks.CacheError
import com.monetization.ads.mediation.base.MediatedAdRequestError

class ChartboostErrorFactory {

    fun createInvalidRequestError(message: String): MediatedAdRequestError = MediatedAdRequestError(2, message)

    fun createInternalError(message: String?): MediatedAdRequestError =
        MediatedAdRequestError(1, message ?: "Unknown reason")

    /** A blank location is the request's fault (code 2); any other cache failure is internal (code 1). */
    fun createLoadError(error: CacheError): MediatedAdRequestError = MediatedAdRequestError(
        if (error.code == CacheError.Code.INVALID_LOCATION) 2 else 1,
        "${error.code}: ${error.message}"
    )
}
