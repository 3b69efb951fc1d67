/*
 * Adapts Chartboost's Rewarded ad object to the mediated rewarded-adapter contract. loadRewardedAd
 * parses identifiers, failing with code 2 when they are missing; otherwise it initializes the SDK
 * with the app ID and signature, creates a Rewarded for the resolved location with a listener
 * wrapping the mediation listener, stores it and hands it to the binder together with a
 * LoadedCallback that reports success. isLoaded and showRewardedAd both depend on the stored ad's
 * cached state, and onInvalidate only drops that reference.
 */
package com.yandex.mobile.ads.mediation.rewarded

import android.app.Activity
import android.content.Context
import com.chartboost.sdk.ads.Rewarded
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapter
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.yandex.mobile.ads.mediation.chartboost.ChartboostAdapterInfoProvider
import com.yandex.mobile.ads.mediation.chartboost.ChartboostBannerListenerBinder
import com.yandex.mobile.ads.mediation.chartboost.ChartboostDataParser
import com.yandex.mobile.ads.mediation.chartboost.ChartboostErrorFactory
import com.yandex.mobile.ads.mediation.chartboost.ChartboostIdResolver
import com.yandex.mobile.ads.mediation.chartboost.ChartboostInfoFactory
import com.yandex.mobile.ads.mediation.chartboost.ChartboostInitializer
import com.yandex.mobile.ads.mediation.chartboost.ChartboostLoaderConfig
import com.yandex.mobile.ads.mediation.chartboost.ChartboostLogger
import com.yandex.mobile.ads.mediation.chartboost.ChartboostRequestFactory
import com.yandex.mobile.ads.mediation.chartboost.ChartboostRewardedListener

class ChartboostRewardedAdapter : MediatedRewardedAdapter() {

    private val errorFactory = ChartboostErrorFactory()
    private val adapterInfoProvider = ChartboostAdapterInfoProvider(ChartboostInfoFactory())
    private val initializer = ChartboostInitializer(ChartboostLoaderConfig())
    private val idResolver = ChartboostIdResolver()
    private val requestFactory = ChartboostRequestFactory()
    private val loadCallbackBinder = ChartboostBannerListenerBinder()

    private var rewardedAd: Rewarded? = null

    override fun getAdapterInfo(): MediatedAdapterInfo {
        return adapterInfoProvider.getAdapterInfo()
    }

    override fun isLoaded(): Boolean {
        // True only when an ad is stored and reports itself cached; a null ad gives false.
        return rewardedAd?.isCached() == true
    }

    override fun loadRewardedAd(
        context: Context,
        mediatedRewardedAdapterListener: MediatedRewardedAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        val dataParser = ChartboostDataParser(localExtras, serverExtras)
        try {
            val identifiers = dataParser.getIdentifiers()
            // Missing identifiers end the load here, before any SDK initialization or ad creation.
            if (identifiers == null) {
                mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                    MediatedAdRequestError(
                        2,
                        "Invalid ad request parameters: identifiers is null"
                    )
                )
            } else {
                val appId = identifiers.appId
                val appSignature = identifiers.appSignature
                val locationName = idResolver.resolveLocation(identifiers)

                // Initialization is requested on every load and always before the Rewarded object
                // is created.
                initializer.initialize(
                    context = context,
                    appId = appId,
                    appSignature = appSignature,
                    dataParser = dataParser,
                )
                val rewardedListener = ChartboostRewardedListener(
                    mediatedRewardedAdapterListener, errorFactory
                )
                val mediation = adapterInfoProvider.getMediation()
                val rewardedAd = Rewarded(locationName, rewardedListener, mediation)
                // Storing the ad replaces any earlier one, so isLoaded and showRewardedAd always
                // refer to the latest load.
                this.rewardedAd = rewardedAd
                // Success reaches the mediation listener through LoadedCallback given to the
                // binder; rewardedListener was already passed to the Rewarded constructor.
                loadCallbackBinder.setLoadCallback(
                    loadable = rewardedAd,
                    loadedCallback = LoadedCallback(mediatedRewardedAdapterListener)
                )
            }
        } catch (error: Throwable) {
            // Exceptions from parsing, initialization or ad creation become an internal error
            // built from the exception message.
            mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                errorFactory.createInternalError(error.message)
            )
        }
    }

    override fun showRewardedAd(activity: Activity) {
        // Logs the cached state, printing "null" when no ad is stored.
        ChartboostLogger.logI("is ad ready - " + rewardedAd?.isCached().toString())
        if (isLoaded()) {
            rewardedAd?.show()
        }
    }

    override fun onInvalidate() {
        // Only the reference is dropped; no method is called on the Rewarded object itself.
        rewardedAd = null
    }

    /**
     * Implementing the function type lets the binder invoke this as a plain () -> Unit; it only
     * forwards the loaded event.
     */
    private class LoadedCallback(
        private val listener: MediatedRewardedAdapterListener,
    ) : () -> Unit {

        override fun invoke() {
            listener.onRewardedAdLoaded()
        }
    }
}
