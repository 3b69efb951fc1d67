/*
 * Adapts a mediation interstitial request to AppLovin MAX. loadInterstitial checks for an
 * Activity, builds request params from both extras and applies consent. It then starts the SDK
 * with the parsed key and creates a MaxInterstitialAd in the SDK's callback, with the adapter as
 * its listener. The MAX callbacks below forward to the stored mediation listener. The fields
 * listener and interstitialAd are shared across calls, and onInvalidate clears them so that later
 * callbacks and showInterstitial do nothing.
 */
package com.yandex.mobile.ads.mediation.interstitial

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.yandex.mobile.ads.mediation.applovin.AppLovinAdapterInfoProvider
import com.yandex.mobile.ads.mediation.applovin.AppLovinErrorMapper
import com.yandex.mobile.ads.mediation.applovin.ConsentConfigurer
import com.yandex.mobile.ads.mediation.applovin.MaxInterstitialAdFactory
import com.yandex.mobile.ads.mediation.applovin.MaxRequestParams
import com.yandex.mobile.ads.mediation.applovin.MaxSdkInitializer

class AppLovinMaxInterstitialAdapter : MediatedInterstitialAdapter(), MaxAdListener {

    private val errorConverter = AppLovinErrorMapper()
    private val adFactory = MaxInterstitialAdFactory()
    private val sdkInitializer = MaxSdkInitializer()
    private val consentConfigurer = ConsentConfigurer()

    /**
     * Set in loadInterstitial and cleared in onInvalidate; the safe calls in every callback become
     * no-ops once it is null.
     */
    private var listener: MediatedInterstitialAdapterListener? = null
    private var interstitialAd: MaxInterstitialAd? = null
    private val adapterInfoProvider =
        AppLovinAdapterInfoProvider(AppLovinAdapterInfoProvider.AdapterType.APPLOVIN_MAX)

    override fun getAdapterInfo(): MediatedAdapterInfo {
        return adapterInfoProvider.getAdapterInfo()
    }

    override fun isLoaded(): Boolean {
        // False when no ad was created yet or after onInvalidate, because the ad is then null.
        return interstitialAd?.isReady == true
    }

    override fun loadInterstitial(
        context: Context,
        listener: MediatedInterstitialAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>,
    ) {
        // Stored first so the SDK callback and MAX callbacks can reach it; the early failures
        // below still use the parameter directly.
        this.listener = listener
        // After this check context is smart-cast to Activity for the rest of the method.
        if (context !is Activity) {
            listener.onInterstitialFailedToLoad(MediatedAdRequestError(
                1,
                "Failed to get activity context",
            ))
            return
        }

        try {
            val requestParams = MaxRequestParams(localExtras, serverExtras)
            // Consent is configured before the SDK is initialized and before any ad is requested.
            consentConfigurer.initialize(context, requestParams)

            // When adUnitParams() yields null, the elvis branch reports error code 2 and no SDK
            // initialization starts.
            requestParams
                .adUnitParams()
                ?.let { adUnitParams ->
                    val sdkKey = adUnitParams.sdkKey
                    val adUnitId = adUnitParams.adUnitId
                    // The ad is only created inside this callback, so loading waits for the SDK
                    // instance.
                    sdkInitializer.initialize(context, sdkKey) { sdk ->
                        // An adapter invalidated before the SDK was ready creates no ad.
                        if (this.listener == null) return@initialize
                        interstitialAd = MaxInterstitialAd(adUnitId, sdk, context).apply {
                            // The listener is attached before loadAd so the load result is
                            // delivered to this adapter.
                            setListener(this@AppLovinMaxInterstitialAdapter)
                            loadAd()
                        }
                    }
                }
                ?: listener.onInterstitialFailedToLoad(MediatedAdRequestError(
                    2,
                    "Invalid ad request parameters"
                ))
        } catch (throwable: Throwable) {
            // Exceptions from parsing, consent setup or starting initialization are mapped from
            // their message.
            listener.onInterstitialFailedToLoad(errorConverter.mapError(throwable.message))
        }
    }

    override fun showInterstitial(activity: Activity) {
        // With no ad, or one that is not ready, nothing is shown and no callback is sent.
        val interstitialAd = interstitialAd ?: return
        if (interstitialAd.isReady) {
            interstitialAd.showAd(activity)
        }
    }

    override fun onAdClicked(maxAd: MaxAd) {
        listener?.onInterstitialClicked()
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        // Display failures are mapped like load failures and reported through the same
        // failed-to-load callback.
        val mediatedError = errorConverter.mapError(error.message)
        listener?.onInterstitialFailedToLoad(mediatedError)
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
        // The impression is reported before the shown event.
        listener?.onAdImpression()
        listener?.onInterstitialShown()
    }

    override fun onAdHidden(maxAd: MaxAd) {
        listener?.onInterstitialDismissed()
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        val mediatedError = errorConverter.mapError(error.message)
        listener?.onInterstitialFailedToLoad(mediatedError)
    }

    override fun onAdLoaded(maxAd: MaxAd) {
        listener?.onInterstitialLoaded()
    }

    /**
     * The listener is cleared first so a pending SDK callback skips ad creation, the MAX listener
     * is detached before destroy, and the field is nulled so isLoaded returns false.
     */
    override fun onInvalidate() {
        listener = null
        interstitialAd?.setListener(null)
        interstitialAd?.destroy()
        interstitialAd = null
    }
}
