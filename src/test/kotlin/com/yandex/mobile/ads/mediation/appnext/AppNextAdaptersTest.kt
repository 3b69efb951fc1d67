/*
 * Robolectric tests for the AppNext banner, interstitial, rewarded and native adapters, run
 * against a recording host. They check callback order, view sizing, a single impression per native
 * ad, code 2 for bad placements or sizes, and code 1 with the SDK message for other errors. All
 * proxies append to one calls list, so expected sequences span every listener in a test.
 */
package com.yandex.mobile.ads.mediation.appnext

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.appnext.banners.BannerSize
import com.appnext.core.AppnextError
import com.monetization.ads.mediation.banner.MediatedBannerAdapter.MediatedBannerAdapterListener
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter.MediatedInterstitialAdapterListener
import com.monetization.ads.mediation.nativeads.MediatedNativeAd
import com.monetization.ads.mediation.nativeads.MediatedNativeAdViewProvider
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.yandex.mobile.ads.mediation.banner.AppNextBannerAdapter
import com.yandex.mobile.ads.mediation.interstitial.AppNextInterstitialAdapter
import com.yandex.mobile.ads.mediation.nativeads.AppNextNativeAdapter
import com.yandex.mobile.ads.mediation.rewarded.AppNextRewardedAdapter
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
class AppNextAdaptersTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val calls = mutableListOf<String>()
    /**
     * Holds the argument of the latest onAdLoaded call, which is the banner view or the native ad
     * under test.
     */
    private var loaded: Any? = null
    /**
     * The 320x120 request leaves room above the 100 dp banner height that the banner test expects.
     */
    private val server = mapOf("placement_id" to "p-1", "width" to "320", "height" to "120")

    /** A host listener that records each callback, with an error's code. */
    private inline fun <reified T> host(): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, method, args ->
        val arg = args?.singleOrNull()
        if (method.name == "onAdLoaded") loaded = arg
        // Error callbacks are recorded with their code, for example onAdFailedToLoad(2), so
        // failures compare as plain strings.
        calls += method.name + if (arg is MediatedAdRequestError) "(${arg.code})" else ""
        null
    } as T

    @Test
    fun bannerLoadsSizedViewThatReportsClicks() {
        AppNextBannerAdapter().loadBanner(activity, host<MediatedBannerAdapterListener>(), emptyMap(), server)
        val view = loaded as View
        view.performClick()
        assertEquals(listOf("onAdLoaded", "onAdImpression", "onAdClicked"), calls)
        val density = activity.resources.displayMetrics.density
        // The height is expected as 100 dp in truncated pixels: density 2.75 gives 275.
        assertEquals((100 * density).toInt(), view.layoutParams.height)
    }

    @Test
    fun interstitialLoadsAndShows() {
        val adapter = AppNextInterstitialAdapter()
        adapter.loadInterstitial(activity, host<MediatedInterstitialAdapterListener>(), emptyMap(), server)
        assertTrue(adapter.isLoaded())
        adapter.showInterstitial(activity)
        // No impression callback is expected from the interstitial, unlike the banner and native
        // ads.
        assertEquals(
            listOf("onInterstitialLoaded", "onInterstitialShown", "onInterstitialClicked", "onInterstitialDismissed"),
            calls
        )
        // Showing consumes the ad, so it no longer counts as loaded.
        assertFalse(adapter.isLoaded())
    }

    @Test
    fun rewardedLoadsShowsAndRewards() {
        val adapter = AppNextRewardedAdapter()
        // Consent is passed in the local extras; only the callback order is checked here.
        adapter.loadRewardedAd(activity, host<MediatedRewardedAdapterListener>(), mapOf("user_consent" to true), server)
        adapter.showRewardedAd(activity)
        assertEquals(
            listOf(
                "onRewardedAdLoaded", "onRewardedAdShown", "onRewardedAdClicked", "onRewarded", "onRewardedAdDismissed"
            ),
            calls
        )
        // Invalidating the adapter drops the loaded ad.
        adapter.onInvalidate()
        assertFalse(adapter.isLoaded())
    }

    @Test
    fun nativeAdBindsAndReportsImpressionOnceAndClicks() {
        AppNextNativeAdapter().loadAd(activity, host<MediatedNativeAdapterListener>(), emptyMap(), server)
        val ad = loaded as MediatedNativeAd
        val container = FrameLayout(activity)
        val title = TextView(activity)
        val views = MediatedNativeAdViewProvider(container, title, null, null, null, null, null, null)
        ad.bindNativeAd(views)
        // The second bind followed by a click must still leave exactly one impression and one
        // click in calls.
        ad.bindNativeAd(views)
        container.performClick()
        // The title is expected to be built from the placement id and to match the asset title.
        assertEquals("Ad p-1", title.text.toString())
        assertEquals(ad.mediatedNativeAdAssets.title, title.text.toString())
        assertEquals(listOf("onAdLoaded", "onAdImpression", "onAdClicked"), calls)
    }

    @Test
    fun missingOrRejectedPlacementFailsWithCode2() {
        // Both an empty id and an id the SDK rejects are expected to fail with code 2 in all four
        // formats, in call order, which is why the four failures repeat twice.
        for (placement in listOf("", "bad id")) {
            val extras = server + ("placement_id" to placement)
            AppNextBannerAdapter().loadBanner(activity, host<MediatedBannerAdapterListener>(), emptyMap(), extras)
            AppNextInterstitialAdapter().loadInterstitial(activity, host(), emptyMap(), extras)
            AppNextNativeAdapter().loadAd(activity, host<MediatedNativeAdapterListener>(), emptyMap(), extras)
            AppNextRewardedAdapter().loadRewardedAd(activity, host<MediatedRewardedAdapterListener>(), emptyMap(), extras)
        }
        val failures = listOf(
            "onAdFailedToLoad(2)", "onInterstitialFailedToLoad(2)", "onAdFailedToLoad(2)", "onRewardedAdFailedToLoad(2)"
        )
        assertEquals(failures + failures, calls)
    }

    @Test
    fun bannerSizeIsLargestSupportedThatFits() {
        fun size(width: String?, height: String?) = AppNextAdSizeConfigurator().getBannerSize(
            AppNextDataParser(emptyMap(), listOfNotNull(width?.let { "width" to it }, height?.let { "height" to it }).toMap())
        )
        // 320x250 fits a medium rectangle and 728x90 is expected to give BANNER; 300x49 fits no
        // size, and a missing height gives null.
        assertEquals(BannerSize.MEDIUM_RECTANGLE, size("320", "250"))
        assertEquals(BannerSize.BANNER, size("728", "90"))
        assertNull(size("300", "49"))
        assertNull(size("320", null))
        // With no size in the extras the banner fails with code 2; the size() calls above touch no
        // host, so this failure is the only recorded call.
        AppNextBannerAdapter().loadBanner(activity, host<MediatedBannerAdapterListener>(), emptyMap(), mapOf("placement_id" to "p"))
        assertEquals(listOf("onAdFailedToLoad(2)"), calls)
    }

    @Test
    fun otherSdkErrorsAreInternalWithTheirMessage() {
        // An error that is neither a placement problem nor a size problem is expected to map to
        // code 1, with the SDK message as its description.
        val error = AppNextAdapterErrorConverter().convert(AppnextError(AppnextError.NOT_INITIALIZED, "not ready"))
        assertEquals(1, error.code)
        assertEquals("not ready", error.description)
    }
}
