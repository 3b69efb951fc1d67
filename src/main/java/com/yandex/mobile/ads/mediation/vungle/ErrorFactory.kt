package com.yandex.mobile.ads.mediation.vungle

import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.vungle.ads.VungleError

/** Turns an SDK error, or anything thrown while loading, into the host's error (code 1). */
class ErrorFactory {

    fun createError(error: Throwable): MediatedAdRequestError {
        val description = if (error is VungleError) "Vungle error ${error.code}: ${error.message}" else error.message
        return MediatedAdRequestError(1, description ?: "Unknown reason")
    }
}
