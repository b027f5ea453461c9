package com.cyderio.lucky.utils.network.ads.admob;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Ads preloaded for the home screen: the before-connect interstitial and the native ad.
 */
public class AdmobWrapper {
    /**
     * Null when nothing is preloaded; HomeFragmentTest sets an instance to take the before-connect
     * ad path.
     */
    public static InterstitialAd interstitialAdBFC;
    public static AdmobNativeAds admobNativeAds;
    public static NativeAd nativeAds;
}
