// Stand-in for the ad SDK (an ad service that cannot be had here): what a full-screen ad reports.
package com.google.android.gms.ads;

public class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
