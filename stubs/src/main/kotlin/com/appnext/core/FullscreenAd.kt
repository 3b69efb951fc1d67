// Stand-in for the AppNext SDK (ad service, not rebuilt): the full-screen ad and its callbacks.
package com.appnext.core

import android.content.Context

fun interface OnAdClicked { fun onAdClicked() }
fun interface OnAdClosed { fun onAdClosed() }
fun interface OnAdError { fun onAdError(error: AppnextError) }
fun interface OnAdLoaded { fun onAdLoaded(placementId: String) }
fun interface OnAdOpened { fun onAdOpened() }

/** A full-screen ad of [placementId]; loads at once and reports a show as opened, clicked, [onShown], closed. */
open class FullscreenAd(context: Context, private val placementId: String) {
    private val params = mutableMapOf<String, String>()
    private var clicked: OnAdClicked? = null
    private var closed: OnAdClosed? = null
    private var error: OnAdError? = null
    private var loaded: OnAdLoaded? = null
    private var opened: OnAdOpened? = null
    private var ready = false

    fun setParams(key: String, value: String) { params[key] = value }
    fun setOnAdClickedCallback(callback: OnAdClicked?) { clicked = callback }
    fun setOnAdClosedCallback(callback: OnAdClosed?) { closed = callback }
    fun setOnAdErrorCallback(callback: OnAdError?) { error = callback }
    fun setOnAdLoadedCallback(callback: OnAdLoaded?) { loaded = callback }
    fun setOnAdOpenedCallback(callback: OnAdOpened?) { opened = callback }

    fun loadAd() {
        val failure = requestError(placementId)
        ready = failure == null
        if (failure != null) error?.onAdError(failure) else loaded?.onAdLoaded(placementId)
    }

    fun showAd() {
        if (!ready) return
        ready = false
        opened?.onAdOpened()
        clicked?.onAdClicked()
        onShown()
        closed?.onAdClosed()
    }

    /** Runs between the click and the close of a show. */
    protected open fun onShown() = Unit

    fun destroy() { ready = false }
}
