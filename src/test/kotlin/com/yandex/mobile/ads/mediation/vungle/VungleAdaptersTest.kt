/*
 * Tests the Vungle banner and interstitial adapters, their bidder tokens, how bad requests fail,
 * banner size selection and privacy flags under Robolectric. The listener proxy logs each callback
 * with an optional name prefix. When the only argument is a View, it records the View's layout
 * size and clicks it inside the callback, so a banner's click is logged before its impression. One
 * test loads twice on one adapter to check that a finished init does not fail the next load.
 */
package com.yandex.mobile.ads.mediation.vungle

import android.app.Activity
import android.view.View
import com.monetization.ads.mediation.banner.MediatedBannerAdapter.MediatedBannerAdapterListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter.MediatedInterstitialAdapterListener
import com.vungle.ads.VungleAdSize
import com.vungle.ads.VunglePrivacySettings
import com.yandex.mobile.ads.mediation.banner.VungleBannerAdapter
import com.yandex.mobile.ads.mediation.interstitial.VungleInterstitialAdapter
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VungleAdaptersTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val calls = mutableListOf<String>()
    private val ids = mapOf("app_id" to "app-7", "placement_id" to "PLACEMENT_1")

    /**
     * `name` is put before each method so that two listeners writing to the shared `calls` can be
     * told apart, e.g. "first.onInterstitialLoaded()".
     */
    private inline fun <reified T> recorder(name: String = ""): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, method, args ->
        val view = args?.singleOrNull() as? View
        calls += name + method.name + (view?.let { "(${it.layoutParams.width}x${it.layoutParams.height})" }
            ?: args.orEmpty().joinToString(prefix = "(", postfix = ")"))
        view?.performClick()
        null
    } as T

    @Test
    fun bannerLoadsAndReportsImpressionAndClick() {
        val adapter = VungleBannerAdapter()
        // The server asks for 400x60, and the loaded view must be 320x50.
        adapter.loadBanner(activity, recorder<MediatedBannerAdapterListener>(), emptyMap(), ids + mapOf("width" to "400", "height" to "60"))
        assertEquals(listOf("onAdLoaded(320x50)", "onAdClicked()", "onAdImpression()"), calls)
        adapter.onInvalidate()
        // Invalidating must drop the adapter's banner reference.
        assertNull(adapter.bannerAd)
    }

    @Test
    fun interstitialLoadsAndShows() {
        val adapter = VungleInterstitialAdapter()
        adapter.loadInterstitial(activity, recorder<MediatedInterstitialAdapterListener>(), emptyMap(), ids)
        adapter.showInterstitial(activity)
        assertEquals(
            listOf("onInterstitialLoaded()", "onInterstitialShown()", "onAdImpression()", "onInterstitialClicked()", "onInterstitialDismissed()"),
            calls
        )
        // Showing the ad uses it up, so the adapter no longer counts as loaded.
        assertFalse(adapter.isLoaded())
    }

    @Test
    fun bidderTokensAreMadeFromTheRequest() {
        val listener = recorder<MediatedBidderTokenLoadListener>()
        VungleBannerAdapter().loadBidderToken(activity, mapOf("width" to "728", "height" to "90"), listener)
        VungleBannerAdapter().loadBidderToken(activity, mapOf("width" to "320"), listener)
        VungleInterstitialAdapter().loadBidderToken(activity, emptyMap(), listener)
        val app = activity.packageName
        assertEquals(
            listOf("onBidderTokenLoaded($app:7.1.0:728x90)", "onBidderTokenFailedToLoad(Invalid ad request parameters)", "onBidderTokenLoaded($app:7.1.0)"),
            calls
        )
    }

    @Test
    fun badRequestsFailWithTheirOwnErrors() {
        val banner = recorder<MediatedBannerAdapterListener>()
        VungleBannerAdapter().loadBanner(activity, banner, emptyMap(), ids + mapOf("width" to "300", "height" to "40"))
        VungleBannerAdapter().loadBanner(activity, banner, emptyMap(), mapOf("placement_id" to "P", "width" to "320", "height" to "50"))
        val adapter = VungleInterstitialAdapter()
        val interstitial = recorder<MediatedInterstitialAdapterListener>()
        // A placement id containing a space and a blank ad markup both reach the SDK and fail with
        // code 1, shown as Vungle error 3 and error 4.
        adapter.loadInterstitial(activity, interstitial, emptyMap(), ids + ("placement_id" to "bad id"))
        adapter.loadInterstitial(activity, interstitial, emptyMap(), ids + ("ad_markup" to " "))
        val invalid = "MediatedAdRequestError(code=2, description=Invalid ad request parameters)"
        assertEquals(
            listOf(
                "onAdFailedToLoad($invalid)",
                "onAdFailedToLoad($invalid)",
                "onInterstitialFailedToLoad(MediatedAdRequestError(code=1, description=Vungle error 3: Invalid placement id 'bad id'))",
                "onInterstitialFailedToLoad(MediatedAdRequestError(code=1, description=Vungle error 4: Ad markup is blank))"
            ),
            calls
        )
        assertFalse(adapter.isLoaded())
    }

    @Test
    fun aFinishedInitIsNotFailedByTheNextLoad() {
        val adapter = VungleInterstitialAdapter()
        adapter.loadInterstitial(activity, recorder<MediatedInterstitialAdapterListener>("first."), emptyMap(), ids)
        // The second load on the same adapter happens after init has finished, and each listener
        // must still get its own loaded callback.
        adapter.loadInterstitial(activity, recorder<MediatedInterstitialAdapterListener>("second."), emptyMap(), ids)
        assertEquals(listOf("first.onInterstitialLoaded()", "second.onInterstitialLoaded()"), calls)
    }

    @Test
    fun sizeAndPrivacyComeFromTheExtras() {
        fun size(local: Map<String, Any>, server: Map<String, String>) =
            BannerSizeConfigurator().getBannerSize(VungleDataParser(local, server))
        assertEquals(VungleAdSize.MREC, size(emptyMap(), mapOf("width" to "800", "height" to "300")))
        assertEquals(VungleAdSize.BANNER_LEADERBOARD, size(emptyMap(), mapOf("width" to "728", "height" to "249")))
        // A size from the local extras alone is enough.
        assertEquals(VungleAdSize.BANNER, size(mapOf("width" to 320, "height" to 50), emptyMap()))
        // "320dp" is not a plain number, so no size is chosen.
        assertNull(size(emptyMap(), mapOf("width" to "320dp", "height" to "50")))
        // Consent false must reach the SDK's GDPR status, and age_restricted_user true its COPPA
        // status.
        VungleUserDataConfigurator().configure(VungleDataParser(mapOf("user_consent" to false, "age_restricted_user" to true), emptyMap()))
        assertEquals(false, VunglePrivacySettings.gdprStatus)
        assertEquals(true, VunglePrivacySettings.coppaStatus)
    }
}
