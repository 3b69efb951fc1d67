package com.yandex.mobile.ads.mediation.google

import com.google.android.gms.ads.AdSize

class AdSizeConfigurator {

    /** The banner size from the parsed width and height; null unless both are positive. */
    fun getAdSize(mediationDataParser: MediationDataParser): AdSize? {
        val width = mediationDataParser.adWidth ?: return null
        val height = mediationDataParser.adHeight ?: return null
        return if (width > 0 && height > 0) AdSize(width, height) else null
    }
}
