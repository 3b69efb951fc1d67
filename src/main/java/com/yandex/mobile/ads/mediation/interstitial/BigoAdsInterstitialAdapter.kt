/*
 * Loads and shows a Bigo interstitial for the mediation framework, and also hands out bidder
 * tokens. loadInterstitial parses the extras, applies GDPR consent and creates the
 * InterstitialAdListener. It then either reports bad parameters or builds a request in loadAd,
 * first initializing the SDK when needed. The SDK answers through onAdLoaded or onError on this
 * instance, and onAdLoaded stores the ad and attaches adListener to it. adListener is the shared
 * state: isLoaded asks it, callbacks go through it, and onInvalidate clears it along with
 * loadedAd.
 */
package com.yandex.mobile.ads.mediation.interstitial

import android.app.Activity
import android.content.Context
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.yandex.mobile.ads.mediation.bigoads.BigoAdapterInfoProvider
import com.yandex.mobile.ads.mediation.bigoads.BigoBidderTokenLoader
import com.yandex.mobile.ads.mediation.bigoads.BigoDataParser
import com.yandex.mobile.ads.mediation.bigoads.BigoErrorFactory
import com.yandex.mobile.ads.mediation.bigoads.BigoLoaderFactory
import com.yandex.mobile.ads.mediation.bigoads.BigoPrivacyConfigurator
import com.yandex.mobile.ads.mediation.bigoads.BigoRequestFactory
import com.yandex.mobile.ads.mediation.bigoads.BigoSdkInitializer
import com.yandex.mobile.ads.mediation.bigoads.InterstitialAdListener
import sg.bigo.ads.BigoAdSdk
import sg.bigo.ads.ConsentOptions
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdLoadListener
import sg.bigo.ads.api.InterstitialAd
import sg.bigo.ads.api.InterstitialAdLoader
import sg.bigo.ads.api.InterstitialAdRequest

/**
 * Every collaborator can be swapped through the constructor. The default bidderTokenLoader is
 * built from the initializer and dataParserFactory given earlier in the list, so passing a
 * different initializer also changes the one the token loader uses.
 */
class BigoAdsInterstitialAdapter(
    private val adapterInfoProvider: BigoAdapterInfoProvider = BigoAdapterInfoProvider(),
    private val errorFactory: BigoErrorFactory = BigoErrorFactory(),
    private val initializer: BigoSdkInitializer = BigoSdkInitializer(),
    private val requestFactory: BigoRequestFactory = BigoRequestFactory(),
    private val loaderFactory: BigoLoaderFactory = BigoLoaderFactory(),
    private val dataParserFactory: BigoDataParser.BigoDataParserFactory = BigoDataParser.BigoDataParserFactory(),
    private val bidderTokenLoader: BigoBidderTokenLoader = BigoBidderTokenLoader(initializer, dataParserFactory),
    private val privacyConfigurator: BigoPrivacyConfigurator = BigoPrivacyConfigurator(),
) : MediatedInterstitialAdapter(), AdLoadListener<InterstitialAd>, MediatedBidderTokenLoader {

    /**
     * Set only in onAdLoaded while adListener is non-null; this is the ad that showInterstitial
     * displays.
     */
    private var loadedAd: InterstitialAd? = null
    private var adListener: InterstitialAdListener? = null

    override fun getAdapterInfo(): MediatedAdapterInfo = adapterInfoProvider.getAdapterInfo()

    /**
     * Readiness comes from adListener rather than loadedAd, so this is false before any load and
     * after onInvalidate.
     */
    override fun isLoaded(): Boolean = adListener?.isLoaded() ?: false

    override fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener,
    ) {
        bidderTokenLoader.loadBidderToken(context, extras, listener, null)
    }

    override fun loadInterstitial(
        context: Context,
        listener: MediatedInterstitialAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>,
    ) {
        try {
            val dataParser = BigoDataParser(localExtras, serverExtras, 0)
            val userConsent = dataParser.getUserConsent()
            // A null consent leaves the SDK's current GDPR setting unchanged.
            if (userConsent != null) {
                BigoAdSdk.setUserConsent(context, ConsentOptions.GDPR, userConsent)
            }

            val slotInfo = dataParser.getSlotInfo()
            val bid = dataParser.getBid()
            val appId = slotInfo?.appId
            val slotId = slotInfo?.slotId
            // Created before the parameter check, so a previous request's listener stops answering
            // isLoaded even when this request fails at once.
            adListener = InterstitialAdListener(listener, errorFactory)
            // Example: a null slotInfo makes both ids null, so the invalid-parameters error is
            // reported with that null slotInfo and no SDK call is made.
            if (appId.isNullOrEmpty() || slotId.isNullOrEmpty()) {
                listener.onInterstitialFailedToLoad(errorFactory.createInvalidParametersError(slotInfo))
            } else {
                loadAd(context, appId, slotId, bid)
            }
        } catch (e: Throwable) {
            listener.onInterstitialFailedToLoad(
                MediatedAdRequestError(
                    1,
                    e.message ?: "Unknown reason",
                )
            )
        }
    }

    private fun loadAd(context: Context, appId: String, slotId: String, bid: String?) {
        // The adapter registers itself as the load listener, so the result comes back through
        // onAdLoaded or onError.
        val loader = InterstitialAdLoader.Builder().withAdLoadListener(this).build()
        val requestBuilder = InterstitialAdRequest.Builder().withSlotId(slotId)
        // A missing or empty bid leaves the request without one.
        if (!bid.isNullOrEmpty()) {
            requestBuilder.withBid(bid)
        }
        val request = requestBuilder.build()
        // The SDK has to be initialized before the ad can be requested
        if (BigoAdSdk.isInitialized()) {
            loader.loadAd(request)
        } else {
            // The completion lambda captures the built request, so the load starts only once
            // initialization calls back.
            initializer.initialize(context, appId) { loader.loadAd(request) }
        }
    }

    override fun showInterstitial(activity: Activity) {
        // Requires both a ready listener and a stored ad; otherwise nothing is shown.
        if (isLoaded()) {
            loadedAd?.show(activity)
        }
    }

    override fun onInvalidate() {
        // The listener is dropped too, so SDK callbacks arriving after invalidation are ignored,
        // and an ad loaded after it is destroyed.
        loadedAd?.destroy()
        loadedAd = null
        adListener = null
    }

    override fun getShouldTrackImpressionAutomatically(): Boolean = false

    override fun onAdLoaded(ad: InterstitialAd) {
        if (adListener == null) {
            // An ad that loads after onInvalidate is destroyed at once.
            ad.destroy()
            return
        }
        loadedAd = ad
        ad.setAdInteractionListener(adListener)
        adListener?.onInterstitialLoaded()
    }

    override fun onError(error: AdError) {
        adListener?.onAdError(error)
    }
}
