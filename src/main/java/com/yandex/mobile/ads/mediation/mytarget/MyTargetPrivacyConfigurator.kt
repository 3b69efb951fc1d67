package com.yandex.mobile.ads.mediation.mytarget

import com.my.target.common.MyTargetPrivacy

/**
 * Passes the privacy flags of a request to the SDK. A flag that the extras do not carry leaves the
 * SDK's setting as it was.
 */
class MyTargetPrivacyConfigurator {

    fun updatePrivacy(dataParser: MyTargetDataParser) {
        dataParser.userConsent?.let { MyTargetPrivacy.setUserConsent(it) }
        dataParser.isAgeRestrictedUser?.let { MyTargetPrivacy.setUserAgeRestricted(it) }
    }
}
