package com.yandex.mobile.ads.mediation.mintegral

/** A banner size in dp. */
internal class MintegralBannerSize(val width: Int, val height: Int)

/** Kept by [MintegralSizeMapper]; sizes are mapped in dp, so nothing of it is called. */
internal class MintegralDensityConverter

internal class MintegralSizeMapper(private val densityConverter: MintegralDensityConverter) {

    /** The largest (by area) Mintegral banner size that fits in [width] x [height] dp; null if none fits. */
    fun getMBBannerSize(width: Int?, height: Int?): MintegralBannerSize? {
        if (width == null || height == null) return null
        return SIZES.firstOrNull { it.width <= width && it.height <= height }
    }

    private companion object {
        val SIZES = listOf(
            MintegralBannerSize(300, 250),
            MintegralBannerSize(728, 90),
            MintegralBannerSize(320, 90),
            MintegralBannerSize(320, 50)
        )
    }
}
