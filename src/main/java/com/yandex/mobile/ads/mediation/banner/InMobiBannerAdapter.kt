/*
 * Adapts InMobi banners to the mediated banner API and also serves bidder tokens. loadBanner
 * parses the extras into request params, maps them to init params and computes consent, then hands
 * control to the initializer. Only in its success callback does it apply age and consent settings,
 * create an InMobiBanner and pass it to bannerLoader with a listener that reports results back.
 * Each failure path, whether in parsing, mapping, SDK init or banner creation, ends in
 * onAdFailedToLoad with code 0. The banner is held only weakly, so onInvalidate destroys it only
 * while it still exists.
 */
package com.yandex.mobile.ads.mediation.banner

import android.content.Context
import com.inmobi.ads.InMobiBanner
import com.inmobi.sdk.InMobiSdk
import com.monetization.ads.mediation.banner.MediatedBannerAdapter
import com.monetization.ads.mediation.banner.MediatedBannerSize
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.yandex.mobile.ads.mediation.inmobi.InMobiAdapterInfoProvider
import com.yandex.mobile.ads.mediation.inmobi.InMobiBannerFactory
import com.yandex.mobile.ads.mediation.inmobi.InMobiBannerListener
import com.yandex.mobile.ads.mediation.inmobi.InMobiBannerLoader
import com.yandex.mobile.ads.mediation.inmobi.InMobiBidderTokenLoader
import com.yandex.mobile.ads.mediation.inmobi.InMobiDataParser
import com.yandex.mobile.ads.mediation.inmobi.InMobiErrorConverter
import com.yandex.mobile.ads.mediation.inmobi.InMobiInitializer
import com.yandex.mobile.ads.mediation.inmobi.InMobiPrivacyConfigurator
import com.yandex.mobile.ads.mediation.inmobi.InMobiRequestParamsMapper
import java.lang.ref.WeakReference

class InMobiBannerAdapter @JvmOverloads constructor(
    private val initializer: InMobiInitializer = InMobiInitializer(),
    private val bannerLoader: InMobiBannerLoader = InMobiBannerLoader(),
    internal val errorConverter: InMobiErrorConverter = InMobiErrorConverter(),
    private val adapterInfoProvider: InMobiAdapterInfoProvider = InMobiAdapterInfoProvider(),
    private val requestParamsMapper: InMobiRequestParamsMapper = InMobiRequestParamsMapper(),
    private val inMobiBannerFactory: InMobiBannerFactory = InMobiBannerFactory(),
    private val privacyConfigurator: InMobiPrivacyConfigurator = InMobiPrivacyConfigurator(),
    private val dataParser: InMobiDataParser = InMobiDataParser(),
    private val bidderTokenLoader: InMobiBidderTokenLoader = InMobiBidderTokenLoader(
        initializer = initializer,
        dataParser = dataParser
    )
) : MediatedBannerAdapter(), MediatedBidderTokenLoader {

    /**
     * Set only after bannerLoader.loadBanner returns without throwing; it is null before the first
     * load and after onInvalidate.
     */
    private var bannerReference: WeakReference<InMobiBanner>? = null

    /**
     * The network SDK version is read from InMobiSdk at call time rather than fixed in this
     * adapter.
     */
    override fun getAdapterInfo(): MediatedAdapterInfo =
        MediatedAdapterInfo.Builder()
            .setAdapterVersion("10.7.4.0")
            .setNetworkName("inmobi")
            .setNetworkSdkVersion(InMobiSdk.getVersion())
            .build()

    override fun loadBanner(
        context: Context,
        mediatedBannerAdapterListener: MediatedBannerAdapterListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        try {
            val requestParams = dataParser.parseRequestParams(localExtras, serverExtras)
            // A failed mapping throws here and is reported through the outer catch as a load
            // failure with code 0.
            val initParams = requestParamsMapper.mapBannerParams(requestParams).getOrThrow()
            val consent = privacyConfigurator.configure(requestParams)

            initializer.init(
                context = context,
                accountId = initParams.accountId,
                consent = consent,
                onSuccess = {
                    // Privacy settings can only be applied to an initialized SDK
                    if (InMobiSdk.isSDKInitialized()) {
                        // Each value is applied only when present, so a missing age or age flag
                        // leaves the SDK setting untouched.
                        requestParams.ageRestrictedUser?.let { InMobiSdk.setIsAgeRestricted(it) }
                        requestParams.userAge?.let { InMobiSdk.setAge(it.toInt()) }
                        InMobiSdk.setPartnerGDPRConsent(consent)
                    }

                    try {
                        // This inner try covers banner creation inside the success callback, so a
                        // throw there becomes a load failure even when the callback runs after
                        // loadBanner has returned.
                        val bannerListener = InMobiBannerListener(mediatedBannerAdapterListener, errorConverter)
                        val banner = InMobiBanner(context, initParams.placementId)
                        bannerLoader.loadBanner(banner, bannerListener, initParams)

                        // If creation or loading throws, this line is skipped and the reference
                        // keeps its earlier value.
                        bannerReference = WeakReference(banner)
                    } catch (ex: Exception) {
                        mediatedBannerAdapterListener.onAdFailedToLoad(MediatedAdRequestError(
                            0,
                            ex.message ?: "Unknown reason"
                        ))
                    }
                },
                onError = LoadErrorHandler(mediatedBannerAdapterListener, this)
            )
        } catch (throwable: Throwable) {
            // Throwable is caught, so Errors as well as Exceptions raised while parsing, mapping
            // or starting init are reported as failures.
            mediatedBannerAdapterListener.onAdFailedToLoad(MediatedAdRequestError(
                0,
                throwable.message ?: "Unknown reason"
            ))
        }
    }

    override fun loadBidderToken(
        context: Context,
        extras: Map<String, String>,
        listener: MediatedBidderTokenLoadListener
    ) {
        // A missing or non-numeric value gives null; for example width "320" with height "abc"
        // ends in "Invalid ad request parameters".
        val adWidth = extras["width"]?.toIntOrNull()
        val adHeight = extras["height"]?.toIntOrNull()
        // The is-checks act as null checks and smart-cast both sizes to Int.
        if (adWidth is Int && adHeight is Int) {
            val mediatedBannerSize = MediatedBannerSize(adWidth, adHeight)

            bidderTokenLoader.loadBidderToken(
                context,
                extras,
                listener,
                mediatedBannerSize
            )
        } else {
            listener.onBidderTokenFailedToLoad(
                "Invalid ad request parameters"
            )
        }
    }

    /**
     * Destroying only happens if the banner has not yet been collected; clearing and nulling make
     * a second call a no-op.
     */
    override fun onInvalidate() {
        bannerReference?.get()?.destroy()
        bannerReference?.clear()
        bannerReference = null
    }

    /**
     * Returning false means the mediation layer does not count impressions automatically for this
     * adapter.
     */
    override fun getShouldTrackImpressionAutomatically(): Boolean = false

    /**
     * Passed as onError to the initializer; it turns an init Error into a load failure with code
     * 0, using "Unknown reason" when the message is null.
     */
    private class LoadErrorHandler (
        private val listener: MediatedBannerAdapterListener,
        private val adapter: InMobiBannerAdapter
    ) : Function1<Error, Unit> {

        override fun invoke(error: Error) {
            listener.onAdFailedToLoad(MediatedAdRequestError(
                0,
                error.message ?: "Unknown reason"
            ))
        }

    }
}
