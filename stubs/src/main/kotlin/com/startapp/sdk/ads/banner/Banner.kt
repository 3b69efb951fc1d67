// Stand-in for the StartApp SDK (ad service, not rebuilt): banner view of the requested size.
package com.startapp.sdk.ads.banner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.startapp.sdk.adsbase.AdError
import com.startapp.sdk.adsbase.StartAppSDK
import com.startapp.sdk.adsbase.model.AdPreferences

interface BannerListener {
    fun onReceiveAd(banner: View)
    fun onFailedToReceiveAd(banner: View, error: AdError)
    fun onImpression(banner: View)
    fun onClick(banner: View)
}

class Banner(context: Context, private val preferences: AdPreferences) : View(context) {

    private var listener: BannerListener? = null

    init {
        setOnClickListener { listener?.onClick(this) }
    }

    fun setBannerListener(listener: BannerListener?) {
        this.listener = listener
    }

    /** Loads a banner of [width] x [height] dp; reports received, then impression. */
    fun loadAd(width: Int, height: Int) {
        val error = StartAppSDK.loadError()
            ?: if (width <= 0 || height <= 0) AdError(AdError.INVALID_SIZE, "Invalid banner size ${width}x$height") else null
        if (error != null) {
            listener?.onFailedToReceiveAd(this, error)
            return
        }
        val density = resources.displayMetrics.density
        layoutParams = ViewGroup.LayoutParams((width * density).toInt(), (height * density).toInt())
        // Receive and impression are reported together at load here; the real SDK reports an
        // impression only once the banner is on screen.
        listener?.onReceiveAd(this)
        listener?.onImpression(this)
    }

    fun hideBanner() {
        visibility = GONE
    }
}
