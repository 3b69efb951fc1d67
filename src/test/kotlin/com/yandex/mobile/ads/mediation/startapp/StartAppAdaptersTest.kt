/*
 * Tests the StartApp banner, interstitial, rewarded and native adapters under Robolectric using a
 * shared HostListenerRecorder whose `calls` and `args` collect every callback of one test. The
 * banner tests set how the size is chosen: local extras first, then the server width and height,
 * and failure when neither is complete. The failure test makes sure parameter errors keep code 2
 * while SDK and init errors keep code 1.
 */
package com.yandex.mobile.ads.mediation.startapp

import com.yandex.mobile.ads.mediation.HostListenerRecorder
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.monetization.ads.mediation.nativeads.MediatedNativeAd
import com.monetization.ads.mediation.nativeads.MediatedNativeAdViewProvider
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.yandex.mobile.ads.mediation.banner.StartAppBannerAdapter
import com.yandex.mobile.ads.mediation.interstitial.StartAppInterstitialAdapter
import com.yandex.mobile.ads.mediation.nativeads.StartAppNativeAdapter
import com.yandex.mobile.ads.mediation.rewarded.StartAppRewardedAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartAppAdaptersTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val ids = mapOf("app_id" to "201234567", "developer_id" to "101234567")
    private val recorder = HostListenerRecorder()
    private val calls = recorder.calls
    private val args = recorder.args

    /** A host listener that records each callback name and its argument. */
    private inline fun <reified T> host(): T = recorder.listener()

    /**
     * After a failed load, the last argument is the error passed to the host.
     */
    private fun error() = args.last().toString()

    @Test
    fun bannerLoadsViewOfLocalSizeAndReportsClick() {
        // The local extras give a complete 320x50 size, and the view must come back with exactly
        // those layout params.
        StartAppBannerAdapter().loadBanner(activity, host(), mapOf("width" to 320, "height" to 50), ids)
        val view = args[0] as View
        assertEquals(320 to 50, view.layoutParams.width to view.layoutParams.height)
        view.performClick()
        assertEquals(listOf("onAdLoaded", "onAdImpression", "onAdClicked"), calls)
    }

    @Test
    fun bannerTakesServerSizeAndFailsWithoutSize() {
        // With no local size, the server width and height are used, so the view is 250 high.
        StartAppBannerAdapter().loadBanner(activity, host(), emptyMap(), ids + ("width" to "300") + ("height" to "250"))
        assertEquals(250, (args[0] as View).layoutParams.height)
        // The local extras have a width but no height, and the server extras have no size, so the
        // load fails with code 2.
        StartAppBannerAdapter().loadBanner(activity, host(), mapOf("width" to 320), ids)
        assertEquals("MediatedAdRequestError(code=2, description=Invalid ad request parameters)", error())
    }

    @Test
    fun interstitialLoadsAndShows() {
        val adapter = StartAppInterstitialAdapter()
        adapter.loadInterstitial(activity, host(), emptyMap(), ids + ("ad_tag" to "menu"))
        assertTrue(adapter.isLoaded())
        adapter.showInterstitial(activity)
        assertEquals(
            listOf("onInterstitialLoaded", "onInterstitialShown", "onAdImpression", "onInterstitialClicked",
                "onInterstitialDismissed"), calls
        )
        assertFalse(adapter.isLoaded())
    }

    @Test
    fun rewardedLoadsShowsAndRewards() {
        val adapter = StartAppRewardedAdapter()
        adapter.loadRewardedAd(activity, host<MediatedRewardedAdapterListener>(), emptyMap(), ids)
        adapter.showRewardedAd(activity)
        assertEquals(
            listOf("onRewardedAdLoaded", "onRewardedAdShown", "onAdImpression", "onRewardedAdClicked", "onRewarded",
                "onRewardedAdDismissed"), calls
        )
    }

    @Test
    fun nativeLoadsBindsAndReportsImpressionAndClick() {
        StartAppNativeAdapter().loadAd(activity, host<MediatedNativeAdapterListener>(), emptyMap(), ids)
        val ad = args[0] as MediatedNativeAd
        // The loaded ad's image asset is expected to be 64 wide before anything is bound.
        assertEquals(64, ad.mediatedNativeAdAssets.image.width)
        val container = FrameLayout(activity)
        val title = TextView(activity)
        // An ImageView fills the provider's last slot; the other optional asset views stay null.
        ad.bindNativeAd(MediatedNativeAdViewProvider(container, title, null, null, null, null, null, ImageView(activity)))
        container.performClick()
        // The title text comes from the app id in `ids`.
        assertEquals("Ad for app 201234567", title.text.toString())
        assertEquals(listOf("onAdLoaded", "onAdImpression", "onAdClicked"), calls)
    }

    @Test
    fun failuresKeepTheirCodes() {
        // An empty developer_id is rejected with code 2 before the SDK is involved.
        StartAppRewardedAdapter().loadRewardedAd(activity, host<MediatedRewardedAdapterListener>(), emptyMap(),
            ids + ("developer_id" to ""))
        assertEquals("MediatedAdRequestError(code=2, description=Invalid ad request parameters)", error())
        // A blank app id gets past parameter checks but fails SDK init, so the host receives code
        // 1.
        StartAppNativeAdapter().loadAd(activity, host<MediatedNativeAdapterListener>(), emptyMap(), ids + ("app_id" to " "))
        assertEquals("MediatedAdRequestError(code=1, description=StartApp SDK init failed: blank application id)", error())
        val adapter = StartAppInterstitialAdapter()
        // A non-numeric app id fails with code 1 naming it, and the adapter must not count as
        // loaded.
        adapter.loadInterstitial(activity, host(), emptyMap(), ids + ("app_id" to "app-1"))
        assertEquals("MediatedAdRequestError(code=1, description=Invalid application id: app-1)", error())
        assertFalse(adapter.isLoaded())
    }
}
