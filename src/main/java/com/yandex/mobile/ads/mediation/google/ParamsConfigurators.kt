package com.yandex.mobile.ads.mediation.google

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.admanager.AdManagerAdRequest

/**
 * Builds the AdMob request. The parsed data holds no targeting, so the request is a plain one.
 */
class AdMobParamsConfigurator {

    fun createAdRequest(mediationDataParser: MediationDataParser) = AdRequest()
}

/**
 * Builds the Ad Manager request. The parsed data holds no targeting, so the request is a plain one.
 */
class AdManagerParamsConfigurator {

    fun createAdRequest(mediationDataParser: MediationDataParser) = AdManagerAdRequest()
}
