// Stand-in for the StartApp SDK (ad service, not rebuilt): ad listener interfaces.
package com.startapp.sdk.adsbase.adlisteners

import com.startapp.sdk.adsbase.AdError

interface AdEventListener {
    fun onReceiveAd()
    fun onFailedToReceiveAd(error: AdError)
}

interface AdDisplayListener {
    fun adDisplayed()
    fun adClicked()
    fun adHidden()
}

interface VideoListener {
    fun onVideoCompleted()
}
