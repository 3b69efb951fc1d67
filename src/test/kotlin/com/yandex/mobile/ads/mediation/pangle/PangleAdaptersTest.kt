/*
 * Tests the Pangle interstitial and rewarded adapters, their bidder token and the handling of bad
 * requests under Robolectric. As in the other adapter tests, each listener is a dynamic proxy that
 * records method names with their arguments in parentheses into `calls`. Assertions compare the
 * whole list, so they check both callback order and the values passed.
 */
package com.yandex.mobile.ads.mediation.pangle

import android.app.Activity
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter.MediatedInterstitialAdapterListener
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.yandex.mobile.ads.mediation.interstitial.PangleInterstitialAdapter
import com.yandex.mobile.ads.mediation.rewarded.PangleRewardedAdapter
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PangleAdaptersTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val calls = mutableListOf<String>()
    /**
     * These ids are shared by every test. Because the reward type and the bidder token both repeat
     * these values, those assertions depend on them.
     */
    private val ids = mapOf("app_id" to "8025677", "placement_id" to "98")

    private inline fun <reified T> recorder(): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, method, args ->
        calls += method.name + args.orEmpty().joinToString(prefix = "(", postfix = ")")
        null
    } as T

    @Test
    fun interstitialLoadsAndShows() {
        val adapter = PangleInterstitialAdapter()
        // The local "muted" extra is given with the request; the test checks only the callback
        // sequence.
        adapter.loadInterstitial(activity, recorder<MediatedInterstitialAdapterListener>(), mapOf("muted" to true), ids)
        adapter.showInterstitial(activity)
        assertEquals(
            listOf("onInterstitialLoaded()", "onInterstitialShown()", "onAdImpression()", "onInterstitialClicked()", "onInterstitialDismissed()"),
            calls
        )
    }

    @Test
    fun rewardedLoadsShowsAndRewards() {
        val adapter = PangleRewardedAdapter()
        adapter.loadRewardedAd(activity, recorder<MediatedRewardedAdapterListener>(), mapOf("child_directed" to true), ids)
        adapter.showRewardedAd(activity)
        assertEquals(
            listOf(
                "onRewardedAdLoaded()", "onRewardedAdShown()", "onAdImpression()", "onRewardedAdClicked()",
                "onRewarded(MediatedReward(amount=1, type=98))", "onRewardedAdDismissed()"
            ),
            calls
        )
        assertEquals(1, PAGConfig.childDirected)
    }

    @Test
    fun bidderTokenIsMadeFromTheRequest() {
        // The token joins the package name, app id, placement id and an SDK version with colons.
        PangleRewardedAdapter().loadBidderToken(activity, ids, recorder<MediatedBidderTokenLoadListener>())
        assertEquals(listOf("onBidderTokenLoaded(${activity.packageName}:8025677:98:6.4.0.6)"), calls)
    }

    @Test
    fun badRequestsFail() {
        val adapter = PangleInterstitialAdapter()
        val listener = recorder<MediatedInterstitialAdapterListener>()
        // A blank placement id fails with code 2 before the SDK. An empty ad_markup reaches the
        // SDK and fails with code 1, naming the placement.
        adapter.loadInterstitial(activity, listener, emptyMap(), mapOf("app_id" to "1", "placement_id" to " "))
        adapter.loadInterstitial(activity, listener, emptyMap(), ids + ("ad_markup" to ""))
        assertEquals(
            listOf(
                "onInterstitialFailedToLoad(MediatedAdRequestError(code=2, description=Invalid ad request parameters))",
                "onInterstitialFailedToLoad(MediatedAdRequestError(code=1, description=4002: Invalid request for placement '98'))"
            ),
            calls
        )
        assertFalse(adapter.isLoaded())
    }
}
