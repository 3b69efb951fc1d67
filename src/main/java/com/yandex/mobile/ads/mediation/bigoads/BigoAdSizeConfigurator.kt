package com.yandex.mobile.ads.mediation.bigoads

import sg.bigo.ads.api.AdSize

/** Chooses the Bigo banner size for the space the host offers. */
class BigoAdSizeConfigurator {

    /** The largest supported size that fits into [width] x [height], or null when none fits. */
    fun configureAdSize(width: Int?, height: Int?): AdSize? {
        if (width == null || height == null) return null
        return SUPPORTED_SIZES.filter { it.width <= width && it.height <= height }
            .maxByOrNull { it.width * it.height }
    }

    private companion object {
        val SUPPORTED_SIZES = listOf(AdSize.BANNER, AdSize.MEDIUM_RECTANGLE)
    }
}
