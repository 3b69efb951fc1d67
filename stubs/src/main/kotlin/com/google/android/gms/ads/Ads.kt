// Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt): sizes, requests, errors, callbacks and the banner view.
package com.google.android.gms.ads

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

object MobileAds {
    const val VERSION = "23.6.0"
}

class AdSize(val width: Int, val height: Int) {
    override fun toString() = "AdSize(${width}x$height)"
}

/** A plain ad request; the Ad Manager request extends it. */
open class AdRequest

/** A failed load: the SDK's own code and message. */
class LoadAdError(val code: Int, val message: String) {
    override fun toString() = "LoadAdError(code=$code, message=$message)"

    companion object {
        const val ERROR_CODE_INVALID_REQUEST = 1

        /** Gives the error for an ad unit id that can't be served (blank or holding whitespace), else null. */
        internal fun check(adUnitId: String?): LoadAdError? =
            if (adUnitId.isNullOrBlank() || adUnitId.any { it.isWhitespace() }) {
                LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id: '$adUnitId'")
            } else {
                null
            }
    }
}

/** Events of a banner view or a native ad. */
interface AdListener {
    fun onAdLoaded() {}
    fun onAdFailedToLoad(error: LoadAdError) {}
    fun onAdClicked() {}
    fun onAdImpression() {}
}

/** Receives the result of a full-screen ad load. */
abstract class AdLoadCallback<in T> {
    abstract fun onAdLoaded(ad: T)
    abstract fun onAdFailedToLoad(error: LoadAdError)

    /** Answers at once: the ad made by [ad] for a usable [adUnitId], else the error. */
    internal fun deliver(adUnitId: String, ad: () -> T) {
        LoadAdError.check(adUnitId)?.let(::onAdFailedToLoad) ?: onAdLoaded(ad())
    }
}

/** Events of a shown full-screen ad. */
interface FullScreenContentCallback {
    fun onAdShowedFullScreenContent() {}
    fun onAdImpression() {}
    fun onAdClicked() {}
    fun onAdDismissedFullScreenContent() {}
}

/** Shared part of the full-screen ads: the callback and the show sequence. */
abstract class FullScreenAd(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    protected fun present(onReward: () -> Unit = {}) {
        val callback = fullScreenContentCallback
        callback?.onAdShowedFullScreenContent()
        callback?.onAdImpression()
        callback?.onAdClicked()
        onReward()
        callback?.onAdDismissedFullScreenContent()
    }
}

/** A banner view: loads at its size and unit id, reports its impression when loaded and a click on performClick(). */
open class BaseAdView(context: Context) : FrameLayout(context) {
    var adSize: AdSize? = null
    var adUnitId: String? = null
    var adListener: AdListener? = null

    init {
        isClickable = true
    }

    fun loadAd(request: AdRequest) {
        val size = adSize ?: return fail(LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Ad size not set"))
        LoadAdError.check(adUnitId)?.let { return fail(it) }
        layoutParams = ViewGroup.LayoutParams(size.width, size.height)
        adListener?.onAdLoaded()
        adListener?.onAdImpression()
    }

    private fun fail(error: LoadAdError) {
        adListener?.onAdFailedToLoad(error)
    }

    override fun performClick(): Boolean {
        adListener?.onAdClicked()
        return super.performClick()
    }

    fun destroy() {
        adListener = null
    }
}

class AdView(context: Context) : BaseAdView(context)
