// Stand-in for the StartApp SDK (ad service, not rebuilt): native ad with text and a solid-colour image.
package com.startapp.sdk.ads.nativead

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import com.startapp.sdk.adsbase.StartAppSDK
import com.startapp.sdk.adsbase.adlisteners.AdEventListener
import com.startapp.sdk.adsbase.model.AdPreferences

class NativeAdPreferences : AdPreferences() {
    /** When set, the image arrives as a Bitmap with the ad. */
    var isAutoBitmapDownload: Boolean = false
}

interface NativeAdDisplayListener {
    fun adDisplayed()
    fun adClicked()
}

class NativeAdDetails(
    val title: String,
    val description: String,
    val callToAction: String,
    val imageBitmap: Bitmap?
) {
    private var view: View? = null

    /** Reports the impression now and a click on each click of [view]. */
    fun registerViewForInteraction(view: View, listener: NativeAdDisplayListener?) {
        this.view = view
        view.setOnClickListener { listener?.adClicked() }
        listener?.adDisplayed()
    }

    fun unregisterView() {
        view?.setOnClickListener(null)
        view = null
    }
}

class StartAppNativeAd(private val context: Context) {

    var nativeAds: List<NativeAdDetails> = emptyList()
        private set

    fun loadAd(preferences: NativeAdPreferences, listener: AdEventListener?) {
        val error = StartAppSDK.loadError()
        if (error != null) {
            listener?.onFailedToReceiveAd(error)
            return
        }
        val id = StartAppSDK.applicationId
        val image = if (preferences.isAutoBitmapDownload) {
            Bitmap.createBitmap(IMAGE_SIZE, IMAGE_SIZE, Bitmap.Config.ARGB_8888).apply {
                eraseColor(Color.BLACK or (id.hashCode() and 0xFFFFFF))
            }
        } else null
        nativeAds = listOf(NativeAdDetails("Ad for app $id", "Native ad served to app $id", "Install", image))
        listener?.onReceiveAd()
    }

    private companion object {
        const val IMAGE_SIZE = 64
    }
}
