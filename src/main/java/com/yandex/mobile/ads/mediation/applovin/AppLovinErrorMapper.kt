package com.yandex.mobile.ads.mediation.applovin

import com.monetization.ads.mediation.base.MediatedAdRequestError

class AppLovinErrorMapper {

    /** An SDK or internal failure, known only by its [message], as an internal failure (code 1). */
    fun mapError(message: String?): MediatedAdRequestError =
        MediatedAdRequestError(1, message ?: "Unknown error")
}
