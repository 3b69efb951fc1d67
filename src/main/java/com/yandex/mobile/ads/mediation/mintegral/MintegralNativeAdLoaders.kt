package com.yandex.mobile.ads.mediation.mintegral

import android.content.Context
import com.mbridge.msdk.out.MBNativeHandler

/** Loads a native ad through the SDK's native handler with the given [properties]. */
internal open class MintegralRegularNativeAdLoader(properties: Map<String, Any>, context: Context) :
    MintegralAdLoader() {

    protected val handler = MBNativeHandler(properties, context)

    override fun setAdListener(listener: MintegralNativeAdListener) = handler.setAdListener(listener)

    override fun load() = handler.load()
}

/** Loads the native ad of a bid: the token is set before [load]. */
internal class MintegralBidNativeAdLoader(properties: Map<String, Any>, context: Context) :
    MintegralRegularNativeAdLoader(properties, context) {

    private var bidToken = ""

    fun setBidToken(bidToken: String) {
        this.bidToken = bidToken
    }

    override fun load() = handler.bidLoad(bidToken)
}
