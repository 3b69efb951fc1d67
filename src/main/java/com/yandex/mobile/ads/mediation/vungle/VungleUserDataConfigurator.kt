package com.yandex.mobile.ads.mediation.vungle

import com.vungle.ads.VunglePrivacySettings

/** Hands the request's privacy flags to the SDK; a flag the host did not pass is left as it is. */
class VungleUserDataConfigurator {

    fun configure(dataParser: VungleDataParser) {
        dataParser.userConsent?.let { VunglePrivacySettings.setGDPRStatus(it) }
        dataParser.isAgeRestrictedUser?.let { VunglePrivacySettings.setCOPPAStatus(it) }
    }
}
