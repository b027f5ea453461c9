// Stand-in for the VPN engine library's utilities (see V2rayController).
package com.cyderio.lib.v2ray.utils;

public class Utilities {
    /**
     * Seconds of connection left; the engine counts it down while connected and stops at 0.
     */
    public static int CONNECTION_LIMITATION_TIME = 0;
}
