// Stand-in for the Vungle SDK (ad service, not rebuilt): banner and interstitial ads.
package com.vungle.ads

import android.content.Context
import android.view.View
import android.widget.FrameLayout

interface BaseAdListener {
    fun onAdLoaded()

    fun onAdFailedToLoad(adError: VungleError)

    fun onAdImpression()

    fun onAdClicked()
}

interface InterstitialAdListener : BaseAdListener {
    fun onAdStart()

    fun onAdEnd()
}

/** Banner size in dp. */
data class VungleAdSize(val width: Int, val height: Int) {

    companion object {
        @JvmField val BANNER = VungleAdSize(320, 50)
        @JvmField val BANNER_LEADERBOARD = VungleAdSize(728, 90)
        @JvmField val MREC = VungleAdSize(300, 250)
    }
}

class AdConfig

/**
 * An ad for one placement. [load] needs an initialized SDK, a placement id of letters, digits,
 * '-' and '_', and, when bidding, a non-blank ad markup.
 */
abstract class BaseAd<L : BaseAdListener>(protected val context: Context, val placementId: String) {

    var adListener: L? = null
    protected var loaded = false

    fun load(adMarkup: String?) {
        val error = when {
            VungleAds.appId == null -> VungleError(VungleError.SDK_NOT_INITIALIZED, "SDK is not initialized")
            !placementId.matches(PLACEMENT_ID) ->
                VungleError(VungleError.INVALID_PLACEMENT_ID, "Invalid placement id '$placementId'")
            adMarkup != null && adMarkup.isBlank() -> VungleError(VungleError.INVALID_AD_MARKUP, "Ad markup is blank")
            else -> null
        }
        if (error != null) {
            adListener?.onAdFailedToLoad(error)
        } else {
            loaded = true
            onLoaded()
            adListener?.onAdLoaded()
            // A banner is on screen as soon as it is loaded.
            if (this is BannerAd) adListener?.onAdImpression()
        }
    }

    protected open fun onLoaded() = Unit

    private companion object {
        val PLACEMENT_ID = Regex("[A-Za-z0-9_-]+")
    }
}

/** A banner whose view reports its impression once loaded and a click on performClick(). */
class BannerAd(context: Context, placementId: String, val adSize: VungleAdSize) : BaseAd<BaseAdListener>(context, placementId) {

    private var bannerView: View? = null

    /** The loaded banner's view, sized in pixels; null before load and after [finishAd]. */
    fun getBannerView(): View? = bannerView

    override fun onLoaded() {
        val density = context.resources.displayMetrics.density
        bannerView = FrameLayout(context).apply {
            tag = placementId
            layoutParams = FrameLayout.LayoutParams((adSize.width * density).toInt(), (adSize.height * density).toInt())
            setOnClickListener { adListener?.onAdClicked() }
        }
    }

    fun finishAd() {
        bannerView?.setOnClickListener(null)
        bannerView = null
        loaded = false
    }
}

/** A full-screen ad that plays once: start, impression, click, end. */
class InterstitialAd(context: Context, placementId: String, val adConfig: AdConfig) :
    BaseAd<InterstitialAdListener>(context, placementId) {

    fun canPlayAd(): Boolean = loaded

    fun play() {
        if (!loaded) return
        loaded = false
        adListener?.run {
            onAdStart()
            onAdImpression()
            onAdClicked()
            onAdEnd()
        }
    }
}
