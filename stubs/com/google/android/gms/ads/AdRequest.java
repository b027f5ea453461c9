// Stand-in for the ad SDK (an ad service that cannot be had here): a request for an ad.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
