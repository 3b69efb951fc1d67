package com.yandex.mobile.ads.mediation.pangle

/**
 * Reads a Pangle request from the host's extras: ids and the bid from the server extras, the
 * sound and privacy settings from the local extras.
 */
class PangleExtrasParser(
    private val localExtras: Map<String, Any>,
    private val serverExtras: Map<String, String>,
) {

    val appId: String?
        get() = serverExtras[APP_ID]

    /** The request's placement and bid; null when the placement is missing or blank. */
    val adRequestParams: PangleAdRequestParams?
        get() = serverExtras[PLACEMENT_ID]?.takeIf { it.isNotBlank() }
            ?.let { PangleAdRequestParams(it, serverExtras[AD_MARKUP]) }

    val muted: Boolean?
        get() = localExtras[MUTED] as? Boolean

    fun childDirected(): Boolean? = localExtras[CHILD_DIRECTED] as? Boolean

    /** Whether the user falls under COPPA, as the host says. */
    fun privacyFlag(): Boolean? = localExtras[COPPA] as? Boolean

    private companion object {
        const val APP_ID = "app_id"
        const val PLACEMENT_ID = "placement_id"
        const val AD_MARKUP = "ad_markup"
        const val MUTED = "muted"
        const val CHILD_DIRECTED = "child_directed"
        const val COPPA = "coppa"
    }
}

/** The placement to load and, for a bidding request, the bid response (ad markup). */
class PangleAdRequestParams(val placementId: String, val adMarkup: String?)
