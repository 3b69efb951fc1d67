package com.yandex.mobile.ads.mediation.bigoads

/**
 * Reads a Bigo request from the host's extras: consent and expected banner size from the local
 * extras, ids, bid and banner size from the server extras.
 *
 * @param defaultBannerSize the banner width or height used when the server extras lack it or it is
 * not a number.
 */
class BigoDataParser(
    private val localExtras: Map<String, Any>,
    private val serverExtras: Map<String, String>,
    private val defaultBannerSize: Int
) {

    fun getUserConsent(): Boolean? = localExtras[USER_CONSENT] as? Boolean

    /** The app and slot ids, or null when either is absent. */
    fun getSlotInfo(): BigoSlotInfo? {
        val appId = serverExtras[APP_ID] ?: return null
        val slotId = serverExtras[SLOT_ID] ?: return null
        return BigoSlotInfo(appId, slotId)
    }

    fun getBid(): String? = serverExtras[BID]

    fun getExpectedBannerWidth(): Int? = localExtras[WIDTH] as? Int

    fun getExpectedBannerHeight(): Int? = localExtras[HEIGHT] as? Int

    fun getBannerWidth(): Int = serverExtras[WIDTH]?.toIntOrNull() ?: defaultBannerSize

    fun getBannerHeight(): Int = serverExtras[HEIGHT]?.toIntOrNull() ?: defaultBannerSize

    /** Makes parsers for bidder tokens, which come with server extras only. */
    class BigoDataParserFactory {
        fun create(serverExtras: Map<String, String>) = BigoDataParser(emptyMap(), serverExtras, 0)
    }

    private companion object {
        const val APP_ID = "app_id"
        const val SLOT_ID = "slot_id"
        const val BID = "bid"
        const val WIDTH = "width"
        const val HEIGHT = "height"
        const val USER_CONSENT = "user_consent"
    }
}
