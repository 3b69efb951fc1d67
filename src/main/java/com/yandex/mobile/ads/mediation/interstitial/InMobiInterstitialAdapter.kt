/*
 * Exposes InMobi interstitials to the mediation framework. Loading, readiness, showing and
 * invalidation go to an InMobiFullscreenAdapter, and bidder tokens go to an
 * InMobiBidderTokenLoader. By default both are built on one initializer and one data parser, so
 * they share those instances.
 */
package com.yandex.mobile.ads.mediation.interstitial

import android.app.Activity
import android.content.Context
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.yandex.mobile.ads.mediation.inmobi.InMobiBidderTokenLoader
import com.yandex.mobile.ads.mediation.inmobi.InMobiDataParser
import com.yandex.mobile.ads.mediation.inmobi.InMobiErrorCallback
import com.yandex.mobile.ads.mediation.inmobi.InMobiErrorConverter
import com.yandex.mobile.ads.mediation.inmobi.InMobiFullscreenAdapter
import com.yandex.mobile.ads.mediation.inmobi.InMobiInitializer
import com.yandex.mobile.ads.mediation.inmobi.InMobiListenerAdapter

class InMobiInterstitialAdapter
/**
 * Generates Java overloads for the trailing default parameters, including a no-argument
 * constructor.
 */
@JvmOverloads
constructor(
    initializer: InMobiInitializer = InMobiInitializer(),
    dataParser: InMobiDataParser = InMobiDataParser(),
    private val fullscreenAdapter: InMobiFullscreenAdapter = InMobiFullscreenAdapter(initializer, dataParser),
    private val bidderTokenLoader: InMobiBidderTokenLoader = InMobiBidderTokenLoader(initializer, dataParser)
) : MediatedInterstitialAdapter(), MediatedBidderTokenLoader {

    override fun getAdapterInfo(): MediatedAdapterInfo {
        return fullscreenAdapter.getAdapterInfo()
    }

    override fun isLoaded(): Boolean {
        return fullscreenAdapter.isLoaded()
    }

    override fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener,
    ) {
        bidderTokenLoader.loadBidderToken(context, extras, listener, null)
    }

    override fun loadInterstitial(
        context: Context,
        listener: MediatedInterstitialAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>,
    ) {
        // Each call wraps the listener twice. InMobiListenerAdapter receives SDK events and
        // converts their errors, while ErrorForwarder receives load failures that are already
        // MediatedAdRequestError values.
        fullscreenAdapter.loadAd(
            context,
            localExtras,
            serverExtras,
            InMobiListenerAdapter(listener, InMobiErrorConverter()),
            ErrorForwarder(listener),
        )
    }

    override fun showInterstitial(activity: Activity) {
        fullscreenAdapter.showAd()
    }

    override fun onInvalidate() {
        // Invalidation is left entirely to the fullscreen adapter, since this class holds no ad
        // state of its own.
        fullscreenAdapter.onInvalidate()
    }

    override fun getShouldTrackImpressionAutomatically(): Boolean {
        return false
    }

    // Passes errors to onInterstitialFailedToLoad unchanged, with no conversion, so the fullscreen
    // adapter decides their code and message.
    private class ErrorForwarder(
        private val listener: MediatedInterstitialAdapterListener
    ) : InMobiErrorCallback {

        override fun onLoadFailed(error: MediatedAdRequestError) {
            listener.onInterstitialFailedToLoad(error)
        }
    }
}
