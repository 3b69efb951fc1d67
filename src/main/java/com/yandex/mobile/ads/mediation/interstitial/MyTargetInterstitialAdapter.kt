/*
 * Adapts a network interstitial ad to the mediation interstitial contract, with bidder tokens and
 * adapter info taken from injected providers. loadInterstitial parses the extras and needs a slot
 * id. It then creates the load listener, applies privacy settings, builds and configures an
 * InterstitialAd, and starts a bid or plain load. isLoaded asks the stored listener,
 * showInterstitial uses the stored ad, and onInvalidate detaches and destroys that ad.
 */
package com.yandex.mobile.ads.mediation.interstitial

import android.app.Activity
import android.content.Context
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.monetization.ads.mediation.interstitial.MediatedInterstitialAdapter
import com.my.target.ads.InterstitialAd
import com.yandex.mobile.ads.mediation.mytarget.MyTargetAdListener
import com.yandex.mobile.ads.mediation.mytarget.MyTargetAdListenerFactory
import com.yandex.mobile.ads.mediation.mytarget.MyTargetAdapterInfoProvider
import com.yandex.mobile.ads.mediation.mytarget.MyTargetBidderTokenProvider
import com.yandex.mobile.ads.mediation.mytarget.MyTargetDataParser
import com.yandex.mobile.ads.mediation.mytarget.MyTargetDataParserFactory
import com.yandex.mobile.ads.mediation.mytarget.MyTargetErrorConverter
import com.yandex.mobile.ads.mediation.mytarget.MyTargetInterstitialAdFactory
import com.yandex.mobile.ads.mediation.mytarget.MyTargetPrivacyConfigurator
import com.yandex.mobile.ads.mediation.mytarget.MyTargetRequestParametersConfigurator
import com.yandex.mobile.ads.mediation.mytarget.MyTargetRequestParametersConfiguratorFactory

class MyTargetInterstitialAdapter @JvmOverloads constructor(
    private val myTargetAdapterErrorConverter: MyTargetErrorConverter = MyTargetErrorConverter(),
    private val myTargetPrivacyConfigurator: MyTargetPrivacyConfigurator = MyTargetPrivacyConfigurator(),
    private val adapterInfoProvider: MyTargetAdapterInfoProvider = MyTargetAdapterInfoProvider(),
    private val bidderTokenProvider: MyTargetBidderTokenProvider = MyTargetBidderTokenProvider(),
    private val dataParserFactory: MyTargetDataParserFactory = MyTargetDataParserFactory(),
    private val requestParametersConfiguratorFactory: MyTargetRequestParametersConfiguratorFactory =
        MyTargetRequestParametersConfiguratorFactory(),
    private val interstitialAdFactory: MyTargetInterstitialAdFactory =
        MyTargetInterstitialAdFactory(),
    private val interstitialAdListenerFactory: MyTargetAdListenerFactory =
        MyTargetAdListenerFactory(),
) : MediatedInterstitialAdapter(), MediatedBidderTokenLoader {

    private var interstitialAd: InterstitialAd? = null
    private var adListener: MyTargetAdListener? = null

    override fun getAdapterInfo(): MediatedAdapterInfo = adapterInfoProvider.adapterInfo

    override fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener,
    ): Unit = bidderTokenProvider.loadBidderToken(context, listener, null)

    override fun isLoaded(): Boolean {
        // A null listener, as before the first successful parse or after onInvalidate, reports
        // false.
        return adListener?.isAdLoaded() ?: false
    }

    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    override fun loadInterstitial(
        context: Context,
        listener: MediatedInterstitialAdapter.MediatedInterstitialAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>,
    ) {
        // Parser construction is inside the try as well, so a throw from any step below is
        // reported through the listener.
        try {
            val dataParser = MyTargetDataParser(localExtras, serverExtras)
            val slotId = dataParser.slotId
            // Without a slot id the load fails and neither field changes, so a previously loaded
            // ad stays in place.
            if (slotId == null) {
                listener.onInterstitialFailedToLoad(
                    MediatedAdRequestError(
                        2,
                        "Invalid ad request parameters",
                    ),
                )
            } else {
                // The listener is created first, so it can be set on the ad before either load
                // call starts.
                adListener = MyTargetAdListener(listener, myTargetAdapterErrorConverter)
                myTargetPrivacyConfigurator.updatePrivacy(dataParser)
                val requestParametersConfigurator = MyTargetRequestParametersConfigurator(dataParser)
                interstitialAd = InterstitialAd(slotId, context).apply {
                    useExoPlayer(false)
                    setListener(adListener)
                    // customParams belongs to the new ad, so parameters from the parsed data are
                    // written into this request only.
                    requestParametersConfigurator.updateRequestParameters(customParams)
                    // A non-null bid payload is loaded with loadFromBid; a null payload falls
                    // through the elvis operator to the plain load().
                    dataParser.bidPayload?.let { loadFromBid(it) } ?: load()
                }
            }
        } catch (throwable: Throwable) {
            listener.onInterstitialFailedToLoad(
                MediatedAdRequestError(
                    1,
                    throwable.message ?: "Unknown reason",
                ),
            )
        }
    }

    override fun showInterstitial(activity: Activity) {
        interstitialAd?.show(activity)
    }

    override fun onInvalidate() {
        // The listener is cleared first so isLoaded turns false, and the ad loses its listener
        // before destroy.
        adListener = null
        interstitialAd?.run {
            setListener(null)
            destroy()
        }
    }
}
