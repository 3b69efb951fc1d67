// Stand-in for the Bigo Ads SDK (ad service, not rebuilt): errors, sizes, listeners and the loaded ads.
package sg.bigo.ads.api

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup

class AdError(val code: Int, val message: String) {
    companion object {
        const val ERROR_CODE_INVALID_REQUEST = 1001
        const val ERROR_CODE_UNINITIALIZED = 1002
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        val BANNER = AdSize(320, 50)
        val MEDIUM_RECTANGLE = AdSize(300, 250)
    }
}

interface AdLoadListener<T> {
    fun onError(error: AdError)
    fun onAdLoaded(ad: T)
}

/** What a loaded ad reports while it is on screen. */
interface AdInteractionListener {
    fun onAdOpened() {}
    fun onAdImpression() {}
    fun onAdClicked() {}
    fun onAdClosed() {}
}

interface RewardAdInteractionListener : AdInteractionListener {
    fun onAdRewarded()
}

abstract class Ad<L : AdInteractionListener>(val slotId: String, val bid: String?) {
    protected var interactionListener: L? = null

    fun setAdInteractionListener(listener: L?) {
        interactionListener = listener
    }

    /** Drops the listener, so the ad reports nothing more. */
    open fun destroy() {
        interactionListener = null
    }
}

class BannerAd(context: Context, slotId: String, bid: String?, size: AdSize) : Ad<AdInteractionListener>(slotId, bid) {
    private var view: View? = View(context).apply {
        layoutParams = ViewGroup.LayoutParams(size.width, size.height)
        setOnClickListener { interactionListener?.onAdClicked() }
    }

    private var impressionReported = false

    /** The banner's view; handing it out for display counts the impression, once. */
    fun adView(): View? = view?.also {
        if (!impressionReported) interactionListener?.onAdImpression()
        impressionReported = true
    }

    override fun destroy() {
        view?.setOnClickListener(null)
        view = null
        super.destroy()
    }
}

/** A full-screen ad: show() reports opened, impression, click, [reward] and closed in that order. */
abstract class FullScreenAd<L : AdInteractionListener>(slotId: String, bid: String?) : Ad<L>(slotId, bid) {
    fun show(activity: Activity) {
        val listener = interactionListener ?: return
        listener.onAdOpened()
        listener.onAdImpression()
        listener.onAdClicked()
        reward(listener)
        listener.onAdClosed()
    }

    protected open fun reward(listener: L) {}
}

class InterstitialAd(slotId: String, bid: String?) : FullScreenAd<AdInteractionListener>(slotId, bid)

class RewardVideoAd(slotId: String, bid: String?) : FullScreenAd<RewardAdInteractionListener>(slotId, bid) {
    override fun reward(listener: RewardAdInteractionListener) = listener.onAdRewarded()
}

/** A native ad whose texts are made from its slot id, with a solid-colour image. */
class NativeAd(slotId: String, bid: String?) : Ad<AdInteractionListener>(slotId, bid) {
    val title: String? = "Bigo ad $slotId"
    val description: String? = "Native ad of slot $slotId"
    val callToAction: String? = "Open"
    val warning: String? = "Ad"
    val advertiser: String? = "Advertiser of $slotId"
    val image: Drawable = ColorDrawable(0xFF000000.toInt() or slotId.hashCode())
    private var registeredView: View? = null

    /** Counts the impression and reports clicks on the view. */
    fun registerViewForInteraction(view: View) {
        registeredView = view
        view.setOnClickListener { interactionListener?.onAdClicked() }
        interactionListener?.onAdImpression()
    }

    fun unregisterView() {
        registeredView?.setOnClickListener(null)
        registeredView = null
    }

    override fun destroy() {
        unregisterView()
        super.destroy()
    }
}
