// Stand-in for the Unity Ads SDK (ad service, not rebuilt): the banner view and its size.
package com.unity3d.services.banners

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.unity3d.ads.UnityAds

/** A banner size in dp. */
class UnityBannerSize(val width: Int, val height: Int)

class BannerErrorInfo(val errorCode: String, val errorMessage: String)

/** A banner of [size] for [placementId]; it reports its impression when loaded and a click on performClick(). */
class BannerView(activity: Activity, private val placementId: String, private val size: UnityBannerSize) : View(activity) {
    var listener: IListener? = null

    init {
        setOnClickListener { listener?.onBannerClick(this) }
    }

    fun load() {
        val error = when {
            !UnityAds.isInitialized() -> BannerErrorInfo("NOT_INITIALIZED", "SDK is not initialized")
            placementId.isBlank() -> BannerErrorInfo("INVALID_ARGUMENT", "Placement id is blank")
            else -> null
        }
        if (error != null) {
            listener?.onBannerFailedToLoad(this, error)
            return
        }
        val density = resources.displayMetrics.density
        layoutParams = ViewGroup.LayoutParams((size.width * density).toInt(), (size.height * density).toInt())
        listener?.onBannerLoaded(this)
        listener?.onBannerShown(this)
    }

    fun destroy() {
        listener = null
        setOnClickListener(null)
    }

    interface IListener {
        fun onBannerLoaded(bannerView: BannerView)
        fun onBannerShown(bannerView: BannerView)
        fun onBannerClick(bannerView: BannerView)
        fun onBannerFailedToLoad(bannerView: BannerView, errorInfo: BannerErrorInfo)
    }
}
