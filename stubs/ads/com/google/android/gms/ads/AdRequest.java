// Stand-in for the mobile ads SDK, which no registry here serves (README: "Stand-ins"). It serves no ads:
// nothing ever loads, so the app runs its own no-ad paths.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
