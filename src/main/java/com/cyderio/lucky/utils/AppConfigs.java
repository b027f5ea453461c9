package com.cyderio.lucky.utils;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

import lucky.koi.freevpn.R;

/**
 * The app data (servers, ad tokens, banners, links) and the app's event log.
 */
public class AppConfigs {
    public static JSONObject APP_DATA;
    /**
     * While set, the home screen does not show the connected state.
     */
    public static boolean CONNECTION_SILENT_MODE = false;

    /**
     * Reads the app data shipped in res/raw/app_data.json and selects its first server.
     */
    public static void loadAppData(Context context) {
        try (InputStream in = context.getResources().openRawResource(R.raw.app_data)) {
            // The \A delimiter makes next() return the whole stream as one token.
            APP_DATA = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            // The first server is the default selection; it is null when the list is empty.
            ServersUtils.SELECTED_SERVER = ServersUtils.getServers().optJSONObject(0);
        } catch (Exception e) {
            // Any read or parse failure stops startup, because every reader of APP_DATA assumes it
            // is set.
            throw new IllegalStateException("Can`t read the app data", e);
        }
    }

    public static void logClickEvent(String event) {
        Log.i("AppConfigs", "click: " + event);
    }

    public static void logConnectionEvent(String event, String packageName) {
        Log.i("AppConfigs", "connection: " + event + " " + packageName);
    }
}
