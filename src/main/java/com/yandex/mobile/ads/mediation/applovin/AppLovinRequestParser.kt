package com.yandex.mobile.ads.mediation.applovin

/**
 * Reads an AppLovin request: the SDK key, zone id and bid token from the server extras, the
 * banner size from the server extras (width, height) or else from the local ones, and the user
 * consent from the local extras.
 */
class AppLovinRequestParser(
    private val localExtras: Map<String, Any?>,
    private val serverExtras: Map<String, String>,
) {

    /** The SDK key and zone id of an ad request, both present and not blank. */
    class AdUnitParams(private val sdkKey: String, private val zoneId: String) {
        fun sdkKey() = sdkKey
        fun zoneId() = zoneId
    }

    fun consent(): Boolean? = localExtras[USER_CONSENT] as? Boolean

    fun sdkKey(): String? = serverExtras[SDK_KEY]

    /** Null when the SDK key or the zone id is missing or blank. */
    fun adUnitParams(): AdUnitParams? {
        val sdkKey = sdkKey()?.takeIf { it.isNotBlank() } ?: return null
        val zoneId = serverExtras[ZONE_ID]?.takeIf { it.isNotBlank() } ?: return null
        return AdUnitParams(sdkKey, zoneId)
    }

    fun bidToken(): String? = serverExtras[BID_TOKEN]

    /** Banner width in dp that the server asks for. */
    fun g(): Int? = serverExtras[WIDTH]?.toIntOrNull()

    /** Banner height in dp that the server asks for. */
    fun f(): Int? = serverExtras[HEIGHT]?.toIntOrNull()

    /** Width in dp of the host's banner container, the fallback of [g]. */
    fun e(): Int? = localExtras[WIDTH] as? Int

    /** Height in dp of the host's banner container, the fallback of [f]. */
    fun d(): Int? = localExtras[HEIGHT] as? Int

    private companion object {
        const val USER_CONSENT = "user_consent"
        const val SDK_KEY = "sdk_key"
        const val ZONE_ID = "zone_id"
        const val BID_TOKEN = "bid_token"
        const val WIDTH = "width"
        const val HEIGHT = "height"
    }
}
