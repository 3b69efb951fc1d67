// Stand-in for the mediation host API (the host program is not part of this project).
package com.monetization.ads.mediation.banner;

import android.content.Context;
import android.view.View;
import com.monetization.ads.mediation.base.MediatedAdRequestError;
import com.monetization.ads.mediation.base.MediatedAdapterInfo;
import java.util.Map;

public abstract class MediatedBannerAdapter {

    public abstract void loadBanner(Context context, MediatedBannerAdapterListener listener,
            Map<String, Object> localExtras, Map<String, String> serverExtras);

    public abstract void onInvalidate();

    public MediatedAdapterInfo getAdapterInfo() { return new MediatedAdapterInfo.Builder().build(); }

    /** When true the host counts an impression itself once the banner is shown. */
    public boolean getShouldTrackImpressionAutomatically() { return true; }

    public interface MediatedBannerAdapterListener {
        void onAdLoaded(View view);

        void onAdFailedToLoad(MediatedAdRequestError error);

        void onAdClicked();

        void onAdImpression();
    }
}
