package com.yandex.mobile.ads.mediation.chartboost

/**
 * Reads the Chartboost request from the host's extras. Building it never throws.
 */
class ChartboostDataParser(
    private val localExtras: Map<String, Any>,
    private val serverExtras: Map<String, String>
) {

    /** The identifiers, or null when the app id or the app signature is missing or blank. */
    fun getIdentifiers(): ChartboostIdentifiers? {
        val appId = serverExtras[APP_ID]?.takeIf { it.isNotBlank() } ?: return null
        val appSignature = serverExtras[APP_SIGNATURE]?.takeIf { it.isNotBlank() } ?: return null
        return ChartboostIdentifiers(appId, appSignature, serverExtras[LOCATION])
    }

    fun getBannerWidth(): Int? = serverExtras[WIDTH]?.toIntOrNull()

    fun getBannerHeight(): Int? = serverExtras[HEIGHT]?.toIntOrNull()

    /** The user's consent when the host passes it as a Boolean. */
    fun getUserConsent(): Boolean? = localExtras[USER_CONSENT] as? Boolean

    private companion object {
        const val APP_ID = "app_id"
        const val APP_SIGNATURE = "app_signature"
        const val LOCATION = "location"
        const val WIDTH = "width"
        const val HEIGHT = "height"
        const val USER_CONSENT = "user_consent"
    }
}

/** The app's Chartboost id and signature, and the ad location (null when not given). */
data class ChartboostIdentifiers(
    val appId: String,
    val appSignature: String,
    val location: String?
)
