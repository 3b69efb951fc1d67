// Stand-in for the AppNext SDK (ad service, not rebuilt): its error kind and request check.
package com.appnext.core

import com.appnext.base.Appnext

/** A failed load, as the SDK reports it. */
class AppnextError(val code: Int, val message: String) {
    companion object {
        const val NOT_INITIALIZED = 100
        const val INVALID_PLACEMENT = 101
    }
}

/** The error that a load of [placementId] meets, or null when the SDK can serve it. */
internal fun requestError(placementId: String?): AppnextError? = when {
    Appnext.packageName == null -> AppnextError(AppnextError.NOT_INITIALIZED, "SDK is not initialized")
    placementId.isNullOrBlank() || placementId.any(Char::isWhitespace) ->
        AppnextError(AppnextError.INVALID_PLACEMENT, "Invalid placement id: '$placementId'")
    else -> null
}
