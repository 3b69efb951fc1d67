// Stand-in for the AppNext SDK (ad service, not rebuilt): interstitial ad.
package com.appnext.ads.interstitial

import android.content.Context
import com.appnext.core.FullscreenAd

class Interstitial(context: Context, placementId: String) : FullscreenAd(context, placementId) {
    var autoPlay = false
        private set
    var mute = false
        private set

    fun setAutoPlay(autoPlay: Boolean) { this.autoPlay = autoPlay }
    fun setMute(mute: Boolean) { this.mute = mute }
}
