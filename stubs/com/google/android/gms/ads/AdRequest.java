// Stand-in for the Google Mobile Ads SDK, which is an ad service and is not to be had here.
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
