// Stand-in for the mediation host API (the host program is not part of this project).
package com.monetization.ads.mediation.nativeads;

/** A loaded native ad: its assets, and its binding to the host's views. */
public interface MediatedNativeAd {
    MediatedNativeAdAssets getMediatedNativeAdAssets();

    void bindNativeAd(MediatedNativeAdViewProvider viewProvider);

    void unbindNativeAd(MediatedNativeAdViewProvider viewProvider);

    void destroy();
}
