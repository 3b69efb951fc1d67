package com.yandex.mobile.ads.mediation.pangle

import com.monetization.ads.mediation.base.MediatedAdRequestError

/**
 * Turns an SDK error (code and message) into the host's error.
 */
class PangleAdapterErrorConverter {

    fun convert(code: Int, message: String?): MediatedAdRequestError =
        MediatedAdRequestError(1, "$code: ${message ?: "Unknown reason"}")
}
