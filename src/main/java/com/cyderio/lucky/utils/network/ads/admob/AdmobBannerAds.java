package com.cyderio.lucky.utils.network.ads.admob;

import android.content.Context;
import android.widget.LinearLayout;

import com.cyderio.lucky.utils.network.ads.AdsServicesWrapper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONObject;

/**
 * Puts the banner ad of a placement into a layout when the placement has a token.
 */
public class AdmobBannerAds {

    public interface BannerAdListener {
        void onBannerAdLoaded(boolean showAd);

        void onBannerAdShowDone();
    }

    public AdmobBannerAds(Context context, LinearLayout adViewLayout, String placement, AdSize adSize, BannerAdListener listener) {
        JSONObject token = AdsServicesWrapper.getToken(placement, false);
        // Without a token the listener hears false and no view is added.
        if (token == null) {
            listener.onBannerAdLoaded(false);
            return;
        }
        AdView adView = new AdView(context);
        adView.setAdSize(adSize);
        adView.setAdUnitId(token.optString("unit_id"));
        adViewLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        // Reports true once the request is sent, before the ad has loaded. This class never calls
        // onBannerAdShowDone.
        listener.onBannerAdLoaded(true);
    }
}
