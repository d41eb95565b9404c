// Stand-in for the mobile ads SDK, which no registry here serves (README: "Stand-ins"). It serves no ads:
// nothing ever loads, so the app runs its own no-ad paths.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
