package com.yandex.mobile.ads.mediation.mintegral

import android.content.Context
import com.mbridge.msdk.out.MBridgeSDK
import com.mbridge.msdk.out.SDKInitStatusListener

internal object MintegralSdkInitializer {

    /**
     * Hands the SDK the user's [gdprConsent] when known and initializes it with the app's
     * credentials; then runs [onInitialized], or [onFailed] with the SDK's message.
     */
    fun initialize(
        context: Context,
        appId: String,
        appKey: String,
        gdprConsent: Boolean?,
        onFailed: (String) -> Unit = {},
        onInitialized: () -> Unit
    ) {
        gdprConsent?.let { MBridgeSDK.setConsentStatus(context, it) }
        MBridgeSDK.init(appId, appKey, context, object : SDKInitStatusListener {
            override fun onInitSuccess() = onInitialized()
            override fun onInitFail(message: String) = onFailed(message)
        })
    }
}
