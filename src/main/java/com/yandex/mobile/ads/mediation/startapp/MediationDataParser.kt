package com.yandex.mobile.ads.mediation.startapp

/**
 * Reads a StartApp request from the host's extras: ids and ad tag from the server extras,
 * banner size from the local extras (or the server extras), targeting and consent from the local extras.
 */
class MediationDataParser(
    private val localExtras: Map<String, Any>,
    private val serverExtras: Map<String, String>
) {

    val requestCredentials: StartAppRequestCredentials
        get() = StartAppRequestCredentials(serverExtras[APP_ID], serverExtras[DEVELOPER_ID], serverExtras[AD_TAG])

    val bannerWidth: Int? get() = intExtra(WIDTH)
    val bannerHeight: Int? get() = intExtra(HEIGHT)
    val age: Int? get() = intExtra(AGE)
    val userConsent: Boolean? get() = localExtras[USER_CONSENT] as? Boolean

    /** A whole number given as Int or as text, local extras first. */
    private fun intExtra(key: String): Int? = when (val value = localExtras[key] ?: serverExtras[key]) {
        is Int -> value
        is String -> value.toIntOrNull()
        else -> null
    }

    private companion object {
        const val APP_ID = "app_id"
        const val DEVELOPER_ID = "developer_id"
        const val AD_TAG = "ad_tag"
        const val WIDTH = "width"
        const val HEIGHT = "height"
        const val AGE = "age"
        const val USER_CONSENT = "user_consent"
    }
}

data class StartAppRequestCredentials(
    val applicationId: String?,
    val developerId: String?,
    val adTag: String?
)

class MediationDataParserFactory {
    fun create(localExtras: Map<String, Any>, serverExtras: Map<String, String>) =
        MediationDataParser(localExtras, serverExtras)
}
