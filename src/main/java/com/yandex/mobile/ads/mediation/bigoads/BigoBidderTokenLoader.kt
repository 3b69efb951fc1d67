package com.yandex.mobile.ads.mediation.bigoads

import android.content.Context
import com.monetization.ads.mediation.banner.MediatedBannerSize
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import sg.bigo.ads.BigoAdSdk

/** Hands the host a bidder token for the app and slot ids in the extras, starting the SDK first if needed. */
class BigoBidderTokenLoader(
    private val initializer: BigoSdkInitializer,
    private val dataParserFactory: BigoDataParser.BigoDataParserFactory
) {

    /** [bannerSize] is given for banners only; other formats get a token without a size. */
    fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener,
        bannerSize: MediatedBannerSize?
    ) {
        val slotInfo = dataParserFactory.create(extras).getSlotInfo()
        if (slotInfo == null || slotInfo.appId.isEmpty() || slotInfo.slotId.isEmpty()) {
            listener.onBidderTokenFailedToLoad("Invalid ad request parameters")
            return
        }
        val loadToken = BigoAdSdk.InitListener {
            val token = BigoAdSdk.getBidderToken(slotInfo.slotId, bannerSize?.width ?: 0, bannerSize?.height ?: 0)
            if (token != null) listener.onBidderTokenLoaded(token)
            else listener.onBidderTokenFailedToLoad("Failed to get bidder token")
        }
        if (BigoAdSdk.isInitialized()) loadToken.onInitialized()
        else initializer.initialize(context, slotInfo.appId, loadToken)
    }
}
