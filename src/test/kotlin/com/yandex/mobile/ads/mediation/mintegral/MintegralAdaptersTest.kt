/*
 * Tests the Mintegral banner, interstitial, rewarded and native adapters under Robolectric by
 * sending loads through a recording host listener, then checking the callback names and arguments
 * it captured. JUnit builds a fresh instance for each test, so `calls` and `args` collect every
 * callback across all loads within one test but never across tests. Depending on how many
 * callbacks a test expects, its assertions read the first, last or single argument. Error checks
 * compare the `toString` of the MediatedAdRequestError the adapter passed to the host.
 */
package com.yandex.mobile.ads.mediation.mintegral

import com.yandex.mobile.ads.mediation.HostListenerRecorder
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.monetization.ads.mediation.banner.MediatedBannerAdapter.MediatedBannerAdapterListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter.MediatedInterstitialAdapterListener
import com.monetization.ads.mediation.nativeads.MediatedNativeAd
import com.monetization.ads.mediation.nativeads.MediatedNativeAdViewProvider
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.yandex.mobile.ads.mediation.banner.MintegralBannerAdapter
import com.yandex.mobile.ads.mediation.banner.MintegralBannerLoadRequest
import com.yandex.mobile.ads.mediation.interstitial.MintegralInterstitialAdapter
import com.yandex.mobile.ads.mediation.nativeads.MintegralNativeAdapter
import com.yandex.mobile.ads.mediation.rewarded.MintegralRewardedAdapter
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MintegralAdaptersTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Base server extras. Tests change one key with `+`, where the right-hand pair wins, so `ids +
     * ("ad_unit_id" to "")` blanks only the ad unit.
     */
    private val ids = mapOf("app_id" to "app", "app_key" to "key", "placement_id" to "pl", "ad_unit_id" to "unit")
    private val recorder = HostListenerRecorder()
    /**
     * These are read only after loads, and the tests expect them to hold, in order, every callback
     * recorded since the test began.
     */
    private val calls = recorder.calls
    private val args = recorder.args

    /** A host listener that records each callback's name and its single argument. */
    private inline fun <reified T> host(): T = recorder.listener()

    /**
     * After a failed load, the last recorded argument is the error given to the host, so its text
     * is the error description.
     */
    private fun error() = args.last().toString()

    @Test
    fun bannerLoadsViewOfMappedSizeAndPassesClick() {
        // The server asks for 400x260, and the test expects a 300x250 view, so the requested size
        // is mapped to a supported Mintegral size instead of being used as is.
        MintegralBannerAdapter().loadBanner(
            activity, host<MediatedBannerAdapterListener>(), emptyMap(), ids + mapOf("width" to "400", "height" to "260")
        )
        // The banner view is the first recorded argument, the one passed to onAdLoaded.
        val view = args.first() as View
        assertEquals(300 to 250, view.layoutParams.width to view.layoutParams.height)
        // The click must arrive after load and impression; the list check below enforces that
        // order.
        view.performClick()
        assertEquals(listOf("onAdLoaded", "onAdImpression", "onAdClicked"), calls)
    }

    @Test
    fun bannerSizeFallsBackToLocalSizeAndFailsWhenNothingFits() {
        val adapter = MintegralBannerAdapter()
        // The server extras give only a width, so the size comes from the local 728x90 extras.
        adapter.loadBanner(activity, host<MediatedBannerAdapterListener>(), mapOf("width" to 728, "height" to 90), ids + ("width" to "320"))
        assertEquals(728, (args.first() as View).layoutParams.width)
        // No size is expected to fit 300x40, so the load fails with code 2 before reaching the
        // SDK.
        adapter.loadBanner(activity, host<MediatedBannerAdapterListener>(), emptyMap(), ids + mapOf("width" to "300", "height" to "40"))
        assertEquals("MediatedAdRequestError(code=2, description=Invalid ad request parameters)", error())
        // A token request with a width but no height fails rather than returning a token without a
        // size.
        adapter.loadBidderToken(activity, mapOf("width" to "100"), host<MediatedBidderTokenLoadListener>())
        assertEquals("onBidderTokenFailedToLoad", calls.last())
        adapter.loadBidderToken(activity, mapOf("width" to "320", "height" to "50"), host<MediatedBidderTokenLoadListener>())
        // The token is Base64 text of the package name, a semicolon and the size, e.g.
        // "pkg;320x50".
        assertEquals("${activity.packageName};320x50", String(Base64.getDecoder().decode(args.last() as String)))
    }

    @Test
    fun interstitialShowsRegularAdAndSendsBidTokenToBidHandler() {
        val adapter = MintegralInterstitialAdapter()
        adapter.loadInterstitial(activity, host(), emptyMap(), ids)
        adapter.showInterstitial(activity)
        assertEquals(
            listOf("onInterstitialLoaded", "onInterstitialShown", "onAdImpression", "onInterstitialClicked", "onInterstitialDismissed"),
            calls
        )
        // A blank bid token is not treated as a bad parameter: it reaches the loading path, which
        // fails with code 1 and names the unit.
        adapter.loadInterstitial(activity, host<MediatedInterstitialAdapterListener>(), emptyMap(), ids + ("bid_token" to " "))
        assertEquals("MediatedAdRequestError(code=1, description=EXCEPTION_BID_TOKEN_EMPTY: unit 'unit')", error())
        adapter.loadBidderToken(activity, emptyMap(), host<MediatedBidderTokenLoadListener>())
        // With no size in the extras, the decoded token ends right after the semicolon.
        assertEquals("${activity.packageName};", String(Base64.getDecoder().decode(args.last() as String)))
    }

    @Test
    fun rewardedShowsBidAdAndRewardsBeforeDismissal() {
        val adapter = MintegralRewardedAdapter()
        // With a bid token the ad still loads and shows, and onRewarded comes before
        // onRewardedAdDismissed.
        adapter.loadRewardedAd(activity, host<MediatedRewardedAdapterListener>(), emptyMap(), ids + ("bid_token" to "bid"))
        adapter.showRewardedAd(activity)
        assertEquals(
            listOf(
                "onRewardedAdLoaded", "onRewardedAdShown", "onAdImpression", "onRewardedAdClicked",
                "onRewarded", "onRewardedAdDismissed"
            ),
            calls
        )
    }

    @Test
    fun nativeAdBindsAssetsAndPassesClickOnContainer() {
        MintegralNativeAdapter().loadAd(activity, host<MediatedNativeAdapterListener>(), emptyMap(), ids)
        // `single()` also checks that onAdLoaded was the only callback that carried an argument.
        val ad = args.single() as MediatedNativeAd
        val container = FrameLayout(activity)
        val title = TextView(activity)
        // Only the container and the title view are supplied; every other asset view is null.
        ad.bindNativeAd(MediatedNativeAdViewProvider(container, title, null, null, null, null, null, null))
        container.performClick()
        // The title text is built from the ad unit id in `ids`.
        assertEquals("Ad for unit", title.text.toString())
        assertEquals(listOf("onAdLoaded", "onAdImpression", "onAdClicked"), calls)
    }

    @Test
    fun invalidInputFailsWithAdaptersOwnErrors() {
        val missing = ids + ("ad_unit_id" to "")
        MintegralBannerAdapter().loadBanner(activity, host<MediatedBannerAdapterListener>(), emptyMap(), missing + ("width" to "320") + ("height" to "50"))
        MintegralInterstitialAdapter().loadInterstitial(activity, host(), emptyMap(), missing)
        MintegralRewardedAdapter().loadRewardedAd(activity, host<MediatedRewardedAdapterListener>(), emptyMap(), missing)
        MintegralNativeAdapter().loadAd(activity, host<MediatedNativeAdapterListener>(), emptyMap(), missing)
        // Turning the arguments into a set and comparing it with a one-element set shows that all
        // four adapters reported the same code 2 error.
        assertEquals(setOf("MediatedAdRequestError(code=2, description=Invalid ad request parameters)"), args.map { "$it" }.toSet())
        MintegralRewardedAdapter().loadRewardedAd(activity.application, host<MediatedRewardedAdapterListener>(), emptyMap(), ids)
        assertEquals("MediatedAdRequestError(code=2, description=Mintegral SDK requires an Activity context to initialize)", error())
    }

    @Test
    fun failedSdkInitReachesHostInsteadOfLoad() {
        val adapter = MintegralBannerAdapter()
        // Builds the load request directly so that MintegralAdLoader can be called without going
        // through the adapter.
        val request = MintegralBannerLoadRequest(adapter, activity, MintegralBannerSize(320, 50), "pl", "unit", host(), null)
        // A blank app id makes SDK init fail; the host gets that failure as code 1, and no load
        // callback follows.
        MintegralAdLoader.loadAd(activity, " ", "key", true, request)
        assertEquals(listOf("onAdFailedToLoad"), calls)
        assertEquals("MediatedAdRequestError(code=1, description=init failed: app id ' ' or app key is blank)", error())
    }
}
