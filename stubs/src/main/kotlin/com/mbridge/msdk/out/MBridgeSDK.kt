// Stand-in for the Mintegral SDK (ad service, not rebuilt): SDK init, consent and the bidder token.
package com.mbridge.msdk.out

import android.content.Context
import java.util.Base64

/** Reports the outcome of [MBridgeSDK.init]. */
interface SDKInitStatusListener {
    fun onInitSuccess()
    fun onInitFail(message: String)
}

object MBridgeSDK {
    /** The user's consent as last set; null until set. */
    var consentStatus: Boolean? = null
        private set

    fun setConsentStatus(context: Context, consent: Boolean) {
        consentStatus = consent
    }

    /** Succeeds for a present app id and key, fails for a blank one. */
    fun init(appId: String, appKey: String, context: Context, listener: SDKInitStatusListener) {
        if (appId.isBlank() || appKey.isBlank()) {
            listener.onInitFail("init failed: app id '$appId' or app key is blank")
        } else {
            listener.onInitSuccess()
        }
    }
}

object BidManager {
    /** A buyer id made from the app's package name and, for a banner, its size. */
    fun getBuyerUid(context: Context, size: BannerSize? = null): String =
        Base64.getEncoder().encodeToString(
            "${context.packageName};${size?.let { "${it.width}x${it.height}" }.orEmpty()}".toByteArray()
        )
}

/** The SDK's answer to a request for [placementId]/[unitId]: an error message, or null when it can serve it. */
internal fun requestError(placementId: String, unitId: String, bidToken: String?): String? = when {
    placementId.isBlank() || unitId.isBlank() -> "EXCEPTION_UNIT_ID_EMPTY: placement '$placementId', unit '$unitId'"
    bidToken != null && bidToken.isBlank() -> "EXCEPTION_BID_TOKEN_EMPTY: unit '$unitId'"
    else -> null
}
