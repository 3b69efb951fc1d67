// Stand-in for the StartApp SDK (ad service, not rebuilt): full-screen ad, loaded and shown at once.
package com.startapp.sdk.adsbase

import android.content.Context
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
import com.startapp.sdk.adsbase.adlisteners.AdEventListener
import com.startapp.sdk.adsbase.adlisteners.VideoListener
import com.startapp.sdk.adsbase.model.AdPreferences

class StartAppAd(private val context: Context) {

    enum class AdMode { AUTOMATIC, REWARDED_VIDEO }

    private var mode: AdMode? = null
    private var videoListener: VideoListener? = null

    var isReady: Boolean = false
        private set

    fun setVideoListener(listener: VideoListener?) {
        videoListener = listener
    }

    fun loadAd(mode: AdMode, preferences: AdPreferences, listener: AdEventListener?) {
        val error = StartAppSDK.loadError()
        if (error != null) {
            listener?.onFailedToReceiveAd(error)
            return
        }
        this.mode = mode
        isReady = true
        listener?.onReceiveAd()
    }

    fun showAd(listener: AdDisplayListener?): Boolean = showAd(null, listener)

    /** Shows a ready ad once: displayed, clicked, video completed (rewarded mode), hidden. */
    fun showAd(adTag: String?, listener: AdDisplayListener?): Boolean {
        if (!isReady) return false
        isReady = false
        // Display, click, video completion and hide all come at once here; the real SDK reports a
        // click only on a user tap and hides when the ad is closed.
        listener?.adDisplayed()
        listener?.adClicked()
        if (mode == AdMode.REWARDED_VIDEO) videoListener?.onVideoCompleted()
        listener?.adHidden()
        return true
    }

    companion object {
        var splashEnabled = true
            private set
        var autoInterstitialEnabled = true
            private set

        @JvmStatic
        fun disableSplash() {
            splashEnabled = false
        }

        @JvmStatic
        fun disableAutoInterstitial() {
            autoInterstitialEnabled = false
        }
    }
}
