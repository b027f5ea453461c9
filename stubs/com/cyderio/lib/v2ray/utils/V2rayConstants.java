// Stand-in for the VPN engine library's constants (see V2rayController).
package com.cyderio.lib.v2ray.utils;

public class V2rayConstants {
    public static final String V2RAY_SERVICE_STATICS_BROADCAST_INTENT = "V2RAY_SERVICE_STATICS_BROADCAST_INTENT";
    public static final String SERVICE_CONNECTION_STATE_BROADCAST_EXTRA = "CONNECTION_STATE";
    public static final String SERVICE_DURATION_BROADCAST_EXTRA = "DURATION";
    public static final String SERVICE_UPLOAD_SPEED_BROADCAST_EXTRA = "UPLOAD_SPEED";
    public static final String SERVICE_DOWNLOAD_SPEED_BROADCAST_EXTRA = "DOWNLOAD_SPEED";

    public enum CONNECTION_STATES {
        CONNECTED, CONNECTING, DISCONNECTED
    }
}
