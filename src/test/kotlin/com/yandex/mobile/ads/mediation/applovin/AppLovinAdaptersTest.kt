/*
 * Robolectric tests for the zone-based and MAX AppLovin adapters: each loads through a real
 * adapter with proxy host listeners, then checks callback order, the size of the handed-over view,
 * bidder tokens, and error codes and texts. All proxies in a test write into the same calls, args
 * and errors, so assertions see the combined sequence across listeners.
 */
package com.yandex.mobile.ads.mediation.applovin

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.applovin.mediation.ads.MaxAdView
import com.monetization.ads.mediation.banner.MediatedBannerAdapter.MediatedBannerAdapterListener
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter.MediatedInterstitialAdapterListener
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.yandex.mobile.ads.mediation.banner.AppLovinBannerAdapter
import com.yandex.mobile.ads.mediation.banner.AppLovinMaxBannerAdapter
import com.yandex.mobile.ads.mediation.interstitial.AppLovinInterstitialAdapter
import com.yandex.mobile.ads.mediation.interstitial.AppLovinMaxInterstitialAdapter
import com.yandex.mobile.ads.mediation.rewarded.AppLovinMaxRewardedAdapter
import com.yandex.mobile.ads.mediation.rewarded.AppLovinRewardedAdapter
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppLovinAdaptersTest {

    /**
     * A fully set-up activity, because the adapters load with an Activity context; the error test
     * passes the application context and expects a failure.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val calls = mutableListOf<String>()
    private val args = mutableMapOf<String, Any?>()
    private val errors = mutableListOf<String>()
    /**
     * Extras for the zone-based adapters; the MAX adapters take an ad unit id instead, as in unit.
     */
    private val zone = mapOf("sdk_key" to "key1", "zone_id" to "zone1")
    private val unit = mapOf("sdk_key" to "key1", "ad_unit_id" to "unit1")
    private val fullScreen = listOf("Shown", "Impression", "Clicked", "Dismissed")
    private val rewardedShow = listOf("Loaded", "Shown", "Impression", "Clicked", "onRewarded", "Dismissed")

    /**
     * Builds a host listener of type T that records each callback name, stores its single argument
     * under that name (a later call with the same name overwrites it), and logs any request error
     * as its code and description.
     */
    private inline fun <reified T> host(): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, method, a ->
        calls += method.name
        args[method.name] = a?.singleOrNull()
        (a?.singleOrNull() as? MediatedAdRequestError)?.let { errors += "${it.code} ${it.description}" }
        null
    } as T

    /**
     * Strips the format prefix so that full-screen sequences can share lists: onRewardedAdLoaded
     * becomes Loaded, onInterstitialShown becomes Shown and onAdImpression becomes Impression,
     * while onRewarded matches none of the prefixes and stays whole.
     */
    private fun names() = calls.map { it.removePrefix("onRewardedAd").removePrefix("onInterstitial").removePrefix("onAd") }

    @Test
    fun bannerLoadsAndReportsClickAndToken() {
        AppLovinBannerAdapter().loadBanner(activity, host(), emptyMap(), zone + mapOf("width" to "320", "height" to "50"))
        val view = args["onAdLoaded"] as View
        view.performClick()
        assertEquals(listOf("onAdLoaded", "onAdImpression", "onAdClicked"), calls)
        // The width is expected in pixels: at density 2, 320 dp gives 640.
        assertEquals(Math.round(320 * activity.resources.displayMetrics.density), view.layoutParams.width)

        // A 400x60 request is expected to give a token naming 320x50, the size that fits; 320px is
        // not a number, so that request fails. Because args keeps one value per name, success and
        // failure are checked separately.
        AppLovinBannerAdapter().loadBidderToken(activity, zone + mapOf("width" to "400", "height" to "60"), host())
        AppLovinBannerAdapter().loadBidderToken(activity, zone + mapOf("width" to "320px", "height" to "50"), host())
        assertEquals("${activity.packageName}:key1:320x50", args["onBidderTokenLoaded"])
        assertEquals("Invalid ad request parameters", args["onBidderTokenFailedToLoad"])
    }

    @Test
    fun bannerSizeFallsBackToLocalExtrasAndLargestFit() {
        val configurator = AppLovinAdSizeConfigurator()
        // Both 728x90 and 300x250 fit in 728x250, and 300x250 is the expected answer.
        assertEquals("728x90", configurator.getAdSize(800, 120).toString())
        assertEquals("300x250", configurator.getAdSize(728, 250).toString())
        assertNull(configurator.getAdSize(300, 40))
        assertNull(configurator.getAdSize(320, null))
        // The server extras give only a width, so the expected 250 dp height has to come from the
        // integer local extras; the delta of 1 allows for rounding to whole pixels.
        AppLovinBannerAdapter().loadBanner(activity, host(), mapOf("width" to 300, "height" to 250), zone + ("width" to "320"))
        assertEquals("zone1", (args["onAdLoaded"] as View).contentDescription)
        assertEquals(activity.resources.displayMetrics.density * 250, (args["onAdLoaded"] as View).layoutParams.height.toFloat(), 1f)
    }

    @Test
    fun interstitialLoadsAndShows() {
        val adapter = AppLovinInterstitialAdapter()
        adapter.loadInterstitial(activity, host(), emptyMap(), zone)
        assertEquals(true, adapter.isLoaded())
        adapter.showInterstitial(activity)
        assertEquals(listOf("Loaded") + fullScreen, names())
        // Without a size in the extras, the token is expected to carry no size part.
        adapter.loadBidderToken(activity, zone, host())
        assertEquals("${activity.packageName}:key1", args["onBidderTokenLoaded"])
    }

    @Test
    fun rewardedLoadsShowsAndRewards() {
        val adapter = AppLovinRewardedAdapter()
        adapter.loadRewardedAd(activity, host<MediatedRewardedAdapterListener>(), emptyMap(), zone)
        adapter.showRewardedAd(activity)
        assertEquals(rewardedShow, names())
        // Without sdk_key, the token request is expected to fail instead of calling
        // onBidderTokenLoaded.
        adapter.loadBidderToken(activity, zone - "sdk_key", host())
        assertEquals("Invalid SDK key ''", args["onBidderTokenFailedToLoad"])
    }

    @Test
    fun maxBannerHandsOverServedSizeInPx() {
        AppLovinMaxBannerAdapter().loadBanner(activity, host(), emptyMap(), unit + mapOf("width" to "320", "height" to "50"))
        // The MAX banner is handed over inside a FrameLayout, with the MaxAdView as its first
        // child.
        val adView = (args["onAdLoaded"] as FrameLayout).getChildAt(0) as MaxAdView
        adView.performClick()
        assertEquals(listOf("onAdLoaded", "onAdImpression", "onAdClicked"), calls)
        assertEquals(Math.round(320 * activity.resources.displayMetrics.density), adView.layoutParams.width)
        val container = args["onAdLoaded"]
        // After the ad view reloads, the host is expected to still hold the same container, not a
        // new one.
        adView.loadAd()
        assertSame(container, args["onAdLoaded"])
    }

    @Test
    fun maxFullScreenLoadAndShow() {
        val interstitial = AppLovinMaxInterstitialAdapter()
        interstitial.loadInterstitial(activity, host(), emptyMap(), unit)
        interstitial.showInterstitial(activity)
        // The MAX interstitial is expected to report Impression before Shown, the reverse of the
        // zone-based order in fullScreen.
        assertEquals(listOf("Loaded", "Impression", "Shown", "Clicked", "Dismissed"), names())
        // Clearing calls keeps the interstitial's callbacks out of the rewarded comparison that
        // follows.
        calls.clear()
        val rewarded = AppLovinMaxRewardedAdapter()
        rewarded.loadRewardedAd(activity, host<MediatedRewardedAdapterListener>(), emptyMap(), unit)
        rewarded.showRewardedAd(activity)
        assertEquals(rewardedShow, names())
        // The reward is expected to reach the host as null.
        assertNull(args["onRewarded"])
    }

    @Test
    fun badInputFailsWithAdaptersOwnOrSdkError() {
        AppLovinBannerAdapter().loadBanner(activity, host(), emptyMap(), zone + mapOf("width" to "100", "height" to "50"))
        AppLovinInterstitialAdapter().loadInterstitial(activity, host(), emptyMap(), zone + ("zone_id" to " "))
        AppLovinMaxRewardedAdapter().loadRewardedAd(activity, host<MediatedRewardedAdapterListener>(), emptyMap(), unit - "ad_unit_id")
        AppLovinMaxInterstitialAdapter().loadInterstitial(activity.applicationContext, host(), emptyMap(), unit)
        AppLovinRewardedAdapter().loadRewardedAd(activity, host<MediatedRewardedAdapterListener>(), emptyMap(), zone + ("zone_id" to "bad zone"))
        AppLovinMaxBannerAdapter().loadBanner(activity, host<MediatedBannerAdapterListener>(), emptyMap(), unit + mapOf("ad_unit_id" to "x/y", "width" to "320", "height" to "50"))
        // Code 2 marks input rejected before the SDK is asked: a banner too small for any size, a
        // blank zone id and a missing ad unit id. Code 1 covers the activity check and SDK
        // rejections, and the list follows call order.
        val invalid = "2 Invalid ad request parameters"
        assertEquals(listOf(invalid, invalid, invalid, "1 Failed to get activity context", "1 Invalid zone id 'bad zone'",
            "1 Invalid ad unit id 'x/y'"), errors)
        // A null SDK error still yields a description.
        assertEquals("Unknown error", AppLovinErrorMapper().mapError(null).description)
    }
}
