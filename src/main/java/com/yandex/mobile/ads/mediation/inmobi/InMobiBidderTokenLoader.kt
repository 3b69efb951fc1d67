package com.yandex.mobile.ads.mediation.inmobi

import android.content.Context
import com.inmobi.sdk.InMobiSdk
import com.monetization.ads.mediation.banner.MediatedBannerSize
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener

/** Starts the SDK for the account in [extras], then hands the SDK's bid token to the host. */
class InMobiBidderTokenLoader(
    private val initializer: InMobiInitializer,
    private val dataParser: InMobiDataParser,
) {

    /** [bannerSize] is given for a banner token and null for a full-screen one. */
    fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener,
        bannerSize: MediatedBannerSize?
    ) {
        val params = dataParser.parseRequestParams(emptyMap(), extras)
        initializer.init(
            context = context,
            accountId = params.accountId.orEmpty(),
            consent = null,
            onSuccess = {
                val size = bannerSize?.let { "${it.width}x${it.height}" }
                listener.onBidderTokenLoaded(InMobiSdk.getToken(context, size))
            },
            onError = { listener.onBidderTokenFailedToLoad(it.message ?: "Unknown reason") }
        )
    }
}
