/*
 * Loads a Chartboost interstitial for the mediation framework. Identifiers parsed from the extras
 * give the location and the initialization credentials. An Interstitial is then built with a
 * ChartboostListener that wraps the framework listener. The stored interstitial is the only state:
 * isLoaded and showInterstitial both depend on its cache status, and onInvalidate drops it.
 */
package com.yandex.mobile.ads.mediation.interstitial

import android.app.Activity
import android.content.Context
import com.chartboost.sdk.ads.Interstitial
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.yandex.mobile.ads.mediation.chartboost.ChartboostAdapterInfoProvider
import com.yandex.mobile.ads.mediation.chartboost.ChartboostBannerListenerBinder
import com.yandex.mobile.ads.mediation.chartboost.ChartboostDataParser
import com.yandex.mobile.ads.mediation.chartboost.ChartboostErrorFactory
import com.yandex.mobile.ads.mediation.chartboost.ChartboostIdResolver
import com.yandex.mobile.ads.mediation.chartboost.ChartboostInfoFactory
import com.yandex.mobile.ads.mediation.chartboost.ChartboostInitializer
import com.yandex.mobile.ads.mediation.chartboost.ChartboostInterstitialFactory
import com.yandex.mobile.ads.mediation.chartboost.ChartboostListener
import com.yandex.mobile.ads.mediation.chartboost.ChartboostLoaderConfig
import com.yandex.mobile.ads.mediation.chartboost.ChartboostLogger

class ChartboostInterstitialAdapter : MediatedInterstitialAdapter() {

    private val errorFactory = ChartboostErrorFactory()

    private val adapterInfoProvider = ChartboostAdapterInfoProvider(
        ChartboostInfoFactory()
    )

    private val initializer = ChartboostInitializer(ChartboostLoaderConfig())
    private val idResolver = ChartboostIdResolver()
    private val interstitialFactory = ChartboostInterstitialFactory()
    private val callbackBinder = ChartboostBannerListenerBinder()

    private var interstitial: Interstitial? = null

    override fun getAdapterInfo(): MediatedAdapterInfo {
        return adapterInfoProvider.getAdapterInfo()
    }

    override fun isLoaded(): Boolean {
        // False when no interstitial has been created yet or after onInvalidate.
        return interstitial?.isCached() ?: false
    }

    override fun loadInterstitial(
        context: Context,
        listener: MediatedInterstitialAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        val dataParser = ChartboostDataParser(localExtras, serverExtras)
        try {
            val identifiers = dataParser.getIdentifiers()
            // Null identifiers yield error code 2 and no SDK call.
            if (identifiers != null) {
                val location = idResolver.resolveLocation(identifiers)
                // Runs on every load, before the Interstitial is constructed. It takes the app id
                // and signature from the parsed identifiers, and the parser itself is passed on
                // too.
                initializer.initialize(context, identifiers.appId, identifiers.appSignature, dataParser)
                val loadCallback = ChartboostListener(listener, errorFactory)
                val mediation = adapterInfoProvider.getMediation()
                val interstitial = Interstitial(
                    location,
                    loadCallback,
                    mediation
                )
                // Replaces any earlier interstitial, so isLoaded and showInterstitial refer to the
                // most recent request.
                this.interstitial = interstitial
                // The framework's onInterstitialLoaded goes to the binder as a function reference,
                // separate from the ChartboostListener passed to the constructor.
                callbackBinder.setLoadCallback(interstitial, listener::onInterstitialLoaded)
            } else {
                listener.onInterstitialFailedToLoad(
                    MediatedAdRequestError(
                        2,
                        "Invalid ad request parameters: identifiers is null"
                    )
                )
            }
        } catch (e: Throwable) {
            // Failures from parsing, location resolution, initialization or construction are
            // reported as the error factory's internal error, carrying the exception message.
            listener.onInterstitialFailedToLoad(errorFactory.createInternalError(e.message))
        }
    }

    override fun showInterstitial(activity: Activity) {
        // Logs the cache state even when no interstitial exists, in which case it prints null.
        ChartboostLogger.logI("is ad ready - ${interstitial?.isCached()}")
        if (isLoaded()) {
            interstitial?.show()
        }
    }

    override fun onInvalidate() {
        interstitial = null
    }
}
