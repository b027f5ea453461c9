package com.cyderio.lucky.interfaces.fragments;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.cyderio.lucky.utils.network.ads.admob.AdmobInterstitialAds;

/**
 * Finishes the after-connect ad flow: whether an ad was skipped or shown, it clears the running
 * flag, marks the ads loaded and shows the connected state.
 */
class AfterConnectAdsListener implements AdmobInterstitialAds.InterstitialAdListener {
    final HomeFragment homeFragment;

    AfterConnectAdsListener(HomeFragment fragment) {
        homeFragment = fragment;
    }

    @Override
    public void onInterstitialAdLoaded(boolean showAd, InterstitialAd mInterstitialAd) {
        Activity activity = homeFragment.mActivity.get();
        // Nothing happens if the activity is gone, so the running flag stays set until another
        // path clears it.
        if (activity != null) {
            homeFragment.processDialog.dismiss();
            if (showAd) {
                mInterstitialAd.show(activity);
            } else {
                homeFragment.isAfterConnectAdsOnRun.set(false);
                homeFragment.isAfterConnectAdsLoaded = true;
                homeFragment.setFragmentState(HomeFragment.VPN_CONNECTED, "Connected");
            }
        }

    }

    @Override
    public void onInterstitialAdShowDone() {
        homeFragment.isAfterConnectAdsOnRun.set(false);
        homeFragment.isAfterConnectAdsLoaded = true;
        homeFragment.setFragmentState(HomeFragment.VPN_CONNECTED, "Connected");
    }
}
