/*
 * Tests the myTarget interstitial and rewarded adapters, their bidder token, and the privacy and
 * targeting configurators under Robolectric. Each listener is a dynamic proxy that logs every call
 * as the method name followed by its arguments joined in parentheses, so one string list checks
 * both callback order and passed values. JUnit makes a fresh instance for each test, so `calls`
 * starts empty in each one.
 */
package com.yandex.mobile.ads.mediation.mytarget

import android.app.Activity
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter.MediatedInterstitialAdapterListener
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.my.target.common.CustomParams
import com.my.target.common.MyTargetPrivacy
import com.yandex.mobile.ads.mediation.interstitial.MyTargetInterstitialAdapter
import com.yandex.mobile.ads.mediation.rewarded.MyTargetRewardedAdapter
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyTargetAdaptersTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val calls = mutableListOf<String>()

    /**
     * A method with no parameters gets null `args`, which `orEmpty` turns into "()" (e.g.
     * "onInterstitialLoaded()"). A null argument prints as "null", as in "onRewarded(null)".
     */
    private inline fun <reified T> recorder(): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, method, args ->
        calls += method.name + args.orEmpty().joinToString(prefix = "(", postfix = ")")
        null
    } as T

    @Test
    fun interstitialLoadsAndShows() {
        val adapter = MyTargetInterstitialAdapter()
        adapter.loadInterstitial(activity, recorder<MediatedInterstitialAdapterListener>(), emptyMap(), mapOf("slot_id" to "6590"))
        adapter.showInterstitial(activity)
        assertEquals(
            listOf("onInterstitialLoaded()", "onInterstitialShown()", "onAdImpression()", "onInterstitialClicked()", "onInterstitialDismissed()"),
            calls
        )
        // After invalidation the adapter must no longer report a loaded ad.
        adapter.onInvalidate()
        assertFalse(adapter.isLoaded())
    }

    @Test
    fun rewardedLoadsFromBidAndRewards() {
        val adapter = MyTargetRewardedAdapter()
        // Giving a bid_payload loads the ad from the bid. The reward argument passed to the host
        // is null.
        adapter.loadRewardedAd(activity, recorder<MediatedRewardedAdapterListener>(), emptyMap(), mapOf("slot_id" to "7", "bid_payload" to "bid-1"))
        adapter.showRewardedAd(activity)
        assertEquals(
            listOf("onRewardedAdLoaded()", "onRewardedAdShown()", "onAdImpression()", "onRewardedAdClicked()", "onRewarded(null)", "onRewardedAdDismissed()"),
            calls
        )
    }

    @Test
    fun bidderTokenIsMadeFromTheApp() {
        MyTargetInterstitialAdapter().loadBidderToken(activity, emptyMap(), recorder<MediatedBidderTokenLoadListener>())
        // The token is the package name and an SDK version joined by a colon, and it is delivered
        // in a single callback.
        assertEquals(listOf("onBidderTokenLoaded(${activity.packageName}:5.27.1)"), calls)
    }

    @Test
    fun badRequestsFail() {
        val adapter = MyTargetRewardedAdapter()
        val listener = recorder<MediatedRewardedAdapterListener>()
        // "abc" is not a numeric slot id, so the load fails with code 2 before reaching the SDK.
        // The next load has a valid slot and a blank bid, so it fails with code 1 naming slot 7.
        adapter.loadRewardedAd(activity, listener, emptyMap(), mapOf("slot_id" to "abc"))
        adapter.loadRewardedAd(activity, listener, emptyMap(), mapOf("slot_id" to "7", "bid_payload" to " "))
        assertEquals(
            listOf(
                "onRewardedAdFailedToLoad(MediatedAdRequestError(code=2, description=Invalid ad request parameters))",
                "onRewardedAdFailedToLoad(MediatedAdRequestError(code=1, description=Invalid bid for slot 7))"
            ),
            calls
        )
        assertFalse(adapter.isLoaded())
    }

    @Test
    fun privacyAndTargetingReachTheSdk() {
        // Consent, age and gender come from the local extras; the server extras are empty.
        val parser = MyTargetDataParser(mapOf("user_consent" to false, "age" to 30, "gender" to "Female"), emptyMap())
        MyTargetPrivacyConfigurator().updatePrivacy(parser)
        val params = CustomParams()
        // The string "Female" must map to the SDK's GENDER_FEMALE constant.
        MyTargetRequestParametersConfigurator(parser).updateRequestParameters(params)
        assertEquals(false, MyTargetPrivacy.userConsent)
        assertEquals(30, params.age)
        assertEquals(CustomParams.GENDER_FEMALE, params.gender)
    }
}
