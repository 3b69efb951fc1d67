// Stand-in for the Bigo Ads SDK (ad service, not rebuilt): loaders that answer at once on the caller's thread.
package sg.bigo.ads.api

import android.content.Context
import sg.bigo.ads.BigoAdSdk

/**
 * Loads an ad built from the request, or reports an [AdError] when the SDK has not started or the
 * slot id is blank.
 */
abstract class AdLoader<R : AdRequest, T>(private val listener: AdLoadListener<T>?) {

    /**
     * Builds the ad from the request alone and answers before returning, with no network fetch,
     * unlike the Bigo Ads SDK, which requests the ad from its servers.
     */
    fun loadAd(request: R) {
        val listener = listener ?: return
        val context = BigoAdSdk.context
        when {
            context == null ->
                listener.onError(AdError(AdError.ERROR_CODE_UNINITIALIZED, "SDK is not initialized"))
            request.slotId.isBlank() ->
                listener.onError(AdError(AdError.ERROR_CODE_INVALID_REQUEST, "Invalid slot id: '${request.slotId}'"))
            else -> listener.onAdLoaded(createAd(context, request))
        }
    }

    protected abstract fun createAd(context: Context, request: R): T

    open class Builder<T, L>(private val create: (AdLoadListener<T>?) -> L) {
        private var listener: AdLoadListener<T>? = null

        fun withAdLoadListener(listener: AdLoadListener<T>) = apply { this.listener = listener }

        fun build(): L = create(listener)
    }
}

class BannerAdLoader(listener: AdLoadListener<BannerAd>?) : AdLoader<BannerAdRequest, BannerAd>(listener) {
    override fun createAd(context: Context, request: BannerAdRequest) =
        BannerAd(context, request.slotId, request.bid, request.adSizes.firstOrNull() ?: AdSize.BANNER)

    class Builder : AdLoader.Builder<BannerAd, BannerAdLoader>(::BannerAdLoader)
}

class InterstitialAdLoader(listener: AdLoadListener<InterstitialAd>?) :
    AdLoader<InterstitialAdRequest, InterstitialAd>(listener) {
    override fun createAd(context: Context, request: InterstitialAdRequest) = InterstitialAd(request.slotId, request.bid)

    class Builder : AdLoader.Builder<InterstitialAd, InterstitialAdLoader>(::InterstitialAdLoader)
}

class RewardVideoAdLoader(listener: AdLoadListener<RewardVideoAd>?) :
    AdLoader<RewardVideoAdRequest, RewardVideoAd>(listener) {
    override fun createAd(context: Context, request: RewardVideoAdRequest) = RewardVideoAd(request.slotId, request.bid)

    class Builder : AdLoader.Builder<RewardVideoAd, RewardVideoAdLoader>(::RewardVideoAdLoader)
}

class NativeAdLoader(listener: AdLoadListener<NativeAd>?) : AdLoader<NativeAdRequest, NativeAd>(listener) {
    override fun createAd(context: Context, request: NativeAdRequest) = NativeAd(request.slotId, request.bid)

    class Builder : AdLoader.Builder<NativeAd, NativeAdLoader>(::NativeAdLoader)
}
