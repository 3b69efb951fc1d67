/*
 * Tests the Unity Ads banner, interstitial and rewarded adapters, plus banner size selection,
 * under Robolectric. Each listener is a dynamic proxy: it stores any single View argument in
 * `bannerView` and records each callback name with its non-View arguments in `calls`. `server`
 * builds the shared server extras, where tests change only the placement or game id. Method names
 * begin with letters chosen for the fixed ascending order.
 */
package com.yandex.mobile.ads.mediation.unityads

import android.app.Activity
import android.content.Context
import android.view.View
import com.monetization.ads.mediation.banner.MediatedBannerAdapter.MediatedBannerAdapterListener
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter.MediatedInterstitialAdapterListener
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.yandex.mobile.ads.mediation.banner.UnityAdsBannerAdapter
import com.yandex.mobile.ads.mediation.interstitial.UnityAdsInterstitialAdapter
import com.yandex.mobile.ads.mediation.rewarded.UnityAdsRewardedAdapter
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The SDK stand-in stays initialized once a test initializes it, so the init failure runs first. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class UnityAdsAdaptersTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val calls = mutableListOf<String>()
    /**
     * Set when a callback's only argument is a View, which is how the banner test gets the loaded
     * banner.
     */
    private var bannerView: View? = null

    /**
     * View arguments are dropped from the recorded text, and an empty "()" is removed, so
     * onAdLoaded(view) is stored as "onAdLoaded" while onRewarded(null) keeps its parentheses.
     */
    private inline fun <reified T> host(): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, method, args ->
        (args?.singleOrNull() as? View)?.let { bannerView = it }
        calls += method.name + args.orEmpty().filter { it !is View }.joinToString(prefix = "(", postfix = ")")
            .removeSuffix("()")
        null
    } as T

    private fun server(placementId: String, gameId: String = "1234567") =
        mapOf("game_id" to gameId, "placement_id" to placementId, "width" to "400", "height" to "60")

    @Test
    fun `a init failure reaches the host as code 1`() {
        // A blank game id fails SDK init, and the host gets code 1 with the init message as the
        // only callback.
        UnityAdsInterstitialAdapter().loadInterstitial(activity, host(), emptyMap(), server("video", gameId = " "))
        assertEquals(listOf("onInterstitialFailedToLoad(MediatedAdRequestError(code=1, description=Game id is blank))"), calls)
    }

    @Test
    fun `banner loads the chosen size, reports impression and click until invalidated`() {
        val adapter = UnityAdsBannerAdapter()
        adapter.loadBanner(activity, host<MediatedBannerAdapterListener>(), emptyMap(), server("banner"))
        // `!!` fails the test at once if onAdLoaded did not pass a view.
        val view = bannerView!!
        assertEquals(320 to 50, view.layoutParams.width to view.layoutParams.height)
        view.performClick()
        adapter.onInvalidate()
        // This second click comes after invalidation and must not be reported, so the list has one
        // onAdClicked.
        view.performClick()
        assertEquals(listOf("onAdLoaded", "onAdImpression", "onAdClicked"), calls)
    }

    @Test
    fun `interstitial loads, shows in order and is released by invalidate`() {
        val adapter = UnityAdsInterstitialAdapter()
        adapter.loadInterstitial(activity, host(), emptyMap(), server("video"))
        assertEquals(true, adapter.isLoaded())
        adapter.showInterstitial(activity)
        // Invalidating after the show must clear the loaded state, as the next assertion checks.
        adapter.onInvalidate()
        assertEquals(false, adapter.isLoaded())
        assertEquals(
            listOf("onInterstitialLoaded", "onInterstitialShown", "onAdImpression", "onInterstitialClicked", "onInterstitialDismissed"),
            calls
        )
    }

    @Test
    fun `rewarded loads and shows with the reward before dismissal`() {
        val adapter = UnityAdsRewardedAdapter()
        adapter.loadRewardedAd(activity, host<MediatedRewardedAdapterListener>(), emptyMap(), server("rewarded"))
        assertEquals(true, adapter.isLoaded())
        adapter.showRewardedAd(activity)
        assertEquals(
            listOf(
                "onRewardedAdLoaded", "onRewardedAdShown", "onAdImpression", "onRewardedAdClicked",
                "onRewarded(null)", "onRewardedAdDismissed"
            ),
            calls
        )
    }

    @Test
    fun `invalid input fails with code 2 before the SDK, a blank placement with the SDK's error`() {
        val invalid = "(MediatedAdRequestError(code=2, description=Invalid ad request parameters))"
        val application: Context = activity.application
        UnityAdsBannerAdapter().loadBanner(activity, host(), emptyMap(), server(" "))
        UnityAdsBannerAdapter().loadBanner(application, host(), emptyMap(), server("banner"))
        UnityAdsInterstitialAdapter().loadInterstitial(activity, host(), emptyMap(), server(""))
        UnityAdsRewardedAdapter().loadRewardedAd(activity, host<MediatedRewardedAdapterListener>(), emptyMap(), server("", ""))
        UnityAdsRewardedAdapter().loadRewardedAd(application, host<MediatedRewardedAdapterListener>(), emptyMap(), server("rewarded"))
        UnityAdsInterstitialAdapter().loadInterstitial(activity, host(), emptyMap(), server(" "))
        assertEquals(
            listOf(
                "onAdFailedToLoad$invalid", "onAdFailedToLoad$invalid", "onInterstitialFailedToLoad$invalid",
                "onRewardedAdFailedToLoad$invalid", "onRewardedAdFailedToLoad$invalid",
                "onInterstitialFailedToLoad(MediatedAdRequestError(code=1, description=INVALID_ARGUMENT: Placement id is blank))"
            ),
            calls
        )
    }

    @Test
    fun `banner size is the largest supported one that fits, else none`() {
        // Local extras are empty and the given pairs become the server extras; the result is the
        // chosen width and height, or null.
        fun size(vararg extras: Pair<String, String>) = UnityAdsAdSizeConfigurator()
            .getBannerSize(UnityAdsDataParser(emptyMap(), mapOf(*extras)))?.let { it.width to it.height }
        // 1000x250 allows 728x90, the largest supported size.
        assertEquals(728 to 90, size("width" to "1000", "height" to "250"))
        // A 700 width rules out 728, so 468x60 is chosen.
        assertEquals(468 to 60, size("width" to "700", "height" to "90"))
        // Even 320 is wider than 300, so no size fits.
        assertNull(size("width" to "300", "height" to "250"))
        // With no height, no size is returned.
        assertNull(size("width" to "320"))
    }
}
