/*
 * Adapts AdMob native ads to the mediation flow: eight collaborators go straight to
 * AdMobNativeAdapterBase, and only the params configurator is kept here. When the base calls
 * loadAd with parsed mediation data, the configurator turns that data into an ad request, and the
 * request goes to the loader that the base supplies. Loading results are not handled in this
 * class.
 */
package com.yandex.mobile.ads.mediation.nativeads

import com.yandex.mobile.ads.mediation.google.AdListenerFactory
import com.yandex.mobile.ads.mediation.google.AdLoadedListenerFactory
import com.yandex.mobile.ads.mediation.google.AdMobParamsConfigurator
import com.yandex.mobile.ads.mediation.google.DataParserFactory
import com.yandex.mobile.ads.mediation.google.ErrorConverter
import com.yandex.mobile.ads.mediation.google.GoogleInfoProvider
import com.yandex.mobile.ads.mediation.google.GoogleMediationNetwork
import com.yandex.mobile.ads.mediation.google.MediatedAdAssetsCreator
import com.yandex.mobile.ads.mediation.google.MediationDataParser
import com.yandex.mobile.ads.mediation.google.NativeAdLoaderFactory
import com.yandex.mobile.ads.mediation.google.NativeAdOptionsFactory

class AdMobNativeAdapter @JvmOverloads constructor(
    infoProvider: GoogleInfoProvider = GoogleInfoProvider(),
    errorConverter: ErrorConverter = ErrorConverter(),
    dataParserFactory: DataParserFactory = DataParserFactory(),
    mediatedAdAssetsCreator: MediatedAdAssetsCreator = MediatedAdAssetsCreator(),
    adListenerFactory: AdListenerFactory = AdListenerFactory(),
    adLoadedListenerFactory: AdLoadedListenerFactory = AdLoadedListenerFactory(),
    nativeAdOptionsFactory: NativeAdOptionsFactory = NativeAdOptionsFactory(),
    nativeAdLoaderFactory: NativeAdLoaderFactory = NativeAdLoaderFactory(),
    private val paramsConfigurator: AdMobParamsConfigurator = AdMobParamsConfigurator(),
) : AdMobNativeAdapterBase(
    infoProvider,
    errorConverter,
    dataParserFactory,
    mediatedAdAssetsCreator,
    adListenerFactory,
    adLoadedListenerFactory,
    nativeAdOptionsFactory,
    nativeAdLoaderFactory
) {
    /**
     * Overrides the network that the base class declares, fixing it to ADMOB for every instance of
     * this adapter.
     */
    override val googleMediationNetwork = GoogleMediationNetwork.ADMOB
    override fun loadAd(mediationDataParser: MediationDataParser) {
        val adRequest = paramsConfigurator.createAdRequest(mediationDataParser)

        // Because of the safe call, a null loader drops the request here, and this method sends no
        // failure callback.
        getNativeAdLoader()?.loadAd(adRequest)
    }
}
