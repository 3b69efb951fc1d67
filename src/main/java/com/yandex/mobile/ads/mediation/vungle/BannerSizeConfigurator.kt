package com.yandex.mobile.ads.mediation.vungle

import com.vungle.ads.VungleAdSize

/** Chooses the largest Vungle banner size that fits in the requested width and height. */
class BannerSizeConfigurator {

    /** Null when the size is missing or no supported size fits in it. */
    fun getBannerSize(dataParser: VungleDataParser): VungleAdSize? {
        val width = dataParser.width ?: return null
        val height = dataParser.height ?: return null
        return SUPPORTED_SIZES.filter { it.width <= width && it.height <= height }
            .maxByOrNull { it.width * it.height }
    }

    private companion object {
        val SUPPORTED_SIZES = listOf(VungleAdSize.BANNER, VungleAdSize.BANNER_LEADERBOARD, VungleAdSize.MREC)
    }
}
