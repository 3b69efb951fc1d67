// Stand-in for the Pangle SDK (an ad service, not rebuilt): plain behaviour computed from the request.
package com.bytedance.sdk.openadsdk.api

import com.bytedance.sdk.openadsdk.api.init.PAGSdk

const val ERROR_NOT_INITIALIZED = 4001
const val ERROR_INVALID_REQUEST = 4002

/** A request for one ad; a bid response goes in as the ad string. */
open class PAGRequest {
    var adString: String? = null
        private set
    var muted = false
        private set

    fun setMuted(muted: Boolean) {
        this.muted = muted
    }

    fun setAdString(adString: String?) {
        this.adString = adString
    }
}

/** Why a load can't be served (code to message), or null when it can. */
fun loadError(placementId: String?, request: PAGRequest): Pair<Int, String>? = when {
    !PAGSdk.isInitSuccess() -> ERROR_NOT_INITIALIZED to "SDK is not initialized"
    placementId.isNullOrBlank() || request.adString?.isBlank() == true ->
        ERROR_INVALID_REQUEST to "Invalid request for placement '$placementId'"
    else -> null
}
