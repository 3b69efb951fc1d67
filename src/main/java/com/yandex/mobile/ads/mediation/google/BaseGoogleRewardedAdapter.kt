/*
 * Runs a rewarded load through parseAndLoad and gives it the host's failure callback for parse
 * errors. On success it makes a new controller, stores it and passes it to the subclass's loadAd.
 * isLoaded, show and invalidate all act on that single stored controller, so they follow the
 * latest load.
 */
package com.yandex.mobile.ads.mediation.google

import android.app.Activity
import android.content.Context
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapter
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener

/**
 * Host side of the Google rewarded adapters: parses the extras, checks the ad unit id, makes the
 * controller that the subclass's loadAd loads into and keeps it for isLoaded, show and invalidate.
 */
abstract class BaseGoogleRewardedAdapter(
    private val infoProvider: GoogleInfoProvider,
    private val dataParserFactory: DataParserFactory,
    private val errorHandler: GoogleErrorHandler,
    private val adControllerFactory: RewardedAdControllerFactory,
) : MediatedRewardedAdapter() {

    private var rewardedAdController: RewardedAdController? = null

    abstract val googleMediationNetwork: GoogleMediationNetwork

    abstract fun loadAd(
        mediationDataParser: MediationDataParser,
        context: Context,
        adUnitId: String,
        rewardedAdController: RewardedAdController
    )

    override fun getAdapterInfo() = infoProvider.getAdapterInfo(googleMediationNetwork)

    /**
     * False before any load and after invalidate, because the controller is null then.
     */
    override fun isLoaded() = rewardedAdController?.isLoaded() ?: false

    override fun loadRewardedAd(
        context: Context,
        listener: MediatedRewardedAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        dataParserFactory.parseAndLoad(serverExtras, errorHandler, listener::onRewardedAdFailedToLoad) { parser, adUnitId ->
            val controller = adControllerFactory.create(listener, errorHandler)
            // Stored before loadAd runs, so isLoaded and show already reach this controller while
            // the SDK is still loading into it.
            rewardedAdController = controller
            loadAd(parser, context, adUnitId, controller)
        }
    }

    override fun showRewardedAd(activity: Activity) {
        rewardedAdController?.show(activity)
    }

    /**
     * Destroys the controller and then drops it. After this, show does nothing and isLoaded
     * returns false until the next load.
     */
    override fun onInvalidate() {
        rewardedAdController?.destroy()
        rewardedAdController = null
    }
}
