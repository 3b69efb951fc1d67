package com.yandex.mobile.ads.mediation.inmobi

/** Resolves the GDPR consent of a request, which goes both to SDK start-up and to the SDK's consent setting. */
class InMobiPrivacyConfigurator {

    fun configure(params: InMobiRequestParams): Boolean? = params.userConsent
}
