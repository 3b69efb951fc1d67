/*
 * Drives the Bigo Ads banner, interstitial, rewarded and native adapters, and their bidder-token
 * loading, under Robolectric. Each call gets a recording host listener, and each test checks the
 * order of callback names and the argument handed over last. One recorder serves the whole test,
 * so its calls and args lists grow across every load in a test. Assertions follow each load or
 * show call at once, so the tests expect every callback to arrive before those calls return.
 */
package com.yandex.mobile.ads.mediation.bigoads

import com.yandex.mobile.ads.mediation.HostListenerRecorder
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.nativeads.MediatedNativeAd
import com.monetization.ads.mediation.nativeads.MediatedNativeAdViewProvider
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.monetization.ads.mediation.banner.MediatedBannerAdapter.MediatedBannerAdapterListener
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter.MediatedInterstitialAdapterListener
import com.yandex.mobile.ads.mediation.banner.BigoAdsBannerAdapter
import com.yandex.mobile.ads.mediation.interstitial.BigoAdsInterstitialAdapter
import com.yandex.mobile.ads.mediation.nativeads.BigoAdsNativeAdapter
import com.yandex.mobile.ads.mediation.rewarded.BigoAdsRewardedAdapter
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BigoAdsAdaptersTest {

    /**
     * A real Activity taken through its setup lifecycle. It is the context for every load and the
     * activity that show calls present from.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Server extras with both identifiers set. Tests add size, bid or blank values with map plus,
     * where a later pair replaces the same key.
     */
    private val ids = mapOf("app_id" to "app-1", "slot_id" to "slot-1")
    private val recorder = HostListenerRecorder()
    /**
     * These alias the recorder's own lists, so entries recorded by the listener appear here at
     * once. Nothing clears them between loads within a test.
     */
    private val calls = recorder.calls
    private val args = recorder.args

    /** A host listener that records each callback's name, and its argument. */
    private inline fun <reified T> host(): T = recorder.listener()

    /**
     * Casts the argument of the most recent callback, so a success where a failure was expected
     * ends the test with a ClassCastException.
     */
    private fun error() = args.last() as MediatedAdRequestError

    /**
     * Local extras default to empty, so only the server size is consulted unless a test passes a
     * local width and height.
     */
    private fun loadBanner(server: Map<String, String>, local: Map<String, Any> = emptyMap()) =
        BigoAdsBannerAdapter().loadBanner(activity, host<MediatedBannerAdapterListener>(), local, server)

    @Test
    fun bannerLoadsViewThatReportsImpressionAndClick() {
        loadBanner(ids + mapOf("width" to "320", "height" to "50"))
        // Impression is expected before loaded, so the adapter reports it while still loading,
        // ahead of handing over the view.
        assertEquals(listOf("onAdImpression", "onAdLoaded"), calls)
        val view = args.last() as View
        assertEquals(320 to 50, view.layoutParams.width to view.layoutParams.height)
        // A plain performClick is enough to reach the adapter's click reporting; no touch events
        // are dispatched.
        view.performClick()
        assertEquals("onAdClicked", calls.last())
    }

    @Test
    fun bannerSizePrefersExpectedSizeAndFitsLargestSupported() {
        // The server asks for 320x50 but local extras give 728x300. The expected 300x250 is the
        // largest supported size within 728x300, so local size wins and is fitted down rather than
        // used as given.
        loadBanner(ids + mapOf("width" to "320", "height" to "50"), mapOf("width" to 728, "height" to 300))
        val view = args.last() as View
        assertEquals(300 to 250, view.layoutParams.width to view.layoutParams.height)
        // A 100x50 slot is smaller than any supported size, so loading fails with code 2 instead
        // of producing a view.
        loadBanner(ids + mapOf("width" to "100", "height" to "50"))
        assertEquals(listOf("onAdFailedToLoad", 2), listOf(calls.last(), error().code))
    }

    @Test
    fun invalidIdsFailWithoutSdkAndBlankSlotFailsInSdk() {
        // An empty slot id is rejected before the SDK is asked, with only the generic
        // invalid-parameters description.
        BigoAdsInterstitialAdapter().loadInterstitial(
            activity, host<MediatedInterstitialAdapterListener>(), emptyMap(), mapOf("app_id" to "app-1", "slot_id" to "")
        )
        assertEquals("Invalid ad request parameters", error().description)
        // A single space gets past that check and reaches the SDK. Its failure comes back as code
        // 2, with the SDK's code and message folded into the description checked below.
        BigoAdsInterstitialAdapter().loadInterstitial(
            activity, host<MediatedInterstitialAdapterListener>(), emptyMap(), mapOf("app_id" to "app-1", "slot_id" to " ")
        )
        assertEquals(listOf("onInterstitialFailedToLoad", "onInterstitialFailedToLoad"), calls)
        assertEquals(2, error().code)
        assertEquals("1001: Invalid slot id: ' '", error().description)
    }

    @Test
    fun interstitialLoadsAndShowsInOrder() {
        val adapter = BigoAdsInterstitialAdapter()
        adapter.loadInterstitial(activity, host<MediatedInterstitialAdapterListener>(), emptyMap(), ids + ("bid" to "b"))
        assertEquals(true, adapter.isLoaded())
        adapter.showInterstitial(activity)
        // After onInvalidate the second show produces no callbacks, which is why the expected list
        // holds a single show sequence.
        adapter.onInvalidate()
        adapter.showInterstitial(activity)
        assertEquals(
            listOf("onInterstitialLoaded", "onInterstitialShown", "onAdImpression", "onInterstitialClicked", "onInterstitialDismissed"),
            calls
        )
    }

    @Test
    fun rewardedLoadsAndShowsWithReward() {
        val adapter = BigoAdsRewardedAdapter()
        adapter.loadRewardedAd(activity, host<MediatedRewardedAdapterListener>(), emptyMap(), ids)
        // The reward is expected after the click and before dismissal.
        adapter.showRewardedAd(activity)
        assertEquals(
            listOf("onRewardedAdLoaded", "onRewardedAdShown", "onAdImpression", "onRewardedAdClicked", "onRewarded", "onRewardedAdDismissed"),
            calls
        )
    }

    @Test
    fun nativeAdLoadsAssetsAndBindsToHostViews() {
        BigoAdsNativeAdapter().loadAd(activity, host<MediatedNativeAdapterListener>(), emptyMap(), ids)
        val ad = args.last() as MediatedNativeAd
        // The native assets echo the slot id in the title.
        assertEquals("Bigo ad slot-1", ad.mediatedNativeAdAssets.title)
        val container = FrameLayout(activity)
        val title = TextView(activity)
        // Only the container, the title and the last image view are supplied, and the nulls check
        // that binding accepts missing views.
        val views = MediatedNativeAdViewProvider(container, title, null, null, null, null, null, ImageView(activity))
        ad.bindNativeAd(views)
        // The click goes to the container, not the title, and is still reported as an ad click.
        container.performClick()
        assertEquals("Bigo ad slot-1", title.text.toString())
        assertEquals(listOf("onAdLoaded", "onAdImpression", "onAdClicked"), calls)
        // After unbinding, a container click must not reach the listener, so the count stays at
        // the three calls recorded before.
        ad.unbindNativeAd(views)
        container.performClick()
        assertEquals(3, calls.size)
    }

    @Test
    fun tokensAreMadeFromIdsAndBannerSize() {
        val tokens = host<MediatedBidderTokenLoadListener>()
        BigoAdsBannerAdapter().loadBidderToken(activity, ids + mapOf("width" to "320", "height" to "50"), tokens)
        // The token is Base64 of pipe-separated fields. Decoding it and cutting at "|gdpr"
        // compares the package, ids and size, and leaves the consent part out of the check.
        val token = String(Base64.getDecoder().decode(args.last() as String))
        assertEquals("${activity.packageName}|app-1|slot-1|320x50", token.substringBefore("|gdpr"))
        // A width without a height fails, and so does a rewarded token request with no slot id,
        // giving two failures after the one success.
        BigoAdsBannerAdapter().loadBidderToken(activity, ids + ("width" to "320"), tokens)
        BigoAdsRewardedAdapter().loadBidderToken(activity, mapOf("app_id" to "app-1"), tokens)
        assertEquals(listOf("onBidderTokenLoaded", "onBidderTokenFailedToLoad", "onBidderTokenFailedToLoad"), calls)
    }
}
