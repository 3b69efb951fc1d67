package com.yandex.mobile.ads.mediation.mytarget

/**
 * Reads a myTarget request from the host's extras: the slot and the bid from the server extras,
 * privacy flags and targeting from the local extras.
 */
class MyTargetDataParser(
    private val localExtras: Map<String, Any>,
    private val serverExtras: Map<String, String>,
) {

    /** The slot id; null when it is missing or not a number. */
    val slotId: Int?
        get() = serverExtras[SLOT_ID]?.toIntOrNull()

    /** The bid to load from; null for a plain load. */
    val bidPayload: String?
        get() = serverExtras[BID_PAYLOAD]

    val userConsent: Boolean?
        get() = localExtras[USER_CONSENT] as? Boolean

    val isAgeRestrictedUser: Boolean?
        get() = localExtras[AGE_RESTRICTED_USER] as? Boolean

    val age: Int?
        get() = (localExtras[AGE] as? Number)?.toInt()

    val gender: String?
        get() = localExtras[GENDER] as? String

    private companion object {
        const val SLOT_ID = "slot_id"
        const val BID_PAYLOAD = "bid_payload"
        const val USER_CONSENT = "user_consent"
        const val AGE_RESTRICTED_USER = "age_restricted_user"
        const val AGE = "age"
        const val GENDER = "gender"
    }
}
