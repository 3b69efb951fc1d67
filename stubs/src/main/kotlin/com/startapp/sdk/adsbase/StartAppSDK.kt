// Stand-in for the StartApp SDK (ad service, not rebuilt): init, version, consent and load errors.
package com.startapp.sdk.adsbase

import android.content.Context

object StartAppSDK {
    const val VERSION = "5.0.1"

    /** App id of the latest successful init; loads are served for it. */
    var applicationId: String? = null
        private set
    var userConsent: Boolean? = null
        private set

    @JvmStatic
    fun getVersion(): String = VERSION

    /** Fails with IllegalArgumentException for a blank app id. */
    @JvmStatic
    fun init(
        context: Context,
        developerId: String,
        applicationId: String,
        preferences: SDKAdPreferences,
        returnAds: Boolean
    ) {
        require(applicationId.isNotBlank()) { "StartApp SDK init failed: blank application id" }
        this.applicationId = applicationId
    }

    @JvmStatic
    fun setUserConsent(context: Context, consent: Boolean) {
        userConsent = consent
    }

    /** The error a load meets now: null when the SDK was initialized with a numeric app id. */
    fun loadError(): AdError? {
        val id = applicationId ?: return AdError(AdError.NOT_INITIALIZED, "SDK is not initialized")
        return if (id.all(Char::isDigit)) null else AdError(AdError.INVALID_APP_ID, "Invalid application id: $id")
    }
}

/** User data handed to init. */
class SDKAdPreferences {
    var age: Int? = null
}

/** The SDK's own error kind. */
class AdError(val code: Int, val message: String) {
    companion object {
        const val NOT_INITIALIZED = 1
        const val INVALID_APP_ID = 2
        const val INVALID_SIZE = 3
    }
}
