package com.yandex.mobile.ads.mediation.chartboost

import com.chartboost.sdk.ads.Banner

class ChartboostSizeResolver {

    /**
     * The largest Chartboost banner size that fits in the requested width and height (dp), or null
     * when none fits or either value is missing.
     */
    fun resolveBannerSize(dataParser: ChartboostDataParser): Banner.BannerSize? {
        val width = dataParser.getBannerWidth() ?: return null
        val height = dataParser.getBannerHeight() ?: return null
        return Banner.BannerSize.values()
            .filter { it.width <= width && it.height <= height }
            .maxByOrNull { it.width * it.height }
    }
}
