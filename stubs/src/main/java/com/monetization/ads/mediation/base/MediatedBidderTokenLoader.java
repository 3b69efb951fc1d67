// Stand-in for the mediation host API (the host program is not part of this project).
package com.monetization.ads.mediation.base;

import android.content.Context;
import java.util.Map;

/** An adapter that hands the host a bidder token. */
public interface MediatedBidderTokenLoader {
    void loadBidderToken(Context context, Map<String, String> extras, MediatedBidderTokenLoadListener listener);
}
