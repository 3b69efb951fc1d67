package com.yandex.mobile.ads.mediation.vungle

/** The app and placement a Vungle request is made for. */
class VungleRequestParams(val appId: String, val placementId: String)

/**
 * Reads a Vungle request from the host's extras: ids, ad markup and banner size from the server
 * extras (the size also from the local extras), privacy flags from the local extras.
 */
class VungleDataParser(
    private val localExtras: Map<String, Any>,
    private val serverExtras: Map<String, String>,
) {

    /** Null when the app id or the placement id is missing or blank. */
    fun getRequestParams(): VungleRequestParams? {
        val appId = serverExtras[APP_ID]?.takeIf { it.isNotBlank() } ?: return null
        val placementId = serverExtras[PLACEMENT_ID]?.takeIf { it.isNotBlank() } ?: return null
        return VungleRequestParams(appId, placementId)
    }

    /** The bid response to load from; null for a plain load. */
    fun getAdMarkup(): String? = serverExtras[AD_MARKUP]

    /** Requested banner width and height in dp; null when missing or not a whole number. */
    val width: Int?
        get() = size(WIDTH)

    val height: Int?
        get() = size(HEIGHT)

    val userConsent: Boolean?
        get() = localExtras[USER_CONSENT] as? Boolean

    val isAgeRestrictedUser: Boolean?
        get() = localExtras[AGE_RESTRICTED_USER] as? Boolean

    private fun size(key: String): Int? = serverExtras[key]?.toIntOrNull() ?: localExtras[key] as? Int

    private companion object {
        const val APP_ID = "app_id"
        const val PLACEMENT_ID = "placement_id"
        const val AD_MARKUP = "ad_markup"
        const val WIDTH = "width"
        const val HEIGHT = "height"
        const val USER_CONSENT = "user_consent"
        const val AGE_RESTRICTED_USER = "age_restricted_user"
    }
}
