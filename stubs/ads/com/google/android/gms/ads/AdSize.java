// Stand-in for the mobile ads SDK, which no registry here serves (README: "Stand-ins"). It serves no ads:
// nothing ever loads, so the app runs its own no-ad paths.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width);
    }
}
