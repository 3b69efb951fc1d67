package com.yandex.mobile.ads.mediation.applovin

/**
 * Reads a MAX request: as [AppLovinRequestParser] does, with the ad unit id (server extra
 * ad_unit_id) in place of the zone id.
 */
class MaxRequestParams(localExtras: Map<String, Any?>, private val serverExtras: Map<String, String>) {

    class AdUnitParams(val sdkKey: String, val adUnitId: String)

    private val parser = AppLovinRequestParser(localExtras, serverExtras)

    val width = parser.g()
    val height = parser.f()
    val minimumWidth = parser.e()
    val minimumHeight = parser.d()
    val consent = parser.consent()

    /** Null when the SDK key or the ad unit id is missing or blank. */
    fun adUnitParams(): AdUnitParams? {
        val sdkKey = parser.sdkKey()?.takeIf { it.isNotBlank() } ?: return null
        val adUnitId = serverExtras[AD_UNIT_ID]?.takeIf { it.isNotBlank() } ?: return null
        return AdUnitParams(sdkKey, adUnitId)
    }

    private companion object {
        const val AD_UNIT_ID = "ad_unit_id"
    }
}
