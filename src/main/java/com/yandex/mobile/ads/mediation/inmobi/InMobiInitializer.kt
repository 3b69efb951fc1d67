package com.yandex.mobile.ads.mediation.inmobi

import android.content.Context
import com.inmobi.sdk.InMobiSdk

/** Starts the SDK for an account and reports the outcome through [onSuccess] or [onError]. */
class InMobiInitializer {

    fun init(
        context: Context,
        accountId: String,
        consent: Boolean?,
        onSuccess: () -> Unit,
        onError: (Error) -> Unit
    ) {
        InMobiSdk.init(context, accountId, consent) { error ->
            if (error == null) onSuccess() else onError(error)
        }
    }
}
