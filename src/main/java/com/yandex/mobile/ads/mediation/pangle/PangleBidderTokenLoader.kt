package com.yandex.mobile.ads.mediation.pangle

import android.content.Context
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener

/**
 * Starts the SDK with the app id of the extras where it does not run yet, then hands the host the
 * SDK's bidding token for the placement.
 */
class PangleBidderTokenLoader {

    fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener,
        adLoader: PangleAdLoader,
    ) {
        val parser = PangleExtrasParser(emptyMap(), extras)
        adLoader.sdkManager.initialize(context, parser.appId, null, object : PAGSdk.PAGInitCallback {
            override fun success() {
                PAGSdk.getBiddingToken(parser.adRequestParams?.placementId)
                    ?.let(listener::onBidderTokenLoaded)
                    ?: listener.onBidderTokenFailedToLoad("Failed to get a bidding token")
            }

            override fun fail(code: Int, message: String) {
                listener.onBidderTokenFailedToLoad(message)
            }
        })
    }
}
