package com.yandex.mobile.ads.mediation.chartboost

import android.view.View
import com.chartboost.sdk.ads.Ad
import com.chartboost.sdk.ads.Banner
import com.chartboost.sdk.callbacks.BannerCallback
import com.chartboost.sdk.callbacks.CacheError
import com.chartboost.sdk.callbacks.InterstitialCallback
import com.chartboost.sdk.callbacks.RewardedCallback
import com.monetization.ads.mediation.banner.MediatedBannerAdapter
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener

/**
 * Forwards a banner's failures, clicks and impressions to the host, and shows the bound banner once
 * it is attached to a window. Load success is reported by [ChartboostBannerListenerBinder].
 */
class ChartboostBannerListener(
    private val listener: MediatedBannerAdapter.MediatedBannerAdapterListener,
    private val errorFactory: ChartboostErrorFactory
) : BannerCallback, View.OnAttachStateChangeListener {

    private var banner: Banner? = null

    fun bindBanner(banner: Banner) {
        this.banner = banner
    }

    override fun onViewAttachedToWindow(view: View) {
        banner?.show()
    }

    override fun onViewDetachedFromWindow(view: View) = Unit

    override fun onAdLoaded(ad: Ad, error: CacheError?) {
        error?.let { listener.onAdFailedToLoad(errorFactory.createLoadError(it)) }
    }

    override fun onAdClicked(ad: Ad) = listener.onAdClicked()

    override fun onImpressionRecorded(ad: Ad) = listener.onAdImpression()
}

/** Forwards an interstitial's events to the host; load success is reported by the binder. */
class ChartboostListener(
    private val listener: MediatedInterstitialAdapter.MediatedInterstitialAdapterListener,
    private val errorFactory: ChartboostErrorFactory
) : InterstitialCallback {

    override fun onAdLoaded(ad: Ad, error: CacheError?) {
        error?.let { listener.onInterstitialFailedToLoad(errorFactory.createLoadError(it)) }
    }

    override fun onAdShown(ad: Ad) = listener.onInterstitialShown()

    override fun onImpressionRecorded(ad: Ad) = listener.onAdImpression()

    override fun onAdClicked(ad: Ad) = listener.onInterstitialClicked()

    override fun onAdDismiss(ad: Ad) = listener.onInterstitialDismissed()
}

/** Forwards a rewarded ad's events to the host; the reward is the one the host configured. */
class ChartboostRewardedListener(
    private val listener: MediatedRewardedAdapterListener,
    private val errorFactory: ChartboostErrorFactory
) : RewardedCallback {

    override fun onAdLoaded(ad: Ad, error: CacheError?) {
        error?.let { listener.onRewardedAdFailedToLoad(errorFactory.createLoadError(it)) }
    }

    override fun onAdShown(ad: Ad) = listener.onRewardedAdShown()

    override fun onImpressionRecorded(ad: Ad) = listener.onAdImpression()

    override fun onAdClicked(ad: Ad) = listener.onRewardedAdClicked()

    override fun onRewardEarned(ad: Ad) = listener.onRewarded(null)

    override fun onAdDismiss(ad: Ad) = listener.onRewardedAdDismissed()
}
