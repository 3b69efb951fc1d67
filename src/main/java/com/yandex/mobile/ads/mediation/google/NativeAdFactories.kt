package com.yandex.mobile.ads.mediation.google

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.AdLoader
import com.google.android.gms.ads.nativead.OnNativeAdLoadedListener
import com.monetization.ads.mediation.nativeads.MediatedNativeAdapterListener

/** Makes the SDK listener that passes a native load failure, click and impression on to the host. */
class AdListenerFactory {

    fun create(listener: MediatedNativeAdapterListener, errorConverter: ErrorConverter) = object : AdListener {
        override fun onAdFailedToLoad(error: LoadAdError) = listener.onAdFailedToLoad(errorConverter.convert(error))

        override fun onAdClicked() = listener.onAdClicked()

        override fun onAdImpression() = listener.onAdImpression()
    }
}

/** Makes the SDK listener that hands a loaded native ad, with its assets, to the host. */
class AdLoadedListenerFactory {

    fun create(listener: MediatedNativeAdapterListener, mediatedAdAssetsCreator: MediatedAdAssetsCreator) =
        OnNativeAdLoadedListener { nativeAd ->
            listener.onAdLoaded(GoogleMediatedNativeAd(nativeAd, mediatedAdAssetsCreator.createMediatedAdAssets(nativeAd)))
        }
}

class NativeAdLoaderFactory {

    fun create(context: Context, adUnitId: String, loadedListener: OnNativeAdLoadedListener, adListener: AdListener) =
        AdLoader(context, adUnitId, loadedListener, adListener)
}
