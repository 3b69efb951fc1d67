/*
 * Exercises the InMobi banner, interstitial and rewarded adapters, their bidder-token loading, and
 * the request-parameter parser. The proxy listener records each callback as its name with its
 * arguments in parentheses, writing "view" for any View. It keeps that view in bannerView so the
 * banner can be clicked and measured. Arguments other than views are rendered with toString, so
 * expected failures spell out the error's code and description. Every call in a test lands in one
 * list, so the order across loads matters.
 */
package com.yandex.mobile.ads.mediation.inmobi

import android.app.Activity
import android.view.View
import com.monetization.ads.mediation.banner.MediatedBannerAdapter.MediatedBannerAdapterListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter.MediatedInterstitialAdapterListener
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.yandex.mobile.ads.mediation.banner.InMobiBannerAdapter
import com.yandex.mobile.ads.mediation.interstitial.InMobiInterstitialAdapter
import com.yandex.mobile.ads.mediation.rewarded.InMobiRewardedAdapter
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InMobiAdaptersTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val calls = mutableListOf<String>()
    /**
     * Holds the last View passed as a callback's single argument; stays null until a banner loads.
     */
    private var bannerView: View? = null

    private inline fun <reified T> recorder(): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, method, args ->
        (args?.singleOrNull() as? View)?.let { bannerView = it }
        // Examples: a loaded banner records "onAdLoaded(view)", a callback without arguments
        // records "onAdImpression()", and a null reward records "onRewarded(null)".
        calls += method.name + args.orEmpty().joinToString(prefix = "(", postfix = ")") { if (it is View) "view" else "$it" }
        null
    } as T

    /**
     * Server extras with a 320x50 size. The account id defaults to "acc-1" and can be blanked to
     * reach the init failure.
     */
    private fun server(placementId: String, accountId: String = "acc-1") =
        mapOf("account_id" to accountId, "placement_id" to placementId, "width" to "320", "height" to "50")

    @Test
    fun bannerLoadsAndPassesOnImpressionAndClick() {
        val adapter = InMobiBannerAdapter()
        adapter.loadBanner(activity, recorder<MediatedBannerAdapterListener>(), emptyMap(), server("11"))
        // The !! throws NullPointerException if the load handed over no view.
        bannerView!!.performClick()
        assertEquals(listOf("onAdLoaded(view)", "onAdImpression()", "onAdClicked()"), calls)
        assertEquals(320 to 50, bannerView!!.layoutParams.let { it.width to it.height })
        adapter.onInvalidate()
        // onInvalidate is called twice to check that a repeated invalidate does not throw.
        adapter.onInvalidate()
    }

    @Test
    fun interstitialLoadsAndShows() {
        val adapter = InMobiInterstitialAdapter()
        adapter.loadInterstitial(activity, recorder<MediatedInterstitialAdapterListener>(), emptyMap(), server("12"))
        adapter.showInterstitial(activity)
        assertEquals(
            listOf("onInterstitialLoaded()", "onInterstitialShown()", "onAdImpression()", "onInterstitialClicked()", "onInterstitialDismissed()"),
            calls
        )
        // After one show the ad is no longer reported as loaded.
        assertFalse(adapter.isLoaded())
    }

    @Test
    fun rewardedLoadsShowsAndRewards() {
        val adapter = InMobiRewardedAdapter()
        adapter.loadRewardedAd(activity, recorder<MediatedRewardedAdapterListener>(), emptyMap(), server("13"))
        // Invalidating right after the first load makes the first show produce nothing. Reloading
        // on the same adapter then works, which is why two loaded entries precede a single show
        // sequence.
        adapter.onInvalidate()
        adapter.showRewardedAd(activity)
        adapter.loadRewardedAd(activity, recorder<MediatedRewardedAdapterListener>(), emptyMap(), server("13"))
        adapter.showRewardedAd(activity)
        assertEquals(
            listOf(
                "onRewardedAdLoaded()", "onRewardedAdLoaded()", "onRewardedAdShown()", "onAdImpression()",
                "onRewardedAdClicked()", "onRewarded(null)", "onRewardedAdDismissed()"
            ),
            calls
        )
    }

    @Test
    fun bidderTokensAreMadeFromTheRequest() {
        val listener = recorder<MediatedBidderTokenLoadListener>()
        // Expected tokens are account id, package and size joined by colons; without a size the
        // suffix is left out. A "320px" width fails as invalid parameters, and empty extras fail
        // at init with a blank account id.
        InMobiBannerAdapter().loadBidderToken(activity, server("1"), listener)
        InMobiRewardedAdapter().loadBidderToken(activity, mapOf("account_id" to "acc-2"), listener)
        InMobiBannerAdapter().loadBidderToken(activity, mapOf("account_id" to "acc-1", "width" to "320px"), listener)
        InMobiInterstitialAdapter().loadBidderToken(activity, emptyMap(), listener)
        val app = activity.packageName
        assertEquals(
            listOf(
                "onBidderTokenLoaded(acc-1:$app:320x50)", "onBidderTokenLoaded(acc-2:$app)",
                "onBidderTokenFailedToLoad(Invalid ad request parameters)",
                "onBidderTokenFailedToLoad(Init failed (code 1): account id is blank)"
            ),
            calls
        )
    }

    @Test
    fun badRequestsFailWithTheAdaptersErrors() {
        val banner = recorder<MediatedBannerAdapterListener>()
        // An empty placement id, missing size, placement "0" and a blank account produce banner
        // failures with codes 0, 0, 1 and 0, with the matching descriptions below.
        InMobiBannerAdapter().loadBanner(activity, banner, emptyMap(), server(""))
        InMobiBannerAdapter().loadBanner(activity, banner, emptyMap(), mapOf("account_id" to "a", "placement_id" to "1"))
        InMobiBannerAdapter().loadBanner(activity, banner, emptyMap(), server("0"))
        InMobiBannerAdapter().loadBanner(activity, banner, emptyMap(), server("1", accountId = " "))
        val rewarded = InMobiRewardedAdapter()
        // The same kind of invalid input reports code 2 from the rewarded adapter but code 0 from
        // the banner adapter. A non-numeric placement "x" fails here before anything else is
        // tried.
        rewarded.loadRewardedAd(activity, recorder<MediatedRewardedAdapterListener>(), emptyMap(), server("x"))
        // A negative placement id fails with code 1, naming the id in the description.
        InMobiInterstitialAdapter().loadInterstitial(activity, recorder<MediatedInterstitialAdapterListener>(), emptyMap(), server("-5"))
        // The template matches the error's toString, so the expected strings include both code and
        // description.
        val error = "MediatedAdRequestError(code=%d, description=%s)"
        assertEquals(
            listOf(
                "onAdFailedToLoad(${error.format(0, "Invalid ad request parameters")})",
                "onAdFailedToLoad(${error.format(0, "Invalid ad request parameters")})",
                "onAdFailedToLoad(${error.format(1, "Invalid placement id 0")})",
                "onAdFailedToLoad(${error.format(0, "Init failed (code 1): account id is blank")})",
                "onRewardedAdFailedToLoad(${error.format(2, "Invalid ad request parameters")})",
                "onInterstitialFailedToLoad(${error.format(1, "Invalid placement id -5")})"
            ),
            calls
        )
        // A failed load leaves the rewarded adapter not loaded.
        assertFalse(rewarded.isLoaded())
    }

    @Test
    fun privacyAndTargetingAreReadFromLocalExtras() {
        val local = mapOf("user_consent" to false, "age_restricted_user" to true, "age" to 30)
        // The server extras give no placement id and a non-numeric width. The local extras give
        // consent false, age restriction true and age 30.
        val params = InMobiDataParser().parseRequestParams(local, mapOf("account_id" to "a", "width" to "wide"))
        // Only the account id and the three local values are expected to come through, with nulls
        // for the fields the server extras leave missing or unparseable.
        assertEquals(InMobiRequestParams("a", null, null, null, false, true, 30), params)
    }
}
