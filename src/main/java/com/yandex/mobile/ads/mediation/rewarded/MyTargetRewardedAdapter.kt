/*
 * Loads and shows a rewarded ad for a slot id read from the request extras. A
 * MyTargetRewardedAdListener wraps the mediation listener and is stored, and isLoaded asks it
 * whether loading succeeded. Before the ad is built, privacy settings are applied and the parsed
 * data is turned into request parameters. The ad is then loaded from a bid payload if one exists,
 * or loaded normally if not. onInvalidate detaches the listener and destroys the ad.
 */
package com.yandex.mobile.ads.mediation.rewarded

import android.app.Activity
import android.content.Context
import com.my.target.ads.RewardedAd
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapter
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener
import com.yandex.mobile.ads.mediation.mytarget.MyTargetAdapterInfoProvider
import com.yandex.mobile.ads.mediation.mytarget.MyTargetBidderTokenProvider
import com.yandex.mobile.ads.mediation.mytarget.MyTargetDataParser
import com.yandex.mobile.ads.mediation.mytarget.MyTargetDataParserFactory
import com.yandex.mobile.ads.mediation.mytarget.MyTargetErrorConverter
import com.yandex.mobile.ads.mediation.mytarget.MyTargetPrivacyConfigurator
import com.yandex.mobile.ads.mediation.mytarget.MyTargetRequestParametersConfigurator
import com.yandex.mobile.ads.mediation.mytarget.MyTargetRequestParametersConfiguratorFactory
import com.yandex.mobile.ads.mediation.mytarget.MyTargetRewardedAdFactory
import com.yandex.mobile.ads.mediation.mytarget.MyTargetRewardedAdListener
import com.yandex.mobile.ads.mediation.mytarget.MyTargetRewardedAdListenerFactory

class MyTargetRewardedAdapter @JvmOverloads constructor(
    private val myTargetAdapterErrorConverter: MyTargetErrorConverter = MyTargetErrorConverter(),
    private val myTargetPrivacyConfigurator: MyTargetPrivacyConfigurator = MyTargetPrivacyConfigurator(),
    private val adapterInfoProvider: MyTargetAdapterInfoProvider = MyTargetAdapterInfoProvider(),
    private val bidderTokenProvider: MyTargetBidderTokenProvider = MyTargetBidderTokenProvider(),
    private val dataParserFactory: MyTargetDataParserFactory = MyTargetDataParserFactory(),
    private val requestParametersConfiguratorFactory: MyTargetRequestParametersConfiguratorFactory =
        MyTargetRequestParametersConfiguratorFactory(),
    private val rewardedAdFactory: MyTargetRewardedAdFactory = MyTargetRewardedAdFactory(),
    private val rewardedAdListenerFactory: MyTargetRewardedAdListenerFactory = MyTargetRewardedAdListenerFactory(),
) : MediatedRewardedAdapter(), MediatedBidderTokenLoader {

    /**
     * Set on each load that has a slot id. showRewardedAd and onInvalidate act on it.
     */
    private var rewardedAd: RewardedAd? = null
    /**
     * isLoaded reads this field, so clearing it makes the adapter report that no ad is loaded.
     */
    private var rewardedAdListener: MyTargetRewardedAdListener? = null

    override fun getAdapterInfo(): MediatedAdapterInfo {
        return adapterInfoProvider.adapterInfo
    }

    override fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener,
    ) {
        // The extras are not used, and null is passed as the third argument.
        bidderTokenProvider.loadBidderToken(context, listener, null)
    }

    override fun loadRewardedAd(
        context: Context,
        mediatedRewardedAdapterListener: MediatedRewardedAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>,
    ) {
        // A Throwable thrown here is reported with code 1. A missing slot id is reported with code
        // 2.
        try {
            val dataParser = MyTargetDataParser(localExtras, serverExtras)
            val slotId = dataParser.slotId

            if (slotId != null) {
                // The listener is created and stored before the ad exists, so it can be attached
                // before the load starts.
                rewardedAdListener = MyTargetRewardedAdListener(
                    mediatedRewardedAdapterListener,
                    myTargetAdapterErrorConverter
                )

                // Privacy is applied before the ad is constructed and loaded.
                myTargetPrivacyConfigurator.updatePrivacy(dataParser)
                val requestParametersConfigurator = MyTargetRequestParametersConfigurator(dataParser)

                rewardedAd = RewardedAd(
                    slotId,
                    context
                ).apply {
                    useExoPlayer(false)
                    // The listener is attached before either load call, so it receives the result
                    // of the load.
                    listener = rewardedAdListener
                    // Request parameters are written into the new ad's customParams before the
                    // load starts.
                    requestParametersConfigurator.updateRequestParameters(customParams)

                    // loadFromBid runs when a bid payload is present. load() runs only when
                    // bidPayload is null.
                    dataParser.bidPayload?.let {
                        loadFromBid(it)
                    } ?: load()
                }
            } else {
                mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                    MediatedAdRequestError(
                        2,
                        "Invalid ad request parameters"
                    )
                )
            }
        } catch (throwable: Throwable) {
            mediatedRewardedAdapterListener.onRewardedAdFailedToLoad(
                MediatedAdRequestError(
                    1,
                    throwable.message ?: "Unknown reason",
                )
            )
        }
    }

    override fun showRewardedAd(activity: Activity) {
        // Does nothing if no ad has been created.
        rewardedAd?.show(activity)
    }

    override fun onInvalidate() {
        rewardedAdListener = null

        // The ad's listener is cleared before destroy, so any later event from this ad has no
        // listener to reach.
        rewardedAd?.apply {
            listener = null
            destroy()
        }
    }

    override fun isLoaded(): Boolean {
        // False when no load has started, or after onInvalidate has cleared the listener.
        return rewardedAdListener?.isLoaded ?: false
    }
}
