package com.yandex.mobile.ads.mediation.applovin

import android.content.Context
import com.applovin.sdk.AppLovinAdSize
import com.monetization.ads.mediation.banner.MediatedBannerSize
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener

/** Hands the host bidder tokens from the SDK. */
class AppLovinLoaderFactory(private val sdkInitializer: SdkInitializer) {

    /** Starts the SDK of the extras' SDK key and hands over its token for [size] (any, when null). */
    fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener,
        size: MediatedBannerSize?,
    ) {
        try {
            val sdkKey = AppLovinRequestParser(emptyMap(), extras).sdkKey().orEmpty()
            sdkInitializer.initialize(context, sdkKey) { sdk ->
                listener.onBidderTokenLoaded(sdk.biddingToken(size?.let { AppLovinAdSize(it.width, it.height) }))
            }
        } catch (error: Exception) {
            listener.onBidderTokenFailedToLoad(error.message ?: "Unknown error")
        }
    }
}
