package com.yandex.mobile.ads.mediation.applovin

import com.applovin.adview.AppLovinAdView
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdListener
import com.applovin.sdk.AppLovinError
import com.monetization.ads.mediation.banner.MediatedBannerAdapter.MediatedBannerAdapterListener
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter.MediatedInterstitialAdapterListener
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener

/** Passes the SDK's banner events on to the host. */
class AppLovinBannerListener(
    private val errorMapper: AppLovinErrorMapper,
    private val listener: MediatedBannerAdapterListener,
) : AppLovinAdListener<AppLovinAdView> {
    override fun onAdLoaded(ad: AppLovinAdView) = listener.onAdLoaded(ad)
    override fun onAdLoadFailed(error: AppLovinError) = listener.onAdFailedToLoad(errorMapper.mapError(error.message))
    override fun onAdDisplayed(ad: AppLovinAdView) = listener.onAdImpression()
    override fun onAdClicked(ad: AppLovinAdView) = listener.onAdClicked()
}

/** Passes the SDK's interstitial events, from load to dismissal, on to the host. */
class AppLovinAdLoadCallback(
    private val errorMapper: AppLovinErrorMapper,
    private val listener: MediatedInterstitialAdapterListener,
) : AppLovinAdListener<AppLovinAd> {
    override fun onAdLoaded(ad: AppLovinAd) = listener.onInterstitialLoaded()
    override fun onAdLoadFailed(error: AppLovinError) =
        listener.onInterstitialFailedToLoad(errorMapper.mapError(error.message))

    override fun onAdDisplayed(ad: AppLovinAd) {
        listener.onInterstitialShown()
        listener.onAdImpression()
    }

    override fun onAdClicked(ad: AppLovinAd) = listener.onInterstitialClicked()
    override fun onAdHidden(ad: AppLovinAd) = listener.onInterstitialDismissed()
}

/** Passes the SDK's rewarded events, from load to dismissal, on to the host. */
class AppLovinRewardedAdListener(
    private val errorMapper: AppLovinErrorMapper,
    private val listener: MediatedRewardedAdapterListener,
) : AppLovinAdListener<AppLovinAd> {
    override fun onAdLoaded(ad: AppLovinAd) = listener.onRewardedAdLoaded()
    override fun onAdLoadFailed(error: AppLovinError) =
        listener.onRewardedAdFailedToLoad(errorMapper.mapError(error.message))

    override fun onAdDisplayed(ad: AppLovinAd) {
        listener.onRewardedAdShown()
        listener.onAdImpression()
    }

    override fun onAdClicked(ad: AppLovinAd) = listener.onRewardedAdClicked()
    override fun onAdHidden(ad: AppLovinAd) = listener.onRewardedAdDismissed()

    /** The zone's reward is set on the host's side, so the host is handed null. */
    override fun onUserRewarded(ad: AppLovinAd) = listener.onRewarded(null)
}
