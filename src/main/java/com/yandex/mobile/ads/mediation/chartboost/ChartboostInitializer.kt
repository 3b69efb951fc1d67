package com.yandex.mobile.ads.mediation.chartboost

import android.content.Context
import com.chartboost.sdk.Chartboost

/** Options for the SDK start; this adapter version sets none. */
class ChartboostLoaderConfig

class ChartboostInitializer(
    private val loaderConfig: ChartboostLoaderConfig = ChartboostLoaderConfig()
) {

    /** Passes the user's consent, when given, and starts the SDK with the app's id and signature. */
    fun initialize(context: Context, appId: String, appSignature: String, dataParser: ChartboostDataParser) {
        dataParser.getUserConsent()?.let { Chartboost.setUserConsent(context, it) }
        Chartboost.startWithAppId(context, appId, appSignature) { error ->
            error?.let { ChartboostLogger.logI("SDK start failed - ${it.message}") }
        }
    }
}
