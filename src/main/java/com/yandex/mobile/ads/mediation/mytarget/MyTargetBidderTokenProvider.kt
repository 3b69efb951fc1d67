package com.yandex.mobile.ads.mediation.mytarget

import android.content.Context
import com.monetization.ads.mediation.banner.MediatedBannerSize
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.my.target.common.MyTargetManager

/**
 * Gets a bidder token from the SDK and hands it to the host. Full-screen formats pass no banner size.
 */
class MyTargetBidderTokenProvider {

    @Suppress("TooGenericExceptionCaught")
    fun loadBidderToken(
        context: Context,
        listener: MediatedBidderTokenLoadListener,
        bannerSize: MediatedBannerSize?,
    ) {
        try {
            val size = bannerSize?.let { "${it.width}x${it.height}" }
            listener.onBidderTokenLoaded(MyTargetManager.getBidderToken(context, size))
        } catch (throwable: Throwable) {
            listener.onBidderTokenFailedToLoad(throwable.message ?: "Unknown reason")
        }
    }
}
