package com.yandex.mobile.ads.mediation.google

import com.monetization.ads.mediation.base.MediatedAdRequestError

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

/**
 * Parses [serverExtras] and runs [load] with the parser and its ad unit id. A missing id is
 * reported through [fail] as invalid parameters, and anything thrown as an internal error.
 */
internal inline fun DataParserFactory.parseAndLoad(
    serverExtras: Map<String, String>,
    errorHandler: GoogleErrorHandler,
    fail: (MediatedAdRequestError) -> Unit,
    load: (MediationDataParser, String) -> Unit,
) {
    try {
        val mediationDataParser = create(serverExtras)
        val adUnitId = mediationDataParser.adUnitId
        if (adUnitId.isNullOrEmpty()) {
            fail(errorHandler.createInvalidParametersError())
        } else {
            load(mediationDataParser, adUnitId)
        }
    } catch (throwable: Throwable) {
        fail(errorHandler.createInternalError(throwable))
    }
}
