// Stand-in for the ad SDK (an ad service that cannot be had here): told when an interstitial loads.
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {

    public abstract void onAdLoaded(InterstitialAd interstitialAd);
}
