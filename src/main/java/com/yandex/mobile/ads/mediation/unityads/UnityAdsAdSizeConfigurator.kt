package com.yandex.mobile.ads.mediation.unityads

import com.unity3d.services.banners.UnityBannerSize

/** Chooses the largest Unity Ads banner size that fits in the requested width and height. */
class UnityAdsAdSizeConfigurator {

    /** Returns null when the size is missing or no supported size fits in it. */
    fun getBannerSize(dataParser: UnityAdsDataParser): UnityBannerSize? {
        val width = dataParser.parseBannerWidth() ?: return null
        val height = dataParser.parseBannerHeight() ?: return null
        return SUPPORTED_SIZES.firstOrNull { it.width <= width && it.height <= height }
    }

    private companion object {
        // Largest first.
        val SUPPORTED_SIZES = listOf(UnityBannerSize(728, 90), UnityBannerSize(468, 60), UnityBannerSize(320, 50))
    }
}
