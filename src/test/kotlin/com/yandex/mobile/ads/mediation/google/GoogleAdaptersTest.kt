/*
 * Drives the AdMob and Ad Manager adapters for banner, interstitial and rewarded ads, the AdMob
 * native adapter, and the Google error converter. The banner, interstitial and rewarded tests loop
 * over both families with the same inputs and expected callbacks. The shared recorder is cleared
 * before each adapter, so each assertion covers one adapter. Bad-input failures are collected
 * across several loads and checked together at the end.
 */
package com.yandex.mobile.ads.mediation.google

import com.yandex.mobile.ads.mediation.HostListenerRecorder
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.LoadAdError
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.nativeads.MediatedNativeAd
import com.monetization.ads.mediation.nativeads.MediatedNativeAdViewProvider
import com.yandex.mobile.ads.mediation.banner.AdManagerBannerAdapter
import com.yandex.mobile.ads.mediation.banner.AdMobBannerAdapter
import com.yandex.mobile.ads.mediation.interstitial.AdManagerInterstitialAdapter
import com.yandex.mobile.ads.mediation.interstitial.AdMobInterstitialAdapter
import com.yandex.mobile.ads.mediation.nativeads.AdMobNativeAdapter
import com.yandex.mobile.ads.mediation.rewarded.AdManagerRewardedAdapter
import com.yandex.mobile.ads.mediation.rewarded.AdMobRewardedAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GoogleAdaptersTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * One recorder for the whole test; its calls and args lists are the same objects the aliases
     * below point at.
     */
    private val recorder = HostListenerRecorder()
    private val calls = recorder.calls
    private val args = recorder.args

    /** A host listener that records each callback's name and its argument. */
    private inline fun <reified T> recorder(): T = recorder.listener()

    /**
     * Server extras holding only the ad unit id. Size pairs are added with map plus.
     */
    private fun unit(id: String) = mapOf("ad_unit_id" to id)

    @Test
    fun bannersLoadReportImpressionAndClick() {
        for (adapter in listOf(AdMobBannerAdapter(), AdManagerBannerAdapter())) {
            // Both lists are cleared before each adapter, so index 0 below is this adapter's
            // loaded view and not the previous one's.
            calls.clear()
            args.clear()
            adapter.loadBanner(activity, recorder(), emptyMap(), unit("b1") + ("width" to "320") + ("height" to "50"))
            // args[0] is the single argument of the first callback, onAdLoaded.
            val view = args[0] as View
            assertEquals(320 to 50, view.layoutParams.width to view.layoutParams.height)
            view.performClick()
            assertEquals(listOf("onAdLoaded", "onAdImpression", "onAdClicked"), calls)
            // Each banner is invalidated before the next adapter runs, so it cannot report into
            // the next iteration's lists.
            adapter.onInvalidate()
        }
    }

    @Test
    fun interstitialsLoadAndShow() {
        for (adapter in listOf(AdMobInterstitialAdapter(), AdManagerInterstitialAdapter())) {
            calls.clear()
            // Only calls is cleared here. args keeps growing, but no interstitial assertion reads
            // it.
            adapter.loadInterstitial(activity, recorder(), emptyMap(), unit("i1"))
            assertTrue(adapter.isLoaded())
            adapter.showInterstitial(activity)
            val shown = listOf("onInterstitialShown", "onAdImpression", "onInterstitialClicked", "onInterstitialDismissed")
            assertEquals(listOf("onInterstitialLoaded") + shown, calls)
            adapter.onInvalidate()
            // onInvalidate is expected to drop the loaded ad, so isLoaded turns false.
            assertFalse(adapter.isLoaded())
        }
    }

    @Test
    fun rewardedLoadAndShowWithReward() {
        for (adapter in listOf(AdMobRewardedAdapter(), AdManagerRewardedAdapter())) {
            calls.clear()
            adapter.loadRewardedAd(activity, recorder(), emptyMap(), unit("r1"))
            assertTrue(adapter.isLoaded())
            adapter.showRewardedAd(activity)
            val shown = listOf("onRewardedAdShown", "onAdImpression", "onRewardedAdClicked", "onRewarded", "onRewardedAdDismissed")
            assertEquals(listOf("onRewardedAdLoaded") + shown, calls)
            adapter.onInvalidate()
            assertFalse(adapter.isLoaded())
        }
    }

    @Test
    fun nativeLoadsAndBindsWithClickOnContainer() {
        AdMobNativeAdapter().loadAd(activity, recorder(), emptyMap(), unit("n1"))
        val ad = args[0] as MediatedNativeAd
        assertEquals("Ad n1", ad.mediatedNativeAdAssets.title)
        val container = FrameLayout(activity)
        val title = TextView(activity)
        // Only the container and title are given. The click is made on the container and is still
        // expected to count as an ad click.
        ad.bindNativeAd(MediatedNativeAdViewProvider(container, title, null, null, null, null, null, null))
        container.performClick()
        assertEquals("Ad n1", title.text.toString())
        assertEquals(listOf("onAdLoaded", "onAdImpression", "onAdClicked"), calls)
    }

    @Test
    fun badInputFailsWithCodeTwoAndSdkErrorsAreMapped() {
        val banner = AdMobBannerAdapter()
        val sized = mapOf("width" to "320", "height" to "50")
        // Three bad banner requests: a size but no unit id, a width with a unit suffix, and a zero
        // height. Each is expected to fail as invalid parameters.
        for (server in listOf(sized, unit("b1") + ("width" to "320px"), unit("b1") + sized + ("height" to "0"))) {
            banner.loadBanner(activity, recorder(), emptyMap(), server)
        }
        // An empty unit id, then rewarded and native loads with no extras, bring the expected
        // failures to six.
        AdMobInterstitialAdapter().loadInterstitial(activity, recorder(), emptyMap(), unit(""))
        AdMobRewardedAdapter().loadRewardedAd(activity, recorder(), emptyMap(), emptyMap())
        AdMobNativeAdapter().loadAd(activity, recorder(), emptyMap(), emptyMap())
        // Every recorded argument is cast to an error, so any successful load in this batch fails
        // the test with a ClassCastException.
        assertEquals(List(6) { "Invalid ad request parameters" }, args.map { (it as MediatedAdRequestError).description })
        assertTrue(calls.all { it.contains("Failed") })

        // An id that only the SDK rejects comes back with its message; other SDK errors are code 1.
        args.clear()
        // The id passes the adapter's own checks but is rejected by the SDK. The error keeps code
        // 2 and carries that rejection's message.
        AdManagerInterstitialAdapter().loadInterstitial(activity, recorder(), emptyMap(), unit("bad id"))
        assertEquals("MediatedAdRequestError(code=2, description=Invalid ad unit id: 'bad id')", args.single().toString())
        // A load error with code 3 is expected to convert to code 1.
        assertEquals(1, GoogleErrorHandler().convert(LoadAdError(3, "No fill")).code)
    }
}
