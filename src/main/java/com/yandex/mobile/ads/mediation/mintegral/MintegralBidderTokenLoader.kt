package com.yandex.mobile.ads.mediation.mintegral

import android.content.Context
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.BidManager
import com.monetization.ads.mediation.banner.MediatedBannerSize
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener

internal class MintegralBidderTokenLoader {

    /** Hands the host the SDK's buyer id; [size] is a banner's size, null for the other formats. */
    fun loadBidderToken(context: Context, listener: MediatedBidderTokenLoadListener, size: MediatedBannerSize?) =
        listener.onBidderTokenLoaded(
            BidManager.getBuyerUid(context, size?.let { BannerSize(BANNER_SIZE_CUSTOM, it.width, it.height) })
        )

    private companion object {
        const val BANNER_SIZE_CUSTOM = 5
    }
}
