package com.yandex.mobile.ads.mediation.mintegral

import android.content.Context

/**
 * One ad load. Banner, interstitial and rewarded loads wait for the SDK: [loadAd] initializes it and
 * then starts the load, unless [removeSelfFromLoader] dropped it meanwhile. Native loads are started
 * by their adapter, once their listener is set.
 */
internal abstract class MintegralAdLoader {

    abstract fun load()

    /** Native loads take the listener of their SDK events here; other loads hold theirs from creation. */
    open fun setAdListener(listener: MintegralNativeAdListener) = Unit

    /** Called instead of [load] when the SDK fails to initialize, with the SDK's message. */
    open fun onInitializationFailed(message: String) = Unit

    companion object {

        private val pendingLoads = mutableSetOf<MintegralAdLoader>()

        fun loadAd(context: Context, appId: String, appKey: String, consent: Boolean?, load: MintegralAdLoader) {
            pendingLoads += load
            MintegralSdkInitializer.initialize(context, appId, appKey, consent, onFailed = { message ->
                if (pendingLoads.remove(load)) load.onInitializationFailed(message)
            }) {
                if (pendingLoads.remove(load)) load.load()
            }
        }

        /** Drops [load] if it still waits for the SDK, so nothing of it reaches the host afterwards. */
        fun removeSelfFromLoader(load: MintegralAdLoader) {
            pendingLoads -= load
        }
    }
}
