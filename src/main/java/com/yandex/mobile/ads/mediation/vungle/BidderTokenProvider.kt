/*
 * Fetches a bidding token from the Vungle SDK and reports either the token or a failure text to
 * the host listener.
 */
package com.yandex.mobile.ads.mediation.vungle

import android.content.Context
import com.monetization.ads.mediation.banner.MediatedBannerSize
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.vungle.ads.VungleAdSize
import com.vungle.ads.VungleAds

/** Gets a bidding token from the SDK for the host. Full-screen formats pass no banner size. */
class BidderTokenProvider {

    /**
     * Every Throwable is caught, so the listener hears a failure instead of an exception escaping;
     * a null message becomes a fixed fallback text.
     */
    @Suppress("TooGenericExceptionCaught")
    fun loadToken(context: Context, listener: MediatedBidderTokenLoadListener, bannerSize: MediatedBannerSize?) {
        try {
            // A null banner size gives a null ad size, which is the full-screen case; for example,
            // 320x50 becomes VungleAdSize(320, 50).
            val adSize = bannerSize?.let { VungleAdSize(it.width, it.height) }
            listener.onBidderTokenLoaded(VungleAds.getBiddingToken(context, adSize))
        } catch (throwable: Throwable) {
            listener.onBidderTokenFailedToLoad(throwable.message ?: "Unknown reason")
        }
    }
}
