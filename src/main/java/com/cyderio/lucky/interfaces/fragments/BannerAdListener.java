package com.cyderio.lucky.interfaces.fragments;

import com.cyderio.lucky.utils.network.ads.admob.AdmobBannerAds;

/**
 * Banner ad callbacks that do nothing; loading and showing need no follow-up on this screen.
 */
class BannerAdListener implements AdmobBannerAds.BannerAdListener {
    final HomeFragment homeFragment;

    BannerAdListener(HomeFragment fragment) {
        homeFragment = fragment;
    }

    @Override
    public void onBannerAdLoaded(boolean showAd) {
        //do nothing
    }

    @Override
    public void onBannerAdShowDone() {
        //do nothing
    }
}
