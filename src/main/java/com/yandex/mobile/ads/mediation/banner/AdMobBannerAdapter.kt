/*
 * Builds an AdMob banner for the mediation layer in the same way as the Ad Manager adapter, but
 * with AdView and AdMobParamsConfigurator. The base GoogleBannerAdapter receives the shared
 * collaborators, and loadAd creates the view. loadAd builds a request from the parsed data, sets
 * size and unit id, hooks up an AdViewListener, starts the load and hands back the view.
 */
package com.yandex.mobile.ads.mediation.banner

import android.content.Context
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.BaseAdView
import com.monetization.ads.mediation.banner.MediatedBannerAdapter
import com.yandex.mobile.ads.mediation.google.AdMobAdViewFactory
import com.yandex.mobile.ads.mediation.google.AdMobParamsConfigurator
import com.yandex.mobile.ads.mediation.google.AdSizeConfigurator
import com.yandex.mobile.ads.mediation.google.AdViewListener
import com.yandex.mobile.ads.mediation.google.DataParserFactory
import com.yandex.mobile.ads.mediation.google.ErrorConverter
import com.yandex.mobile.ads.mediation.google.GoogleBannerAdapter
import com.yandex.mobile.ads.mediation.google.GoogleInfoProvider
import com.yandex.mobile.ads.mediation.google.GoogleMediationNetwork
import com.yandex.mobile.ads.mediation.google.MediationDataParser
import com.yandex.mobile.ads.mediation.google.ViewListenerFactory

class AdMobBannerAdapter @JvmOverloads constructor(
    infoProvider: GoogleInfoProvider = GoogleInfoProvider(),
    sizeConfigurator: AdSizeConfigurator = AdSizeConfigurator(),
    dataParserFactory: DataParserFactory = DataParserFactory(),
    private val errorConverter: ErrorConverter = ErrorConverter(),
    private val viewListenerFactory: ViewListenerFactory = ViewListenerFactory(),
    private val paramsConfigurator: AdMobParamsConfigurator = AdMobParamsConfigurator(),
    private val adMobAdViewFactory: AdMobAdViewFactory = AdMobAdViewFactory(),
) : GoogleBannerAdapter(
    infoProvider,
    sizeConfigurator,
    dataParserFactory,
    errorConverter,
) {

    /**
     * Identifies this adapter to the base class as the ADMOB network.
     */
    override val googleMediationNetwork = GoogleMediationNetwork.ADMOB

    override fun loadAd(
        mediationDataParser: MediationDataParser,
        context: Context,
        adSize: AdSize,
        adUnitId: String,
        mediatedBannerAdapterListener: MediatedBannerAdapter.MediatedBannerAdapterListener
    ): BaseAdView {
        // Request parameters come only from mediationDataParser, so no view state is needed to
        // build them.
        val adRequest = paramsConfigurator.createAdRequest(mediationDataParser)

        return AdView(context).apply {
            this.adSize = adSize
            this.adUnitId = adUnitId
            // The listener is set before loadAd below so that load results are forwarded to
            // mediatedBannerAdapterListener, with errors converted by errorConverter.
            adListener = AdViewListener(this, errorConverter, mediatedBannerAdapterListener)
            // Here the receiver is the AdView, so this call goes to the view's loadAd(adRequest)
            // and not back into the adapter's override.
            loadAd(adRequest)
        }
    }
}
