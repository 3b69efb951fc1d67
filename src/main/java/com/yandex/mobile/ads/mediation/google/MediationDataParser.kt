package com.yandex.mobile.ads.mediation.google

/**
 * Reads the Google values from the host's server extras: the ad unit id and the banner size.
 */
class MediationDataParser(private val serverExtras: Map<String, String>) {

    val adUnitId: String?
        get() = serverExtras[AD_UNIT_ID]

    /** Width and height in dp; null when missing or not a whole number. */
    val adWidth: Int?
        get() = serverExtras[WIDTH]?.toIntOrNull()

    val adHeight: Int?
        get() = serverExtras[HEIGHT]?.toIntOrNull()

    private companion object {
        const val AD_UNIT_ID = "ad_unit_id"
        const val WIDTH = "width"
        const val HEIGHT = "height"
    }
}

class DataParserFactory {

    fun create(serverExtras: Map<String, String>) = MediationDataParser(serverExtras)
}
