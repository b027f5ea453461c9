package com.cyderio.lucky.utils.network.ads.admob;

import android.app.Activity;
import android.content.Context;

import com.cyderio.lucky.utils.network.ads.AdsServicesWrapper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.json.JSONObject;

/**
 * Loads the interstitial of a placement: without a token it reports at once that there is no ad
 * to show; else it reports the loaded ad, and the show done when the ad is dismissed.
 */
public class AdmobInterstitialAds {

    public interface InterstitialAdListener {
        void onInterstitialAdLoaded(boolean showAd, InterstitialAd mInterstitialAd);

        void onInterstitialAdShowDone();
    }

    public AdmobInterstitialAds(Context context, Activity activity, String placement, boolean isNative, InterstitialAdListener listener) {
        JSONObject token = AdsServicesWrapper.getToken(placement, isNative);
        // Reported at once, inside the constructor, with a null ad.
        if (token == null) {
            listener.onInterstitialAdLoaded(false, null);
            return;
        }
        // Only onAdLoaded is overridden, so a failed load calls neither listener method.
        InterstitialAd.load(context, token.optString("unit_id"), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // Set before the ad is handed over, so a dismissal is caught even when the
                // listener shows the ad at once.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        listener.onInterstitialAdShowDone();
                    }
                });
                listener.onInterstitialAdLoaded(true, interstitialAd);
            }
        });
    }
}
