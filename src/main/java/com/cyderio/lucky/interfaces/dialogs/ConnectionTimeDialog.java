package com.cyderio.lucky.interfaces.dialogs;

import android.app.Activity;
import android.app.AlertDialog;

import com.cyderio.lib.v2ray.utils.Utilities;
import com.cyderio.lucky.utils.ServersUtils;
import com.cyderio.lucky.utils.network.ads.admob.AdmobInterstitialAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Offers connection time for watching an ad: mode 0 the boost ad, mode 1 the time-reward ad.
 * Once the ad is watched the time is added and the listener called.
 */
public class ConnectionTimeDialog {

    public interface ConnectionTimeListener {
        void onTimeAdded();
    }

    public ConnectionTimeDialog(Activity activity, int mode, ConnectionTimeListener listener) {
        // Any mode other than 0 gives the time-reward placement.
        String placement = mode == 0 ? "boost_speed_ads" : "full_add_time_reward";
        new AlertDialog.Builder(activity)
                .setMessage("Watch an ad to add an hour of connection time.")
                .setPositiveButton("Watch ad", (dialog, which) ->
                        new AdmobInterstitialAds(activity, activity, placement, false, new AdmobInterstitialAds.InterstitialAdListener() {
                            @Override
                            public void onInterstitialAdLoaded(boolean showAd, InterstitialAd mInterstitialAd) {
                                // showAd is false when the placement has no token; then no ad
                                // shows and no time is added.
                                if (showAd) {
                                    mInterstitialAd.show(activity);
                                }
                            }

                            @Override
                            public void onInterstitialAdShowDone() {
                                // Adds 3600 seconds per watched ad. Runs only once the ad is
                                // dismissed, so a closed dialog or an unloaded ad adds nothing.
                                Utilities.CONNECTION_LIMITATION_TIME += ServersUtils.NORMAL_CONNECTION_TIME_LIMIT;
                                listener.onTimeAdded();
                            }
                        }))
                .setNegativeButton("Cancel", null)
                .show();
    }
}
