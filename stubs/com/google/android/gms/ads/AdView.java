// Stand-in for the ad SDK (an ad service that cannot be had here): a banner view that shows a
// plain placeholder for any unit id.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        setWidth((int) (adSize.width * density));
        setHeight((int) (adSize.height * density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Never fetches or fails; the SDK loads asynchronously over the network.
     */
    public void loadAd(AdRequest adRequest) {
        setText("Ad " + adUnitId);
    }
}
