/*
 * Bridges AppLovin MAX banner ads into the mediation banner contract. loadBanner turns the extras
 * into request parameters, applies consent and picks a size, then initializes the SDK for the key;
 * only then does it create and load a MaxAdView. The adapter itself listens to that view, so MAX
 * callbacks such as onAdLoaded and onAdLoadFailed are forwarded to the mediation listener stored
 * at load time. The listener and view fields are shared by the load path, the SDK callback and
 * onInvalidate, and clearing them turns later callbacks into no-ops. Invalid parameters and any
 * thrown error are reported as load failures instead of propagating.
 */
package com.yandex.mobile.ads.mediation.banner

import android.content.Context
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.monetization.ads.mediation.banner.MediatedBannerAdapter
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.yandex.mobile.ads.mediation.applovin.AppLovinAdSizeConfigurator
import com.yandex.mobile.ads.mediation.applovin.AppLovinAdapterInfoProvider
import com.yandex.mobile.ads.mediation.applovin.AppLovinErrorMapper
import com.yandex.mobile.ads.mediation.applovin.ConsentConfigurer
import com.yandex.mobile.ads.mediation.applovin.MaxInterstitialAdFactory
import com.yandex.mobile.ads.mediation.applovin.MaxRequestParams
import com.yandex.mobile.ads.mediation.applovin.MaxSdkInitializer

class AppLovinMaxBannerAdapter : MediatedBannerAdapter(), MaxAdViewAdListener {

    /**
     * Created only inside the SDK-initialization callback. It is null before then and after
     * onInvalidate, and while null onAdLoaded does nothing.
     */
    private var adView: MaxAdView? = null

    /**
     * Set at the start of each load and cleared by onInvalidate. The initialization callback and
     * every forwarding callback check it, so nothing reaches the mediation side after
     * invalidation.
     */
    private var listener: MediatedBannerAdapterListener? = null

    private val appLovinErrorMapper = AppLovinErrorMapper()

    private val adViewFactory = MaxInterstitialAdFactory()

    private val appLovinAdSizeConfigurator = AppLovinAdSizeConfigurator()

    private val sdkInitializer = MaxSdkInitializer()

    private val consentConfigurator = ConsentConfigurer()

    private val appLovinAdapterInfoProvider =
        AppLovinAdapterInfoProvider(AppLovinAdapterInfoProvider.AdapterType.APPLOVIN_MAX)

    override fun getAdapterInfo(): MediatedAdapterInfo {
        return appLovinAdapterInfoProvider.getAdapterInfo()
    }

    override fun loadBanner(
        context: Context,
        mediatedBannerAdapterListener: MediatedBannerAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        this.listener = mediatedBannerAdapterListener
        try {
            MaxRequestParams(localExtras, serverExtras).also { params ->
                consentConfigurator.initialize(context, params)
                val width = params.width
                val height = params.height
                val minimumWidth = params.minimumWidth
                val minimumHeight = params.minimumHeight
                // Exact width and height are used only when both are present. For example, width
                // 320 with no height falls back to the minimum pair instead. A null result from
                // the configurator leads to the invalid-parameters failure below.
                val adSize = if (width != null && height != null) {
                    appLovinAdSizeConfigurator.getAdSize(width, height)
                } else {
                    appLovinAdSizeConfigurator.getAdSize(minimumWidth, minimumHeight)
                }
                val adUnitParams = params.adUnitParams()
                if (adSize != null && adUnitParams != null) {
                    // The view is built only in this callback, once the SDK for this key is ready,
                    // using the size and ad unit chosen above.
                    sdkInitializer.initialize(context, adUnitParams.sdkKey) { maxSdk ->
                        // An adapter invalidated before the SDK was ready creates no view.
                        if (listener == null) return@initialize
                        adView = MaxAdView(adUnitParams.adUnitId, maxSdk, context)
                            .also { view ->
                                view.setListener(this)
                                view.layoutParams = FrameLayout.LayoutParams(
                                    adSize.width,
                                    adSize.height
                                )
                                // Stored before the load, as onAdLoaded reads adView and may come at once.
                                adView = view
                                view.loadAd()
                            }
                    }
                } else {
                    // Reported without initializing the SDK when no size or no ad unit parameters
                    // could be derived from the extras.
                    mediatedBannerAdapterListener.onAdFailedToLoad(
                        MediatedAdRequestError(2, "Invalid ad request parameters")
                    )
                }
            }
        } catch (e: Throwable) {
            // Any throwable from parsing, consent setup or SDK initialization becomes a load
            // failure, with its message mapped by the error mapper.
            mediatedBannerAdapterListener.onAdFailedToLoad(
                appLovinErrorMapper.mapError(e.message)
            )
        }
    }

    override fun onAdLoaded(maxAd: MaxAd) {
        // Resizes the view to the loaded ad's own size, converting the dp values reported by MAX
        // into pixels for the view's context.
        adView?.let { adView ->
            adView.layoutParams = FrameLayout.LayoutParams(
                AppLovinSdkUtils.dpToPx(adView.context, maxAd.size.width),
                AppLovinSdkUtils.dpToPx(adView.context, maxAd.size.height)
            )

            // The loaded view is wrapped in a FrameLayout, and the container is what gets handed
            // over. A refresh hands over the container that already holds the view.
            val frameLayout = adView.parent as? FrameLayout ?: FrameLayout(adView.context).also { layout ->
                layout.addView(adView)
            }

            listener?.onAdLoaded(frameLayout)
        }
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        listener?.onAdFailedToLoad(appLovinErrorMapper.mapError(error.message))
    }

    override fun onAdDisplayed(ad: MaxAd) {
        listener?.onAdImpression()
    }

    /**
     * A display failure is reported through the load-failure callback, not as a separate event.
     */
    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        listener?.onAdFailedToLoad(appLovinErrorMapper.mapError(error.message))
    }

    override fun onAdClicked(maxAd: MaxAd) {
        listener?.onAdClicked()
    }

    /**
     * Hidden, collapsed and expanded events are not forwarded to the mediation listener.
     */
    override fun onAdHidden(ad: MaxAd) {
    }

    override fun onAdCollapsed(ad: MaxAd) {
    }

    override fun onAdExpanded(ad: MaxAd) {
    }

    /**
     * The listener is cleared first, so callbacks arriving during teardown are dropped; then the
     * view is detached and destroyed.
     */
    override fun onInvalidate() {
        listener = null
        adView?.setListener(null)
        adView?.destroy()
        adView = null
    }
}
