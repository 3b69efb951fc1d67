package com.yandex.mobile.ads.mediation.pangle

import com.bytedance.sdk.openadsdk.api.init.PAGSdk

/**
 * One load: the app id the SDK starts with and the placement to load. After cancel, its results
 * are dropped. An SDK start that fails ends the load with that error.
 */
abstract class PangleLoadRequest(val appId: String?, val placementId: String) : PAGSdk.PAGInitCallback {

    var isCancelled = false
        private set

    fun cancel() {
        isCancelled = true
    }

    override fun fail(code: Int, message: String) {
        if (!isCancelled) onLoadFailed(code, message)
    }

    /** Starts the SDK load once the SDK runs. */
    override fun success() {
        if (!isCancelled) startLoad()
    }

    protected abstract fun startLoad()

    protected abstract fun onLoadFailed(code: Int, message: String)
}
