/*
 * Connects AdMob rewarded ads to the shared BaseGoogleRewardedAdapter. The info provider, parser
 * factory, error handler and controller factory are passed through to the base class unchanged.
 * This subclass contributes only the ADMOB network tag and a load step that builds its request
 * with AdMobParamsConfigurator.
 */
package com.yandex.mobile.ads.mediation.rewarded

import android.content.Context
import com.google.android.gms.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.mediation.google.AdMobParamsConfigurator
import com.yandex.mobile.ads.mediation.google.BaseGoogleRewardedAdapter
import com.yandex.mobile.ads.mediation.google.DataParserFactory
import com.yandex.mobile.ads.mediation.google.GoogleErrorHandler
import com.yandex.mobile.ads.mediation.google.GoogleInfoProvider
import com.yandex.mobile.ads.mediation.google.GoogleMediationNetwork
import com.yandex.mobile.ads.mediation.google.MediationDataParser
import com.yandex.mobile.ads.mediation.google.RewardedAdController
import com.yandex.mobile.ads.mediation.google.RewardedAdControllerFactory

class AdMobRewardedAdapter @JvmOverloads constructor(
    infoProvider: GoogleInfoProvider = GoogleInfoProvider(),
    dataParserFactory: DataParserFactory = DataParserFactory(),
    errorHandler: GoogleErrorHandler = GoogleErrorHandler(),
    adControllerFactory: RewardedAdControllerFactory = RewardedAdControllerFactory(),
    private val paramsConfigurator: AdMobParamsConfigurator = AdMobParamsConfigurator(),
) : BaseGoogleRewardedAdapter(
    infoProvider,
    dataParserFactory,
    errorHandler,
    adControllerFactory
) {
    /**
     * Tags this adapter as ADMOB; apart from the configurator type, this is the only difference
     * from the Ad Manager variant.
     */
    override val googleMediationNetwork: GoogleMediationNetwork = GoogleMediationNetwork.ADMOB

    override fun loadAd(
        mediationDataParser: MediationDataParser,
        context: Context,
        adUnitId: String,
        rewardedAdController: RewardedAdController
    ) {
        // The request is built from the parsed mediation data on every load, and the controller
        // receives the Google SDK's load callback.
        RewardedAd.load(
            context,
            adUnitId,
            paramsConfigurator.createAdRequest(mediationDataParser),
            rewardedAdController
        )
    }
}
