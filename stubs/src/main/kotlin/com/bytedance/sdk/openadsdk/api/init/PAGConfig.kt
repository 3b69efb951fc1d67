// Stand-in for the Pangle SDK (an ad service, not rebuilt): plain behaviour computed from the request.
package com.bytedance.sdk.openadsdk.api.init

/** What the SDK starts with: the app id and whether the app is directed at children (1) or not (0). */
class PAGConfig private constructor(val appId: String?, val childDirected: Int) {

    class Builder {
        private var appId: String? = null
        private var childDirected = -1

        fun appId(appId: String?) = apply { this.appId = appId }

        fun setChildDirected(childDirected: Int) = apply { this.childDirected = childDirected }

        fun build() = PAGConfig(appId, if (childDirected >= 0) childDirected else PAGConfig.childDirected)
    }

    companion object {
        /** The app-wide setting, used where a config sets none. */
        var childDirected = -1
            private set

        @JvmStatic
        fun setChildDirected(childDirected: Int) {
            this.childDirected = childDirected
        }
    }
}
