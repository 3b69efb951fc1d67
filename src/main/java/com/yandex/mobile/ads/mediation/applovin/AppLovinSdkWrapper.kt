/*
 * Builds banner, interstitial and rewarded wrappers around one started SDK and reads its bidding
 * token; every factory and wrapper made here holds the SDK passed in.
 */
package com.yandex.mobile.ads.mediation.applovin

import android.content.Context
import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinInterstitialAd
import com.applovin.adview.AppLovinRewardedAd
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdk

/** A started SDK, as the AppLovin adapters reach it. */
class AppLovinSdkWrapper(private val sdk: AppLovinSdk) {

    class AdFactory(private val sdk: AppLovinSdk) {

        /** A banner of [size] for this SDK. */
        fun a(context: Context, size: AppLovinAdSize) = AppLovinBannerWrapper(AppLovinAdView(sdk, size, context))

        fun createInterstitialLoader(context: Context) = LoadedInterstitialAd(AppLovinInterstitialAd(sdk, context))
    }

    class RewardedFactory(private val sdk: AppLovinSdk) {
        fun create() = RewardedAdWrapper(AppLovinRewardedAd(sdk))
    }

    fun adFactory() = AdFactory(sdk)

    fun rewardedFactory() = RewardedFactory(sdk)

    /**
     * Null asks for a token without a banner size, as AppLovinLoaderFactory passes when the host
     * gives no size.
     */
    fun biddingToken(size: AppLovinAdSize?): String = sdk.getBiddingToken(size)
}
