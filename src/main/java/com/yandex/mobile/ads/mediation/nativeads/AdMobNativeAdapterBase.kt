/*
 * Subclasses choose the Google network and decide how to use the loader the base builds. The host
 * calls the four-argument loadAd, which hands the server extras to parseAndLoad. When parseAndLoad
 * runs its block, the block builds and stores a new SDK loader and then calls the abstract loadAd
 * with the parser. nativeAdLoader is the only state the base and the subclass share.
 */
package com.yandex.mobile.ads.mediation.nativeads

import android.content.Context
import com.google.android.gms.ads.nativead.AdLoader
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapter
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener
import com.yandex.mobile.ads.mediation.google.AdListenerFactory
import com.yandex.mobile.ads.mediation.google.AdLoadedListenerFactory
import com.yandex.mobile.ads.mediation.google.DataParserFactory
import com.yandex.mobile.ads.mediation.google.ErrorConverter
import com.yandex.mobile.ads.mediation.google.GoogleInfoProvider
import com.yandex.mobile.ads.mediation.google.GoogleMediationNetwork
import com.yandex.mobile.ads.mediation.google.MediatedAdAssetsCreator
import com.yandex.mobile.ads.mediation.google.MediationDataParser
import com.yandex.mobile.ads.mediation.google.NativeAdLoaderFactory
import com.yandex.mobile.ads.mediation.google.NativeAdOptionsFactory
import com.yandex.mobile.ads.mediation.google.parseAndLoad

/**
 * Host side of the Google native adapter: parses the extras, checks the ad unit id and builds the
 * SDK native loader, with listeners that answer the host, before the subclass's loadAd starts it.
 */
abstract class AdMobNativeAdapterBase(
    private val infoProvider: GoogleInfoProvider,
    private val errorConverter: ErrorConverter,
    private val dataParserFactory: DataParserFactory,
    private val mediatedAdAssetsCreator: MediatedAdAssetsCreator,
    private val adListenerFactory: AdListenerFactory,
    private val adLoadedListenerFactory: AdLoadedListenerFactory,
    nativeAdOptionsFactory: NativeAdOptionsFactory,
    private val nativeAdLoaderFactory: NativeAdLoaderFactory,
) : MediatedNativeAdapter() {

    /**
     * Replaced each time the block in loadAd runs; subclasses reach it only through
     * getNativeAdLoader.
     */
    private var nativeAdLoader: AdLoader? = null

    /**
     * Set by the subclass; getAdapterInfo uses it to choose which network's info is reported.
     */
    abstract val googleMediationNetwork: GoogleMediationNetwork

    /**
     * Runs only after nativeAdLoader has been set for this load, so an implementation can read it
     * through getNativeAdLoader and combine it with the parsed data.
     */
    abstract fun loadAd(mediationDataParser: MediationDataParser)

    /** The loader built by the current load, or null before one. */
    protected fun getNativeAdLoader(): AdLoader? = nativeAdLoader

    override fun getAdapterInfo() = infoProvider.getAdapterInfo(googleMediationNetwork)

    override fun loadAd(
        context: Context,
        listener: MediatedNativeAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        // parseAndLoad gets the host's onAdFailedToLoad as its failure callback and a block that
        // takes the parser and ad unit id. The loaded-ad listener gets the assets creator, the
        // event listener gets the error converter, and both get the host listener.
        dataParserFactory.parseAndLoad(serverExtras, errorConverter, listener::onAdFailedToLoad) { parser, adUnitId ->
            nativeAdLoader = nativeAdLoaderFactory.create(
                context,
                adUnitId,
                adLoadedListenerFactory.create(listener, mediatedAdAssetsCreator),
                adListenerFactory.create(listener, errorConverter),
            )
            // The loader must be assigned before this call, because the subclass's loadAd reads it
            // through getNativeAdLoader.
            loadAd(parser)
        }
    }
}
