/*
 * Loads and shows a rewarded ad through the AppLovin SDK by way of a rewarded ad wrapper, and also
 * supplies bidder tokens for bidding requests. loadRewardedAd parses the extras and applies
 * consent keyed by the SDK key. It then asks the shared SDK initializer for an SDK instance. In
 * the initializer's callback, a wrapper is created, stored and loaded with the zone id and bid
 * token. Load events reach the mediation listener through an AppLovinRewardedAdListener built for
 * each request, not through this class. The stored wrapper is what isLoaded, showRewardedAd and
 * onInvalidate act on.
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
import com.yandex.mobile.ads.mediation.applovin.AppLovinAdapterInfoProvider
import com.yandex.mobile.ads.mediation.applovin.AppLovinAdapterInfoProvider.AdapterType.APPLOVIN
import com.yandex.mobile.ads.mediation.applovin.AppLovinErrorMapper
import com.yandex.mobile.ads.mediation.applovin.AppLovinLoaderFactory
import com.yandex.mobile.ads.mediation.applovin.AppLovinRequestParser
import com.yandex.mobile.ads.mediation.applovin.AppLovinRewardedAdListener
import com.yandex.mobile.ads.mediation.applovin.AppLovinSdkProvider
import com.yandex.mobile.ads.mediation.applovin.ConsentConfigurer
import com.yandex.mobile.ads.mediation.applovin.RewardedAdWrapper

class AppLovinRewardedAdapter : MediatedRewardedAdapter(), MediatedBidderTokenLoader {

    private var rewardedAdWrapper: RewardedAdWrapper? = null

    private val errorConverter = AppLovinErrorMapper()
    /**
     * Also handed to the bidder token loader below, so token loading and ad loading use the same
     * initializer object.
     */
    private val sdkLoader = AppLovinSdkProvider.getSdkInitializer()
    private val consentConfigurer = AppLovinSdkProvider.getConsentConfigurer()
    private val infoProvider = AppLovinAdapterInfoProvider(APPLOVIN)

    private val bidderTokenLoader = AppLovinLoaderFactory(sdkLoader)

    override fun getAdapterInfo(): MediatedAdapterInfo? {
        return infoProvider.getAdapterInfo()
    }

    override fun isLoaded(): Boolean {
        return rewardedAdWrapper?.isReady() == true
    }

    override fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener
    ) {
        // Token loading goes through the loader factory and does not depend on any earlier
        // loadRewardedAd call.
        bidderTokenLoader.loadBidderToken(context, extras, listener, null)
    }

    override fun loadRewardedAd(
        context: Context,
        mediatedRewardedAdapterListener: MediatedRewardedAdapterListener,
        localExtras: Map<String, Any?>,
        serverExtras: Map<String, String>
    ) {
        try {
            val requestParams = AppLovinRequestParser(
                localExtras, serverExtras
            )
            val applovinConsent = requestParams.consent()
            // Uses the SDK key read straight from the request before the ad unit parameters are
            // checked, so consent is applied even when the load then fails.
            consentConfigurer.applyConsent(
                context, requestParams.sdkKey(), applovinConsent
            )
            val adUnitParams = requestParams.adUnitParams()

            if (adUnitParams != null) {
                val sdkKey = adUnitParams.sdkKey()

                // The zone id and bid token are read only once the SDK instance is available.
                sdkLoader.initialize(context, sdkKey) { sdk ->
                    val zoneId = adUnitParams.zoneId()
                    val bidToken = requestParams.bidToken()
                    val adWrapper = sdk.rewardedFactory().create()
                    // Stored before loading starts, so an onInvalidate during loading can still
                    // destroy it.
                    rewardedAdWrapper = adWrapper
                    adWrapper.load(
                        zoneId, bidToken,
                        AppLovinRewardedAdListener(errorConverter, mediatedRewardedAdapterListener)
                    )
                }
            } else {
                // Missing ad unit parameters fail with code 2 without initializing the SDK.
                mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                    MediatedAdRequestError(
                        2, "Invalid ad request parameters"
                    )
                )
            }
        } catch (exception: Throwable) {
            // Errors thrown while parsing, applying consent or starting initialization are mapped
            // from their message.
            mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                errorConverter.mapError(exception.message)
            )
        }
    }

    override fun onInvalidate() {
        // Destroying and dropping the wrapper makes isLoaded false and showRewardedAd a no-op
        // afterwards.
        rewardedAdWrapper?.destroy()
        rewardedAdWrapper = null
    }

    override fun showRewardedAd(activity: Activity) {
        // No readiness check happens here, unlike isLoaded; a null wrapper makes this a no-op.
        rewardedAdWrapper?.show(activity)
    }
}
