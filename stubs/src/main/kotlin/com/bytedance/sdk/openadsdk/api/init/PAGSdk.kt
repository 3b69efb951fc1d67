// Stand-in for the Pangle SDK (an ad service, not rebuilt): plain behaviour computed from the request.
package com.bytedance.sdk.openadsdk.api.init

import android.content.Context

object PAGSdk {
    const val SDK_VERSION = "6.4.0.6"
    const val INIT_ERROR_APP_ID = 4000

    private var config: PAGConfig? = null
    private var packageName: String? = null

    interface PAGInitCallback {
        fun success()
        fun fail(code: Int, message: String)
    }

    /** Starts the SDK; a blank app id fails. */
    @JvmStatic
    fun init(context: Context, config: PAGConfig, callback: PAGInitCallback) {
        if (config.appId.isNullOrBlank()) {
            callback.fail(INIT_ERROR_APP_ID, "App id is empty")
            return
        }
        this.config = config
        packageName = context.packageName
        callback.success()
    }

    @JvmStatic
    fun isInitSuccess(): Boolean = config != null

    /** A token made from the app's package and app id and, where the request names one, the placement. */
    @JvmStatic
    fun getBiddingToken(placementId: String?): String? = config?.let { config ->
        listOfNotNull(packageName, config.appId, placementId, SDK_VERSION).joinToString(":")
    }
}
