/*
 * Captures every argument of one banner request, so the deferred load passes exactly the original
 * context, size, ids, listener and ad markup back to the adapter.
 */
package com.yandex.mobile.ads.mediation.banner

import android.content.Context
import com.monetization.ads.mediation.banner.MediatedBannerAdapter
import com.yandex.mobile.ads.mediation.mintegral.MintegralAdLoader
import com.yandex.mobile.ads.mediation.mintegral.MintegralBannerSize

/** A banner load that [MintegralAdLoader] starts on [parentAdapter] once the SDK is initialized. */
internal class MintegralBannerLoadRequest(
    private val parentAdapter: MintegralBannerAdapter,
    private val context: Context,
    private val size: MintegralBannerSize,
    private val placementId: String,
    private val unitId: String,
    private val listener: MediatedBannerAdapter.MediatedBannerAdapterListener,
    private val adMarkup: String?
) : MintegralAdLoader() {

    override fun load() = parentAdapter.loadBanner(context, size, placementId, unitId, listener, adMarkup)

    /**
     * On an initialization failure no banner is loaded; the message goes to the listener as
     * converted by the adapter's error factory.
     */
    override fun onInitializationFailed(message: String) =
        listener.onAdFailedToLoad(parentAdapter.errorFactory.convertToMediatedError(message))
}
