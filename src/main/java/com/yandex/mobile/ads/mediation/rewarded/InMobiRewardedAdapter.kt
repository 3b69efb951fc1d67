/*
 * Rewarded adapter that delegates loading, load state, showing and invalidation to an
 * InMobiFullscreenAdapter. The constructor shares one initializer and data parser between the
 * fullscreen adapter and the bidder token loader. loadRewardedAd passes the extras together with
 * two bridges: an InMobiListenerAdapter wrapping the mediation listener with an error converter,
 * and LoadErrorListener, which turns load failures into onRewardedAdFailedToLoad.
 */
package com.yandex.mobile.ads.mediation.rewarded

import android.app.Activity
import android.content.Context
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapter
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.yandex.mobile.ads.mediation.inmobi.InMobiBidderTokenLoader
import com.yandex.mobile.ads.mediation.inmobi.InMobiDataParser
import com.yandex.mobile.ads.mediation.inmobi.InMobiErrorCallback
import com.yandex.mobile.ads.mediation.inmobi.InMobiErrorConverter
import com.yandex.mobile.ads.mediation.inmobi.InMobiFullscreenAdapter
import com.yandex.mobile.ads.mediation.inmobi.InMobiInitializer
import com.yandex.mobile.ads.mediation.inmobi.InMobiListenerAdapter

class InMobiRewardedAdapter @JvmOverloads constructor(
    initializer: InMobiInitializer = InMobiInitializer(),
    dataParser: InMobiDataParser = InMobiDataParser(),
    private val fullscreenAdapter: InMobiFullscreenAdapter = InMobiFullscreenAdapter(
        initializer = initializer,
        dataParser = dataParser
    ),
    private val bidderTokenLoader: InMobiBidderTokenLoader = InMobiBidderTokenLoader(
        initializer = initializer,
        dataParser = dataParser
    ),
) : MediatedRewardedAdapter(), MediatedBidderTokenLoader {

    /**
     * Returning false tells the base adapter not to record impressions on its own.
     */
    override fun getShouldTrackImpressionAutomatically(): Boolean = false

    override fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener
    ) {
        // The token request is delegated unchanged, with null as the last argument.
        bidderTokenLoader.loadBidderToken(context, extras, listener, null)
    }

    override fun loadRewardedAd(
        context: Context,
        mediatedRewardedAdapterListener: MediatedRewardedAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        // A new listener adapter and error callback are built for each load, both tied to the
        // listener passed to this call.
        fullscreenAdapter.loadAd(
            context = context,
            localExtras = localExtras,
            serverExtras = serverExtras,
            successListenerAdapter = InMobiListenerAdapter(
                mediatedRewardedAdapterListener, InMobiErrorConverter()
            ),
            failedCallback = LoadErrorListener(mediatedRewardedAdapterListener)
        )
    }

    override fun getAdapterInfo(): MediatedAdapterInfo {
        return fullscreenAdapter.getAdapterInfo()
    }

    override fun isLoaded(): Boolean {
        return fullscreenAdapter.isLoaded()
    }

    override fun showRewardedAd(activity: Activity) {
        // The activity argument is not passed on; showing relies on the fullscreen adapter's own
        // state.
        fullscreenAdapter.showAd()
    }

    override fun onInvalidate() {
        fullscreenAdapter.onInvalidate()
    }

    private class LoadErrorListener(
        private val listener: MediatedRewardedAdapterListener,
    ) : InMobiErrorCallback {

        /**
         * The error is forwarded unchanged as a rewarded load failure.
         */
        override fun onLoadFailed(error: MediatedAdRequestError) {
            listener.onRewardedAdFailedToLoad(error)
        }
    }
}
