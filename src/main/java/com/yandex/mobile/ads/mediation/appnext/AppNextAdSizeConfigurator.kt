package com.yandex.mobile.ads.mediation.appnext

import com.appnext.banners.BannerSize

class AppNextAdSizeConfigurator(
    private val supportedSizes: List<BannerSize> = listOf(
        BannerSize.BANNER, BannerSize.LARGE_BANNER, BannerSize.MEDIUM_RECTANGLE
    ),
) {
    /** The largest supported size that fits in the requested one; null when none fits or none is given. */
    fun getBannerSize(dataParser: AppNextDataParser): BannerSize? {
        val width = dataParser.getBannerWidth() ?: return null
        val height = dataParser.getBannerHeight() ?: return null
        return supportedSizes.filter { it.width <= width && it.height <= height }
            .maxByOrNull { it.width * it.height }
    }
}
