// Stand-in for the ad SDK (an ad service that cannot be had here): a banner's size in dp.
package com.google.android.gms.ads;

public class AdSize {
    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
