// Stand-in for the mediation host API (the host program is not part of this project).
package com.monetization.ads.mediation.nativeads;

import android.content.Context;
import com.monetization.ads.mediation.base.MediatedAdapterInfo;
import java.util.Map;

public abstract class MediatedNativeAdapter {

    public abstract void loadAd(Context context, MediatedNativeAdapterListener listener,
            Map<String, Object> localExtras, Map<String, String> serverExtras);

    public MediatedAdapterInfo getAdapterInfo() { return new MediatedAdapterInfo.Builder().build(); }

    /** When true the host counts an impression itself once the ad is shown. */
    public boolean getShouldTrackImpressionAutomatically() { return true; }
}
