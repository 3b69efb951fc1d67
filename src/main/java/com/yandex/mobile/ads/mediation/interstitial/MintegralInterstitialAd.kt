/*
 * Binds the data of one interstitial load so that MintegralAdLoader can run it after the SDK
 * initializes. load forwards everything to the adapter's loadInterstitialAd, whose events go to
 * eventListener. An initialization failure reaches the host as a load failure.
 */
package com.yandex.mobile.ads.mediation.interstitial

import android.app.Activity
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.yandex.mobile.ads.mediation.mintegral.MintegralAdLoader
import com.yandex.mobile.ads.mediation.mintegral.MintegralInterstitialEventListener

/** An interstitial load that [MintegralAdLoader] starts on [adapter] once the SDK is initialized. */
internal class MintegralInterstitialAd(
    private val adapter: MintegralInterstitialAdapter,
    private val activity: Activity,
    private val placementId: String,
    private val unitId: String,
    private val eventListener: MintegralInterstitialEventListener,
    private val bidId: String?,
    private val listener: MediatedInterstitialAdapter.MediatedInterstitialAdapterListener
) : MintegralAdLoader() {

    /**
     * bidId is passed on unchanged, null included.
     */
    override fun load() = adapter.loadInterstitialAd(activity, placementId, unitId, eventListener, bidId)

    /**
     * Only the SDK's message is kept; convertToMediatedError always wraps it with error code 1.
     */
    override fun onInitializationFailed(message: String) =
        listener.onInterstitialFailedToLoad(adapter.errorConverter.convertToMediatedError(message))
}
