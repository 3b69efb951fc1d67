package com.yandex.mobile.ads.mediation.banner

import android.view.View
import android.view.ViewTreeObserver

/** Keeps [view] at the banner's size in pixels whenever its parent lays it out. */
internal class BannerViewLayoutListener(
    private val view: View,
    private val widthInPixels: Int,
    private val heightInPixels: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val params = view.layoutParams ?: return
        if (params.width != widthInPixels || params.height != heightInPixels) {
            params.width = widthInPixels
            params.height = heightInPixels
            view.layoutParams = params
        }
    }
}
