package com.yandex.mobile.ads.mediation.chartboost

import android.content.Context
import com.chartboost.sdk.Mediation
import com.chartboost.sdk.ads.Banner

class ChartboostBannerFactory {

    fun createBanner(
        context: Context,
        location: String,
        size: Banner.BannerSize,
        listener: ChartboostBannerListener,
        mediation: Mediation
    ): Banner = Banner(context, location, size, listener, mediation)
}

/** Held by the interstitial adapter, which builds its ads itself; no member is called. */
class ChartboostInterstitialFactory

/** Held by the rewarded adapter, which builds its ads itself; no member is called. */
class ChartboostRequestFactory
