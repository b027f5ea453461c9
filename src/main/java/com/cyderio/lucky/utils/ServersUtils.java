package com.cyderio.lucky.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The servers of the app data, the selected one and the connection time limits (seconds).
 */
public class ServersUtils {
    /**
     * 60 * 60 = 3600 seconds, one hour; the middle limit is 1800.
     */
    public static final int NORMAL_CONNECTION_TIME_LIMIT = 60 * 60;
    public static final int MIDDLE_CONNECTION_TIME_LIMIT = 30 * 60;
    public static JSONObject SELECTED_SERVER;

    public static JSONArray getServers() {
        // Null when the app data has no servers array.
        return AppConfigs.APP_DATA.optJSONArray("servers");
    }
}
