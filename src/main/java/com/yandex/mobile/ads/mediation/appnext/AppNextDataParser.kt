package com.yandex.mobile.ads.mediation.appnext

/**
 * Reads an AppNext request: placement id and banner size (dp) from the server extras, the
 * user's consent from the local extras.
 */
class AppNextDataParser(
    private val localExtras: Map<String, Any?>,
    private val serverExtras: Map<String, String>,
) {
    /** The placement id, or null when it is missing or blank. */
    fun getPlacementId(): String? = serverExtras[PLACEMENT_ID]?.takeIf { it.isNotBlank() }

    /** The consent, or null when the host gave none. */
    fun getUserConsent(): Boolean? = localExtras[USER_CONSENT] as? Boolean

    fun getBannerWidth(): Int? = serverExtras[WIDTH]?.toIntOrNull()

    fun getBannerHeight(): Int? = serverExtras[HEIGHT]?.toIntOrNull()

    private companion object {
        const val PLACEMENT_ID = "placement_id"
        const val USER_CONSENT = "user_consent"
        const val WIDTH = "width"
        const val HEIGHT = "height"
    }
}
