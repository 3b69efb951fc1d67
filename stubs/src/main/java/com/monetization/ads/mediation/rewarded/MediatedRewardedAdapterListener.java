// Stand-in for the mediation host API (the host program is not part of this project).
package com.monetization.ads.mediation.rewarded;

import com.monetization.ads.mediation.base.MediatedAdRequestError;

public interface MediatedRewardedAdapterListener {
    void onRewardedAdLoaded();

    void onRewardedAdFailedToLoad(MediatedAdRequestError error);

    void onRewardedAdShown();

    void onRewardedAdClicked();

    void onRewardedAdDismissed();

    /** A null reward means the reward that the host configured. */
    void onRewarded(MediatedReward reward);

    void onAdImpression();
}
