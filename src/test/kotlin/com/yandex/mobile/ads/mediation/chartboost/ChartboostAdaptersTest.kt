/*
 * Exercises the Chartboost banner, interstitial and rewarded adapters, along with the parser,
 * location resolver, size resolver and error factory they use. A proxy listener appends each
 * callback's name to a shared calls list, adding the error code for a failure. It also keeps the
 * Banner it is handed so a test can attach and click it. Each test asserts the exact order of
 * callbacks, so an extra or missing callback fails it.
 */
package com.yandex.mobile.ads.mediation.chartboost

import android.app.Activity
import android.widget.FrameLayout
import com.chartboost.sdk.ads.Banner
import com.chartboost.sdk.callbacks.CacheError
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.yandex.mobile.ads.mediation.banner.ChartboostBannerAdapter
import com.yandex.mobile.ads.mediation.interstitial.ChartboostInterstitialAdapter
import com.yandex.mobile.ads.mediation.rewarded.ChartboostRewardedAdapter
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChartboostAdaptersTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * All three identifiers are present. Tests drop location or blank the others to check the
     * default and the rejections.
     */
    private val ids = mapOf("app_id" to "app", "app_signature" to "sig", "location" to "Home")
    private val calls = mutableListOf<String>()
    /**
     * Set only when a callback's single argument is a Banner, so it stays null if no banner loads.
     */
    private var view: Any? = null

    /** A host listener that records each callback's name and, for a failure, its error code. */
    private inline fun <reified T> host(): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, method, args ->
        val arg = args?.singleOrNull()
        // singleOrNull yields null for callbacks with no argument or with more than one, so only
        // single-argument callbacks can set the view or add a code.
        if (arg is Banner) view = arg
        // A failure is recorded as, for example, "onAdFailedToLoad 2", so tests check the code
        // without keeping the error object.
        calls += method.name + if (arg is MediatedAdRequestError) " ${arg.code}" else ""
        null
    } as T

    @Test
    fun bannerLoadsShowsOnAttachAndClicks() {
        val adapter = ChartboostBannerAdapter()
        // host() takes its listener type from the parameter type of loadBanner.
        adapter.loadBanner(activity, host(), emptyMap(), ids + mapOf("width" to "320", "height" to "50"))
        val banner = view as Banner
        assertEquals(320, banner.layoutParams.width)
        val parent = FrameLayout(activity)
        activity.setContentView(parent)
        // Impression is expected only once the banner is attached to a window, after loaded, and
        // the click that follows is reported as well.
        parent.addView(banner)
        banner.performClick()
        // onInvalidate is expected to detach the banner from its parent, as the assertNull below
        // checks.
        adapter.onInvalidate()
        assertEquals(listOf("onAdLoaded", "onAdImpression", "onAdClicked"), calls)
        assertNull(banner.parent)
    }

    @Test
    fun bannerWithoutFittingSizeOrIdsFailsAsInvalidRequest() {
        // A 200-wide slot fits no Chartboost size, and the second request has a size but no ids.
        // Both fail with code 2.
        ChartboostBannerAdapter().loadBanner(activity, host(), emptyMap(), ids + mapOf("width" to "200", "height" to "50"))
        ChartboostBannerAdapter().loadBanner(activity, host(), emptyMap(), mapOf("width" to "320", "height" to "50"))
        assertEquals(listOf("onAdFailedToLoad 2", "onAdFailedToLoad 2"), calls)
    }

    @Test
    fun interstitialLoadsAndShowsOnce() {
        val adapter = ChartboostInterstitialAdapter()
        adapter.loadInterstitial(activity, host(), emptyMap(), ids)
        assertTrue(adapter.isLoaded())
        adapter.showInterstitial(activity)
        // After one show the ad is no longer loaded, so the second show adds no callbacks.
        assertFalse(adapter.isLoaded())
        adapter.showInterstitial(activity)
        assertEquals(
            listOf(
                "onInterstitialLoaded", "onInterstitialShown", "onAdImpression",
                "onInterstitialClicked", "onInterstitialDismissed"
            ),
            calls
        )
    }

    @Test
    fun rewardedLoadsAndShowsWithReward() {
        val adapter = ChartboostRewardedAdapter()
        // Without a location the load still succeeds, because the resolver falls back to
        // "Default", as parsingAndSizeChoice shows.
        adapter.loadRewardedAd(activity, host(), emptyMap(), ids - "location")
        adapter.showRewardedAd(activity)
        assertEquals(
            listOf(
                "onRewardedAdLoaded", "onRewardedAdShown", "onAdImpression",
                "onRewardedAdClicked", "onRewarded", "onRewardedAdDismissed"
            ),
            calls
        )
    }

    @Test
    fun missingIdsNeverReachTheSdkAndSdkFailuresAreMapped() {
        // A blank signature and an empty location each fail with code 2, and the failed
        // interstitial reports that it is not loaded.
        ChartboostRewardedAdapter().loadRewardedAd(activity, host(), emptyMap(), ids + ("app_signature" to " "))
        val interstitial = ChartboostInterstitialAdapter()
        interstitial.loadInterstitial(activity, host(), emptyMap(), ids + ("location" to ""))
        assertFalse(interstitial.isLoaded())
        assertEquals(listOf("onRewardedAdFailedToLoad 2", "onInterstitialFailedToLoad 2"), calls)
        val notStarted = CacheError(CacheError.Code.SESSION_NOT_STARTED, "not started")
        // An SDK cache error of kind SESSION_NOT_STARTED is expected to map to code 1.
        assertEquals(1, ChartboostErrorFactory().createLoadError(notStarted).code)
    }

    @Test
    fun parsingAndSizeChoice() {
        val parser = ChartboostDataParser(mapOf("user_consent" to true), ids - "location")
        // A missing location parses as null. A missing app_id makes the whole identifier set null,
        // as checked two lines below.
        assertEquals(ChartboostIdentifiers("app", "sig", null), parser.getIdentifiers())
        assertEquals("Default", ChartboostIdResolver().resolveLocation(parser.getIdentifiers()!!))
        // Consent is read from the local extras, not the server ones.
        assertEquals(true, parser.getUserConsent())
        assertNull(ChartboostDataParser(emptyMap(), mapOf("app_signature" to "sig")).getIdentifiers())
        val resolver = ChartboostSizeResolver()
        fun size(width: String, height: String) =
            resolver.resolveBannerSize(ChartboostDataParser(emptyMap(), mapOf("width" to width, "height" to height)))
        // Each slot gets the largest size that fits it: 320x100 gives STANDARD, 400x250 gives
        // MEDIUM, 800x90 gives LEADERBOARD, and a non-numeric height gives null.
        assertEquals(Banner.BannerSize.STANDARD, size("320", "100"))
        assertEquals(Banner.BannerSize.MEDIUM, size("400", "250"))
        assertEquals(Banner.BannerSize.LEADERBOARD, size("800", "90"))
        assertNull(size("320", "x"))
    }
}
