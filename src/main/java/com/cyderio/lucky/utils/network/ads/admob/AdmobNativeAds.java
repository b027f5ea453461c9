package com.cyderio.lucky.utils.network.ads.admob;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdmobNativeAds {

    /**
     * Shows the native ad's text in the holder.
     */
    public static void populateUnifiedNativeAdView(Activity activity, NativeAd nativeAd, FrameLayout holder) {
        TextView headline = new TextView(activity);
        headline.setText(nativeAd.getHeadline());
        // Clears the holder first, so repeated calls leave one headline instead of a stack.
        holder.removeAllViews();
        holder.addView(headline);
    }
}
