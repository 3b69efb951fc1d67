package com.yandex.mobile.ads.mediation.unityads

import com.monetization.ads.mediation.base.MediatedAdRequestError

/** Turns a Unity Ads error kind and message into a host error (code 1, internal failure). */
class UnityAdsAdapterErrorConverter {

    fun convert(errorKind: String, message: String): MediatedAdRequestError =
        MediatedAdRequestError(1, "$errorKind: $message")
}
