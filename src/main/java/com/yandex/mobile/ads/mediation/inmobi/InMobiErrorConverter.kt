package com.yandex.mobile.ads.mediation.inmobi

import com.inmobi.ads.InMobiAdRequestStatus
import com.monetization.ads.mediation.base.MediatedAdRequestError

/** Turns the SDK's reason for a failed load into the host's error. */
class InMobiErrorConverter {

    fun convert(status: InMobiAdRequestStatus): MediatedAdRequestError =
        MediatedAdRequestError(1, status.message)
}

/** Receives a load failure that is already in the host's form. */
interface InMobiErrorCallback {
    fun onLoadFailed(error: MediatedAdRequestError)
}
