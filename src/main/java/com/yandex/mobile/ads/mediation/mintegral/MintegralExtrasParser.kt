package com.yandex.mobile.ads.mediation.mintegral

/** The SDK credentials of the app and the ids of the ad unit to load. */
internal data class MintegralAdUnitData(
    val appId: String,
    val appKey: String,
    val placementId: String,
    val adUnitId: String
)

/**
 * Reads a load's extras: ids, bid token and requested banner size from the server extras; the
 * user's consent and the host's banner size from the local extras.
 */
internal class MintegralExtrasParser(
    private val localExtras: Map<String, Any>,
    private val serverExtras: Map<String, String>
) {

    /** Null when any of the four ids is missing or empty. */
    val adUnitData: MintegralAdUnitData?
        get() {
            val ids = listOf(APP_ID, APP_KEY, PLACEMENT_ID, AD_UNIT_ID).map { serverExtras[it] }
            if (ids.any { it.isNullOrEmpty() }) return null
            val (appId, appKey, placementId, adUnitId) = ids.requireNoNulls()
            return MintegralAdUnitData(appId, appKey, placementId, adUnitId)
        }

    val bidToken: String? get() = serverExtras[BID_TOKEN]

    val gdprConsent: Boolean? get() = localExtras[USER_CONSENT] as? Boolean

    fun getWidth(): Int? = serverExtras[WIDTH]?.toIntOrNull()

    fun getHeight(): Int? = serverExtras[HEIGHT]?.toIntOrNull()

    fun getDefaultWidth(): Int? = localExtras[WIDTH] as? Int

    fun getDefaultHeight(): Int? = localExtras[HEIGHT] as? Int

    private companion object {
        const val APP_ID = "app_id"
        const val APP_KEY = "app_key"
        const val PLACEMENT_ID = "placement_id"
        const val AD_UNIT_ID = "ad_unit_id"
        const val BID_TOKEN = "bid_token"
        const val USER_CONSENT = "user_consent"
        const val WIDTH = "width"
        const val HEIGHT = "height"
    }
}
