// Stand-in for the Vungle SDK (ad service, not rebuilt): initialization, bidding token, privacy and errors.
package com.vungle.ads

import android.content.Context

/** SDK entry point: initializes once per app id and makes bidding tokens. */
object VungleAds {

    private const val SDK_VERSION = "7.1.0"

    /** The app id of the last successful initialization; null before it. */
    internal var appId: String? = null
        private set

    @JvmStatic
    fun getSdkVersion(): String = SDK_VERSION

    /** Succeeds for a present app id and fails with [VungleError.INVALID_APP_ID] for a blank one. */
    @JvmStatic
    fun init(context: Context, appId: String, callback: InitializationListener) {
        if (appId.isBlank()) {
            callback.onError(VungleError(VungleError.INVALID_APP_ID, "App id is blank"))
        } else {
            this.appId = appId
            callback.onSuccess()
        }
    }

    /** A token made from the app's package, the SDK version and, for banners, the ad size. */
    @JvmStatic
    fun getBiddingToken(context: Context, adSize: VungleAdSize?): String =
        listOfNotNull(context.packageName, SDK_VERSION, adSize?.let { "${it.width}x${it.height}" }).joinToString(":")
}

interface InitializationListener {
    fun onSuccess()

    fun onError(vungleError: VungleError)
}

/** Privacy choices applied to later requests. */
object VunglePrivacySettings {

    var gdprStatus: Boolean? = null
        private set
    var coppaStatus: Boolean? = null
        private set

    @JvmStatic
    fun setGDPRStatus(optIn: Boolean) {
        gdprStatus = optIn
    }

    @JvmStatic
    fun setCOPPAStatus(isUserCoppa: Boolean) {
        coppaStatus = isUserCoppa
    }
}

open class VungleError(val code: Int, message: String) : Exception(message) {

    companion object {
        const val SDK_NOT_INITIALIZED = 1
        const val INVALID_APP_ID = 2
        const val INVALID_PLACEMENT_ID = 3
        const val INVALID_AD_MARKUP = 4
        const val SDK_ALREADY_INITIALIZED = 5
    }
}

class SdkAlreadyInitialized : VungleError(SDK_ALREADY_INITIALIZED, "SDK is already initialized")
