// Stand-in for the ad SDK (an ad service that cannot be had here): an ad's failure.
package com.google.android.gms.ads;

/**
 * No code or message, unlike the SDK's.
 */
public class AdError {
}
