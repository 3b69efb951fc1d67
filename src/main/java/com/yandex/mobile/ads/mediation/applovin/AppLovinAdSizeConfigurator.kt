package com.yandex.mobile.ads.mediation.applovin

import com.applovin.sdk.AppLovinAdSize

class AppLovinAdSizeConfigurator {

    /**
     * The largest banner size of the SDK that fits in [width] x [height] dp, or null when either
     * is missing or none fits.
     */
    fun getAdSize(width: Int?, height: Int?): AppLovinAdSize? {
        if (width == null || height == null) return null
        return listOf(AppLovinAdSize.BANNER, AppLovinAdSize.LEADER, AppLovinAdSize.MREC)
            .filter { it.width <= width && it.height <= height }
            .maxByOrNull { it.width * it.height }
    }
}
