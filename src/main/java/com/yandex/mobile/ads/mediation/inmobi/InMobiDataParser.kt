package com.yandex.mobile.ads.mediation.inmobi

/**
 * A request as the host sent it: ids and banner size from the server extras, privacy and
 * targeting from the local extras. Nothing is checked here.
 */
data class InMobiRequestParams(
    val accountId: String?,
    val placementId: String?,
    val width: Int?,
    val height: Int?,
    val userConsent: Boolean?,
    /** Whether the user is age-restricted; it sets the SDK's age-restricted flag. */
    val ageRestrictedUser: Boolean?,
    val userAge: Number?,
)

class InMobiDataParser {

    fun parseRequestParams(localExtras: Map<String, Any>, serverExtras: Map<String, String>) = InMobiRequestParams(
        accountId = serverExtras[ACCOUNT_ID],
        placementId = serverExtras[PLACEMENT_ID],
        width = serverExtras[WIDTH]?.toIntOrNull(),
        height = serverExtras[HEIGHT]?.toIntOrNull(),
        userConsent = localExtras[USER_CONSENT] as? Boolean,
        ageRestrictedUser = localExtras[AGE_RESTRICTED_USER] as? Boolean,
        userAge = localExtras[AGE] as? Number,
    )

    private companion object {
        const val ACCOUNT_ID = "account_id"
        const val PLACEMENT_ID = "placement_id"
        const val WIDTH = "width"
        const val HEIGHT = "height"
        const val USER_CONSENT = "user_consent"
        const val AGE_RESTRICTED_USER = "age_restricted_user"
        const val AGE = "age"
    }
}
