// Stand-in for the mediation host API (the host program is not part of this project).
package com.monetization.ads.mediation.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The host's views that a native ad binds to: the ad's container and one view an asset (any may be null). */
public final class MediatedNativeAdViewProvider {
    private final View nativeAdView;
    private final TextView titleView;
    private final TextView bodyView;
    private final TextView callToActionView;
    private final TextView sponsoredView;
    private final TextView warningView;
    private final ImageView iconView;
    private final ImageView mediaView;

    public MediatedNativeAdViewProvider(View nativeAdView, TextView titleView, TextView bodyView,
            TextView callToActionView, TextView sponsoredView, TextView warningView,
            ImageView iconView, ImageView mediaView) {
        this.nativeAdView = nativeAdView;
        this.titleView = titleView;
        this.bodyView = bodyView;
        this.callToActionView = callToActionView;
        this.sponsoredView = sponsoredView;
        this.warningView = warningView;
        this.iconView = iconView;
        this.mediaView = mediaView;
    }

    public View getNativeAdView() { return nativeAdView; }

    public TextView getTitleView() { return titleView; }

    public TextView getBodyView() { return bodyView; }

    public TextView getCallToActionView() { return callToActionView; }

    public TextView getSponsoredView() { return sponsoredView; }

    public TextView getWarningView() { return warningView; }

    public ImageView getIconView() { return iconView; }

    public ImageView getMediaView() { return mediaView; }
}
