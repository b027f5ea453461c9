// Stand-in for the ad SDK (an ad service that cannot be had here): a loaded native ad.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public abstract String getHeadline();
}
