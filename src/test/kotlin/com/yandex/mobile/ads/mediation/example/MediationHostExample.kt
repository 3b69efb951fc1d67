/*
 * Plays the mediation host for one adapter class named in system properties, printing every
 * callback so the adapter's behaviour can be inspected by hand. run builds the adapter by
 * reflection and prints its info. It then either requests a bidder token, or loads according to
 * the adapter's type and shows and invalidates where that type has those steps. The printing
 * listener keeps the argument of onAdLoaded in loaded, and run reads it right after the load call
 * returns. Only a banner view or native ad delivered before that return is displayed.
 */
package com.yandex.mobile.ads.mediation.example

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.monetization.ads.mediation.banner.MediatedBannerAdapter
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.monetization.ads.mediation.nativeads.MediatedNativeAd
import com.monetization.ads.mediation.nativeads.MediatedNativeAdViewProvider
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapter
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapter
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import java.lang.reflect.Proxy
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Does the host's part for one adapter named on the command line:
 * mvn -q test -Dtest=MediationHostExample -Dadapter=<class> -Dserver='k=v;k=v' [-Dlocal='k=v'] [-Daction=load|token]
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1024dp-h768dp")
class MediationHostExample {

    /**
     * Built under the 1024x768dp screen set by the Config qualifier, so wide banners have room to
     * lay out at their own size.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** What a loaded callback handed over, shown once the load call has returned. */
    private var loaded: Any? = null

    @Test
    fun run() {
        // The named class needs a no-argument constructor. A missing property or class throws here
        // and fails the run.
        val adapter = Class.forName(System.getProperty("adapter")).getDeclaredConstructor().newInstance()
        // getAdapterInfo is looked up by name, so a class without it fails before anything loads.
        println("adapter info: " + adapter.javaClass.getMethod("getAdapterInfo").invoke(adapter))
        val server = extras(System.getProperty("server"))
        // The token path casts the adapter, so a class that is not a MediatedBidderTokenLoader
        // throws ClassCastException.
        if (System.getProperty("action") == "token") {
            (adapter as MediatedBidderTokenLoader).loadBidderToken(activity, server, printing())
            return
        }
        // Local values are typed in order: strict booleans first, then integers, else the text as
        // is. For example "true" becomes true, "30" becomes 30, and "30.5" stays a string.
        val local = extras(System.getProperty("local")).mapValues { (_, value) ->
            value.toBooleanStrictOrNull() ?: value.toIntOrNull() ?: value
        }
        // An adapter matching none of the four types does nothing after its info is printed.
        when (adapter) {
            is MediatedBannerAdapter -> {
                adapter.loadBanner(activity, printing(), local, server)
                (loaded as? View)?.let(::showBanner)
                adapter.onInvalidate()
            }
            is MediatedInterstitialAdapter -> {
                adapter.loadInterstitial(activity, printing(), local, server)
                println("isLoaded: ${adapter.isLoaded()}")
                // Show is attempted only when the adapter reports a loaded ad, so a failed load
                // ends with just the invalidate.
                if (adapter.isLoaded()) adapter.showInterstitial(activity)
                adapter.onInvalidate()
            }
            is MediatedRewardedAdapter -> {
                adapter.loadRewardedAd(activity, printing<MediatedRewardedAdapterListener>(), local, server)
                println("isLoaded: ${adapter.isLoaded()}")
                if (adapter.isLoaded()) adapter.showRewardedAd(activity)
                adapter.onInvalidate()
            }
            is MediatedNativeAdapter -> {
                // The native branch has no invalidate call; showNativeAd unbinds and destroys the
                // ad instead.
                adapter.loadAd(activity, printing<MediatedNativeAdapterListener>(), local, server)
                (loaded as? MediatedNativeAd)?.let(::showNativeAd)
            }
        }
    }

    /** A host listener of any of the host's listener types that prints each callback with its arguments. */
    private inline fun <reified T> printing(): T = Proxy.newProxyInstance(
        T::class.java.classLoader,
        arrayOf(T::class.java)
    ) { proxy, method, args ->
        when (method.name) {
            "toString" -> return@newProxyInstance "host listener"
            "hashCode" -> return@newProxyInstance System.identityHashCode(proxy)
            "equals" -> return@newProxyInstance proxy === args?.get(0)
        }
        // Arguments are joined with commas, so a callback with none prints as its name followed by
        // empty parentheses.
        println("${method.name}(${args.orEmpty().joinToString()})")
        // single() throws unless onAdLoaded received exactly one argument.
        if (method.name == "onAdLoaded") loaded = args?.single()
        null
    } as T

    /** Puts the banner on screen at its own size, as a host's layout does, and taps its centre as a user would. */
    private fun showBanner(view: View) {
        // A fresh FrameLayout becomes the activity's content each time, replacing anything shown
        // before.
        val screen = FrameLayout(activity).also(activity::setContentView)
        val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
        // If the adapter left no layout params, the view is added at wrap_content in both
        // directions.
        screen.addView(view, view.layoutParams ?: ViewGroup.LayoutParams(wrap, wrap))
        // Idling the main looper runs pending layout and posted work, so width and height are
        // measured before they are printed and used for the tap.
        shadowOf(Looper.getMainLooper()).idle()
        println("banner view: ${view.javaClass.name} ${view.width}x${view.height}")
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // A down and an up at the same time and at the view's centre make a tap that goes
            // through the view's own touch handling, unlike performClick.
            val event = MotionEvent.obtain(time, time, action, view.width / 2f, view.height / 2f, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }
        // A second idle runs any work the tap posted to the main looper, such as click reporting.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun showNativeAd(ad: MediatedNativeAd) {
        println("assets: ${ad.mediatedNativeAdAssets}")
        val container = FrameLayout(activity)
        val views = MediatedNativeAdViewProvider(
            container, TextView(activity), TextView(activity), TextView(activity), TextView(activity),
            TextView(activity), ImageView(activity), ImageView(activity)
        )
        ad.bindNativeAd(views)
        // All eight views were supplied, so these getters are not null here; text the adapter
        // never set prints as empty.
        println("bound: title=${views.titleView.text}, body=${views.bodyView.text}, callToAction=${views.callToActionView.text}")
        container.performClick()
        // Unbind comes before destroy, in the order a host would release a shown native ad.
        ad.unbindNativeAd(views)
        ad.destroy()
    }

    /**
     * Splits on ';', drops pieces without '=', and splits each piece at its first '=' and trims
     * both sides. A null text gives an empty map, and a repeated key keeps its last value. For
     * example "a = 1;b=x=y;junk" gives a=1 and b=x=y.
     */
    private fun extras(text: String?): Map<String, String> = text.orEmpty().split(';')
        .filter { it.contains('=') }
        .associate { it.substringBefore('=').trim() to it.substringAfter('=').trim() }
}
