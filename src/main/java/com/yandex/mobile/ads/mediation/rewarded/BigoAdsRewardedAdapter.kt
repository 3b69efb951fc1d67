/*
 * Adapts the Bigo SDK's reward-video loading to the mediated rewarded-adapter contract.
 * loadRewardedAd parses the extras, applies GDPR consent when present, checks that app and slot
 * IDs exist, then builds a request with an optional bid and loads it, initializing the SDK first
 * if needed. The adapter is itself the SDK load listener: onAdLoaded stores the ad and attaches
 * the BigoRewardedListener made for that load, and onError forwards to that listener.
 * rewardVideoAd and rewardedListener are the shared state, set by loading and cleared together by
 * onInvalidate. Bidder tokens are delegated to BigoBidderTokenLoader, which shares this adapter's
 * initializer and parser factory.
 */
package com.yandex.mobile.ads.mediation.rewarded

import android.app.Activity
import android.content.Context
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapter
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.yandex.mobile.ads.mediation.bigoads.BigoAdapterInfoProvider
import com.yandex.mobile.ads.mediation.bigoads.BigoBidderTokenLoader
import com.yandex.mobile.ads.mediation.bigoads.BigoDataParser
import com.yandex.mobile.ads.mediation.bigoads.BigoErrorFactory
import com.yandex.mobile.ads.mediation.bigoads.BigoLoaderFactory
import com.yandex.mobile.ads.mediation.bigoads.BigoPrivacyConfigurator
import com.yandex.mobile.ads.mediation.bigoads.BigoRequestFactory
import com.yandex.mobile.ads.mediation.bigoads.BigoRewardedListener
import com.yandex.mobile.ads.mediation.bigoads.BigoSdkInitializer
import sg.bigo.ads.BigoAdSdk
import sg.bigo.ads.ConsentOptions
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdLoadListener
import sg.bigo.ads.api.RewardVideoAd
import sg.bigo.ads.api.RewardVideoAdLoader
import sg.bigo.ads.api.RewardVideoAdRequest

class BigoAdsRewardedAdapter(
    private val adapterInfoProvider: BigoAdapterInfoProvider = BigoAdapterInfoProvider(),
    private val errorFactory: BigoErrorFactory = BigoErrorFactory(),
    private val initializer: BigoSdkInitializer = BigoSdkInitializer(),
    private val requestFactory: BigoRequestFactory = BigoRequestFactory(),
    private val loaderFactory: BigoLoaderFactory = BigoLoaderFactory(),
    private val dataParserFactory: BigoDataParser.BigoDataParserFactory = BigoDataParser.BigoDataParserFactory(),
    private val bidderTokenLoader: BigoBidderTokenLoader = BigoBidderTokenLoader(
        initializer = initializer,
        dataParserFactory = dataParserFactory
    ),
    private val privacyConfigurator: BigoPrivacyConfigurator = BigoPrivacyConfigurator(),
) : MediatedRewardedAdapter(), AdLoadListener<RewardVideoAd>, MediatedBidderTokenLoader {

    private var rewardVideoAd: RewardVideoAd? = null
    private var rewardedListener: BigoRewardedListener? = null

    /**
     * Returning false tells the base adapter not to record impressions on its own.
     */
    override fun getShouldTrackImpressionAutomatically(): Boolean = false

    override fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener
    ) {
        bidderTokenLoader.loadBidderToken(context, extras, listener, null)
    }

    override fun loadRewardedAd(
        context: Context,
        mediatedRewardedAdapterListener: MediatedRewardedAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        // Any throwable from parsing, consent or request setup becomes a load failure with code 1
        // and the exception message, or "Unknown reason" when the message is null.
        try {
            val dataParser = BigoDataParser(localExtras, serverExtras, 0)
            // Consent is pushed to the SDK only when the parser yields a value; a null leaves the
            // SDK's current consent untouched.
            dataParser.getUserConsent()?.let { gdprConsent ->
                BigoAdSdk.setUserConsent(context, ConsentOptions.GDPR, gdprConsent)
            }
            val identifiers = dataParser.getSlotInfo()
            val bid = dataParser.getBid()
            val appId = identifiers?.appId
            val slotId = identifiers?.slotId

            // A new listener replaces the previous one on every load, before validation, so
            // isLoaded reflects this load even when it fails validation.
            rewardedListener = BigoRewardedListener(mediatedRewardedAdapterListener, errorFactory)

            when {
                // Both IDs must be non-null and non-empty; for example appId "" with any slotId
                // fails with the invalid-parameters error built from the identifiers, which may be
                // null, and no SDK call is made.
                appId.isNullOrEmpty() || slotId.isNullOrEmpty() -> {
                    mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                        errorFactory.createInvalidParametersError(identifiers)
                    )
                }
                else -> loadAd(context = context, appId = appId, slotId = slotId, bid = bid)
            }
        } catch (error: Throwable) {
            mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                MediatedAdRequestError(1, error.message ?: "Unknown reason")
            )
        }
    }

    override fun getAdapterInfo(): MediatedAdapterInfo {
        return adapterInfoProvider.getAdapterInfo()
    }

    override fun isLoaded(): Boolean {
        // With no listener, before any load or after onInvalidate, the ad counts as not loaded.
        return rewardedListener?.isLoaded() ?: false
    }

    override fun showRewardedAd(activity: Activity) {
        // The show call does nothing when the listener reports not loaded or no ad has been
        // stored.
        if (isLoaded()) rewardVideoAd?.show(activity)
    }

    override fun onInvalidate() {
        // Destroy the SDK ad before dropping references. Later load callbacks then find a null
        // listener, and their ads are destroyed.
        rewardVideoAd?.destroy()
        rewardVideoAd = null
        rewardedListener = null
    }

    override fun onAdLoaded(ad: RewardVideoAd) {
        if (rewardedListener == null) {
            // An ad that loads after onInvalidate is destroyed at once.
            ad.destroy()
            return
        }
        // The ad is stored and wired to the listener before loaded is reported, so a show
        // triggered by that report finds the ad and its interaction events reach the same
        // listener.
        rewardVideoAd = ad
        ad.setAdInteractionListener(rewardedListener)
        rewardedListener?.onAdLoaded()
    }

    override fun onError(error: AdError) {
        // Errors arriving after onInvalidate are dropped because the listener is null.
        rewardedListener?.onAdError(error)
    }

    private fun loadAd(
        context: Context,
        appId: String,
        slotId: String,
        bid: String?
    ) {
        // Passing this adapter as the load listener routes results to onAdLoaded and onError.
        val adLoader = RewardVideoAdLoader.Builder()
            .withAdLoadListener(this)
            .build()
        val requestBuilder = RewardVideoAdRequest.Builder().withSlotId(slotId)
        // A null or empty bid leaves the request without one.
        if (!bid.isNullOrEmpty()) {
            requestBuilder.withBid(bid)
        }
        val adRequest: RewardVideoAdRequest = requestBuilder.build()
        // When the SDK is not yet initialized, initialization runs first and the load starts only
        // in its completion callback.
        if (BigoAdSdk.isInitialized()) {
            adLoader.loadAd(adRequest)
        } else {
            initializer.initialize(
                context = context,
                appId = appId,
                listener = BigoAdSdk.InitListener {
                    adLoader.loadAd(adRequest)
                }
            )
        }
    }
}
