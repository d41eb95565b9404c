// Stand-in for the mobile ads SDK, which no registry here serves (README: "Stand-ins"). It serves no ads:
// nothing ever loads, so the app runs its own no-ad paths.
package com.google.android.gms.ads.reward;

/** What a watched video earns; no video plays here, so none is ever handed out. */
public interface RewardItem {
}
