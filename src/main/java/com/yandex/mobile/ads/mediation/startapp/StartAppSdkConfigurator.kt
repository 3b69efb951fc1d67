package com.yandex.mobile.ads.mediation.startapp

import android.content.Context
import com.startapp.sdk.adsbase.StartAppSDK

class StartAppSdkConfigurator {
    /** Hands the user's consent to the SDK when the request carries it. */
    fun configure(context: Context, parser: MediationDataParser) {
        parser.userConsent?.let { StartAppSDK.setUserConsent(context, it) }
    }
}
