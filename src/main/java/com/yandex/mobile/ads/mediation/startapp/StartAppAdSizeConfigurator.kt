package com.yandex.mobile.ads.mediation.startapp

/** Banner size in dp. */
class StartAppAdRequest(val width: Int, val height: Int)

class StartAppAdSizeConfigurator {
    /** The requested banner size, or null when width or height is missing. */
    fun adRequest(parser: MediationDataParser): StartAppAdRequest? {
        val width = parser.bannerWidth ?: return null
        val height = parser.bannerHeight ?: return null
        return StartAppAdRequest(width, height)
    }
}
