package com.yandex.mobile.ads.mediation.mytarget

import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.my.target.common.AdLoadingError

/**
 * Turns the SDK's reason for a failed load into the host's error.
 */
class MyTargetErrorConverter {

    fun convertToRequestError(error: AdLoadingError): MediatedAdRequestError =
        MediatedAdRequestError(1, error.message)
}
