package com.yandex.mobile.ads.mediation.banner

import com.monetization.ads.mediation.banner.MediatedBannerAdapter
import com.monetization.ads.mediation.base.MediatedAdRequestError
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds

/** Loads the adapter's banner once the SDK is initialized, or reports the init failure (code 1). */
class UnityAdsBannerLoadListener(
    private val adapter: UnityAdsBannerAdapter,
    private val listener: MediatedBannerAdapter.MediatedBannerAdapterListener
) : IUnityAdsInitializationListener {

    override fun onInitializationComplete() {
        adapter.bannerView?.load()
    }

    override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError, message: String) =
        listener.onAdFailedToLoad(MediatedAdRequestError(1, message))
}
