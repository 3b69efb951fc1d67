/*
 * Loads and shows a rewarded ad through the AppLovin MAX SDK, and passes each MAX event on to the
 * mediation listener. loadRewardedAd stores the listener and requires an Activity context. It then
 * applies consent from the request parameters. Once the SDK initializer hands back an SDK
 * instance, it creates the MAX rewarded ad with this object as its listener. The listener and
 * rewardedAd fields are shared state: callbacks forward only while listener is non-null, and
 * onInvalidate clears both, so events arriving after invalidation are dropped.
 */
package com.yandex.mobile.ads.mediation.rewarded

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapter
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.yandex.mobile.ads.mediation.applovin.AppLovinAdapterInfoProvider
import com.yandex.mobile.ads.mediation.applovin.AppLovinAdapterInfoProvider.AdapterType.APPLOVIN_MAX
import com.yandex.mobile.ads.mediation.applovin.AppLovinErrorMapper
import com.yandex.mobile.ads.mediation.applovin.ConsentConfigurer
import com.yandex.mobile.ads.mediation.applovin.MaxInterstitialAdFactory
import com.yandex.mobile.ads.mediation.applovin.MaxRequestParams
import com.yandex.mobile.ads.mediation.applovin.MaxSdkInitializer

class AppLovinMaxRewardedAdapter : MediatedRewardedAdapter(), MaxRewardedAdListener {

    /**
     * Assigned only inside the SDK initialization callback, so it stays null until the SDK is
     * ready; isLoaded and showRewardedAd both read it.
     */
    private var rewardedAd: MaxRewardedAd? = null
    /**
     * Lets both the MAX callbacks and the initialization callback reach the caller; onInvalidate
     * nulls it, which silences every later forward.
     */
    private var listener: MediatedRewardedAdapterListener? = null

    private val errorConverter = AppLovinErrorMapper()
    private val adFactory = MaxInterstitialAdFactory()
    private val sdkLoader = MaxSdkInitializer()
    private val consentConfigurer = ConsentConfigurer()
    private val infoProvider = AppLovinAdapterInfoProvider(APPLOVIN_MAX)

    override fun getAdapterInfo(): MediatedAdapterInfo? {
        return infoProvider.getAdapterInfo()
    }

    override fun isLoaded(): Boolean {
        // False while the ad is null, meaning not yet created or already invalidated, as well as
        // when MAX reports it not ready.
        return rewardedAd?.isReady == true
    }

    override fun loadRewardedAd(
        context: Context,
        mediatedRewardedAdapterListener: MediatedRewardedAdapterListener,
        localExtras: Map<String, Any?>,
        serverExtras: Map<String, String>
    ) {
        // Stored first, so the null check in the initialization callback can tell whether
        // onInvalidate ran in between.
        listener = mediatedRewardedAdapterListener

        // MaxRewardedAd.getInstance receives this context as an Activity, so any other Context
        // fails the load right here.
        if (context !is Activity) {
            mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                MediatedAdRequestError(1, "Failed to get activity context")
            )
            return
        }

        try {
            val requestParams = MaxRequestParams(localExtras, serverExtras)
            // Runs before the SDK initializer below for every Activity request, even when the ad
            // unit parameters then turn out to be missing.
            consentConfigurer.initialize(context, requestParams)
            val adUnitParams = requestParams.adUnitParams()

            // Null ad unit parameters fail the load with code 2, and the SDK initializer is never
            // called.
            if (adUnitParams != null) {
                val sdkKey = adUnitParams.sdkKey
                val adUnitId = adUnitParams.adUnitId

                sdkLoader.initialize(context, sdkKey) { sdk ->
                    // An adapter invalidated before the SDK was ready creates no ad.
                    if (listener == null) return@initialize
                    val ad = MaxRewardedAd.getInstance(adUnitId, sdk, context)
                    // The listener is attached before loadAd so the load result reaches this
                    // object; the field is assigned afterwards, so isLoaded reads false until
                    // then.
                    ad.setListener(this)
                    ad.loadAd()
                    rewardedAd = ad
                }
            } else {
                mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                    MediatedAdRequestError(2, "Invalid ad request parameters")
                )
            }
        } catch (exception: Throwable) {
            // Any throwable from parsing, consent or starting initialization becomes an error
            // mapped from its message.
            mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                errorConverter.mapError(exception.message)
            )
        }
    }

    // MaxAdListener
    override fun onAdLoaded(maxAd: MaxAd) {
        listener?.onRewardedAdLoaded()
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        val adRequestError = errorConverter.mapError(error.message)
        listener?.onRewardedAdFailedToLoad(adRequestError)
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
        // A display reports both the shown event and an impression, in that order.
        listener?.onRewardedAdShown()
        listener?.onAdImpression()
    }

    override fun onAdHidden(maxAd: MaxAd) {
        listener?.onRewardedAdDismissed()
    }

    override fun onAdClicked(maxAd: MaxAd) {
        listener?.onRewardedAdClicked()
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        val mediatedAdError = errorConverter.mapError(error.message)
        listener?.onRewardedAdFailedToLoad(mediatedAdError)
    }

    // MaxRewardedAdListener
    @Deprecated("Deprecated in parent interface")
    override fun onRewardedVideoStarted(maxAd: MaxAd) { }

    @Deprecated("Deprecated in parent interface")
    override fun onRewardedVideoCompleted(maxAd: MaxAd) { }

    override fun onUserRewarded(maxAd: MaxAd, maxReward: MaxReward) {
        // The MAX reward amount and label are not passed on; the mediation listener always gets
        // null here.
        listener?.onRewarded(null)
    }

    override fun onInvalidate() {
        // Cleared before the ad is detached and destroyed, so late MAX callbacks forward nothing.
        listener = null

        rewardedAd?.setListener(null)
        rewardedAd?.destroy()
        rewardedAd = null
    }

    override fun showRewardedAd(activity: Activity) {
        // Does nothing if the ad is missing or not ready, and no error is reported in that case.
        rewardedAd?.takeIf { it.isReady }?.showAd(activity)
    }
}
