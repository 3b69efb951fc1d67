// Stand-in for the Chartboost SDK (ad service, not rebuilt): banner, interstitial and rewarded ads.
package com.chartboost.sdk.ads

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.Mediation
import com.chartboost.sdk.callbacks.AdCallback
import com.chartboost.sdk.callbacks.BannerCallback
import com.chartboost.sdk.callbacks.CacheError
import com.chartboost.sdk.callbacks.InterstitialCallback
import com.chartboost.sdk.callbacks.RewardedCallback

/** An ad for one location: it is cached first, then shown. */
interface Ad {
    val location: String
    fun cache()
    fun isCached(): Boolean
    fun show()
}

/** Caches at once: it fails before the SDK is started or for a blank location. */
private fun cacheAd(ad: Ad, callback: AdCallback): Boolean {
    val error = when {
        !Chartboost.isSdkStarted() -> CacheError(CacheError.Code.SESSION_NOT_STARTED, "SDK is not started")
        ad.location.isBlank() -> CacheError(CacheError.Code.INVALID_LOCATION, "Location is blank")
        else -> null
    }
    callback.onAdLoaded(ad, error)
    return error == null
}

open class Interstitial(
    override val location: String,
    private val callback: InterstitialCallback,
    val mediation: Mediation
) : Ad {

    private var cached = false

    override fun cache() {
        cached = cacheAd(this, callback)
    }

    override fun isCached(): Boolean = cached

    /** Plays a cached ad through to its end; a shown ad must be cached again. */
    override fun show() {
        if (!cached) return
        cached = false
        callback.onAdShown(this)
        callback.onImpressionRecorded(this)
        callback.onAdClicked(this)
        onCompleted()
        callback.onAdDismiss(this)
    }

    protected open fun onCompleted() = Unit
}

class Rewarded(
    location: String,
    private val callback: RewardedCallback,
    mediation: Mediation
) : Interstitial(location, callback, mediation) {

    override fun onCompleted() = callback.onRewardEarned(this)
}

/** A banner view of a fixed [BannerSize]: it records its impression when shown and a click when clicked. */
class Banner(
    context: Context,
    override val location: String,
    val size: BannerSize,
    private val callback: BannerCallback,
    val mediation: Mediation
) : FrameLayout(context), Ad {

    enum class BannerSize(val width: Int, val height: Int) {
        STANDARD(320, 50),
        MEDIUM(300, 250),
        LEADERBOARD(728, 90)
    }

    private var cached = false

    init {
        val density = context.resources.displayMetrics.density
        layoutParams = ViewGroup.LayoutParams((size.width * density).toInt(), (size.height * density).toInt())
        setOnClickListener { if (cached) callback.onAdClicked(this) }
    }

    override fun cache() {
        cached = cacheAd(this, callback)
    }

    override fun isCached(): Boolean = cached

    override fun show() {
        if (cached) callback.onImpressionRecorded(this)
    }

    /** Releases the ad and takes the view out of its parent. */
    fun detach() {
        cached = false
        (parent as? ViewGroup)?.removeView(this)
    }
}
