package com.yandex.mobile.ads.mediation.applovin

import android.content.Context
import com.applovin.sdk.AppLovinPrivacySettings

/** Hands the request's user consent to the SDK before any SDK start or ad request. */
class ConsentConfigurer {

    /** The consent is app-wide in the SDK, so it is the same for every [sdkKey]; null leaves it as it is. */
    fun applyConsent(context: Context, sdkKey: String?, consent: Boolean?) {
        if (consent != null) AppLovinPrivacySettings.setHasUserConsent(consent, context)
    }

    fun initialize(context: Context, params: MaxRequestParams) = applyConsent(context, null, params.consent)
}
