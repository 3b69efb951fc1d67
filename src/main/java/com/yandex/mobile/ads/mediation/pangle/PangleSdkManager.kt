package com.yandex.mobile.ads.mediation.pangle

import android.content.Context
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk

/**
 * Starts the SDK once with the request's app id; later requests go straight on.
 */
class PangleSdkManager {

    fun initialize(context: Context, appId: String?, coppa: Boolean?, callback: PAGSdk.PAGInitCallback) {
        if (PAGSdk.isInitSuccess()) {
            callback.success()
            return
        }
        val config = PAGConfig.Builder().appId(appId)
        coppa?.let { config.setChildDirected(if (it) 1 else 0) }
        PAGSdk.init(context, config.build(), callback)
    }
}
