/*
 * Connects Vungle to the mediation interstitial flow and also supplies bidder tokens.
 * loadInterstitial parses the request params and creates an InterstitialAd for the placement with
 * a VungleInterstitialListener attached. It then configures user data and starts VungleAds.init
 * with a VungleInitListener that carries this adapter, the request listener and the ad markup.
 * Only one such init listener is kept: a new load fails the pending one first, and onInvalidate
 * drops it along with the ad and the ad's listener. isLoaded and showInterstitial both rely on
 * canPlayAd of the current ad.
 */
package com.yandex.mobile.ads.mediation.interstitial

import android.app.Activity
import android.content.Context
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.vungle.ads.AdConfig
import com.vungle.ads.InterstitialAd
import com.vungle.ads.SdkAlreadyInitialized
import com.vungle.ads.VungleAds
import com.yandex.mobile.ads.mediation.vungle.BidderTokenProvider
import com.yandex.mobile.ads.mediation.vungle.ErrorFactory
import com.yandex.mobile.ads.mediation.vungle.VungleAdapterInfoProvider
import com.yandex.mobile.ads.mediation.vungle.VungleDataParser
import com.yandex.mobile.ads.mediation.vungle.VungleInterstitialListener
import com.yandex.mobile.ads.mediation.vungle.VungleUserDataConfigurator

/**
 * @suppress
 */
public class VungleInterstitialAdapter @JvmOverloads constructor(
    @JvmField internal val errorFactory: ErrorFactory = ErrorFactory(),
    private val adapterInfoProvider: VungleAdapterInfoProvider = VungleAdapterInfoProvider(),
    private val bidderTokenProvider: BidderTokenProvider = BidderTokenProvider(),
    private val userDataConfigurator : VungleUserDataConfigurator = VungleUserDataConfigurator(),
) : MediatedInterstitialAdapter(), MediatedBidderTokenLoader {
    /**
     * Replaced on each valid load and set to null by onInvalidate.
     */
    @JvmField
    internal var interstitialAd: InterstitialAd? = null
    private var adListener: VungleInterstitialListener? = null

    /**
     * Tracks at most one pending initialization at a time.
     */
    internal var initListener: VungleInitListener? = null

    /**
     * The adapter version is fixed; the network SDK version is read from VungleAds on each call.
     */
    override fun getAdapterInfo(): MediatedAdapterInfo {
        return MediatedAdapterInfo.Builder()
            .setAdapterVersion("7.1.0.3")
            .setNetworkName("vungle")
            .setNetworkSdkVersion(VungleAds.getSdkVersion())
            .build()
    }

    override fun isLoaded(): Boolean {
        return interstitialAd?.canPlayAd() ?: false
    }

    /**
     * Returning false tells the mediation base not to track impressions automatically for this
     * adapter.
     */
    override fun getShouldTrackImpressionAutomatically(): Boolean = false

    override fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener
    ) {
        // The extras are not used; the token load gets only the context and the listener, with
        // null as its third argument.
        bidderTokenProvider.loadToken(context, listener, null)
    }

    override fun loadInterstitial(
        context: Context,
        listener: MediatedInterstitialAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        try {
            val dataParser = VungleDataParser(localExtras, serverExtras)
            val params = dataParser.getRequestParams()

            // A null params result means the extras lacked required values, and the else branch
            // fails the request with code 2.
            if (params != null) {
                adListener = VungleInterstitialListener(listener, errorFactory)

                interstitialAd = InterstitialAd(context, params.placementId, AdConfig()).apply {
                    // Inside apply, a plain adListener names the ad's own property, so the
                    // adapter's field has to be qualified.
                    adListener = this@VungleInterstitialAdapter.adListener
                }

                userDataConfigurator.configure(dataParser)

                val appId = params.appId
                val adMarkup = dataParser.getAdMarkup()

                // A pending initialization is failed before a new one is started
                if (initListener != null) {
                    // The earlier request's listener gets an error that errorFactory builds from
                    // SdkAlreadyInitialized.
                    initListener!!.listener.onInterstitialFailedToLoad(errorFactory.createError(SdkAlreadyInitialized()))
                }
                // Carries this request's listener and ad markup. It is held until its init finishes,
                // the next load or onInvalidate.
                initListener = VungleInitListener(listener, this, adMarkup)
                VungleAds.init(context, appId, initListener!!)

            } else {
                listener.onInterstitialFailedToLoad(
                    MediatedAdRequestError(
                        2,
                        "Invalid ad request parameters"
                    )
                )
            }
        } catch (throwable: Throwable) {
            // Thrown errors go through errorFactory rather than getting a fixed code.
            listener.onInterstitialFailedToLoad(errorFactory.createError(throwable))
        }
    }

    override fun onInvalidate() {
        initListener = null
        if (interstitialAd != null) {
            // Detaching the listener stops further callbacks from this ad from reaching the
            // mediation listener.
            interstitialAd!!.adListener = null
        }
        interstitialAd = null
    }

    override fun showInterstitial(activity: Activity) {
        // Plays the ad only when canPlayAd is true; otherwise nothing happens.
        if (isLoaded()) {
            interstitialAd?.play()
        }
    }
}
