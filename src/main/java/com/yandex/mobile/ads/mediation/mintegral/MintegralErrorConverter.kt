package com.yandex.mobile.ads.mediation.mintegral

import com.monetization.ads.mediation.base.MediatedAdRequestError

internal class MintegralErrorConverter {

    /** Missing ad unit data, or a banner size that no Mintegral size fits. */
    fun createInvalidParametersError() = MediatedAdRequestError(2, "Invalid ad request parameters")

    /** A failure that the SDK reported with [message]. */
    fun convertToMediatedError(message: String) = MediatedAdRequestError(1, message)
}
