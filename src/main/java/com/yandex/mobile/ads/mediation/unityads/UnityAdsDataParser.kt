package com.yandex.mobile.ads.mediation.unityads

/**
 * Reads the Unity Ads ids and banner size from the server extras and the test mode flag from
 * the local extras.
 */
class UnityAdsDataParser(
    private val localExtras: Map<String, Any>,
    private val serverExtras: Map<String, String>
) {

    fun parseMediationParams() = UnityAdsMediationParams(
        gameId = serverExtras[GAME_ID],
        placementId = serverExtras[PLACEMENT_ID]
    )

    fun parseBannerWidth(): Int? = serverExtras[WIDTH]?.toIntOrNull()

    fun parseBannerHeight(): Int? = serverExtras[HEIGHT]?.toIntOrNull()

    fun parseTestMode(): Boolean = localExtras[TEST_MODE] as? Boolean ?: false

    private companion object {
        const val GAME_ID = "game_id"
        const val PLACEMENT_ID = "placement_id"
        const val WIDTH = "width"
        const val HEIGHT = "height"
        const val TEST_MODE = "test_mode"
    }
}

class UnityAdsMediationParams(val gameId: String?, val placementId: String?)
