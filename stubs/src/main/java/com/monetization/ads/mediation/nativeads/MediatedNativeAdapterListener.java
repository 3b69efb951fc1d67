// Stand-in for the mediation host API (the host program is not part of this project).
package com.monetization.ads.mediation.nativeads;

import com.monetization.ads.mediation.base.MediatedAdRequestError;

public interface MediatedNativeAdapterListener {
    void onAdLoaded(MediatedNativeAd mediatedNativeAd);

    void onAdFailedToLoad(MediatedAdRequestError error);

    void onAdClicked();

    void onAdImpression();
}
