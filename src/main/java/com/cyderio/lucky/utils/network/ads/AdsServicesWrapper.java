package com.cyderio.lucky.utils.network.ads;

import com.cyderio.lucky.utils.AppConfigs;

import org.json.JSONObject;

public class AdsServicesWrapper {

    /**
     * The ad token (its unit id) of a placement in the app data, null when it has none.
     */
    public static JSONObject getToken(String placement, boolean isNative) {
        // The app data must hold an ads object, or this throws.
        return AppConfigs.APP_DATA.optJSONObject("ads").optJSONObject(placement);
    }
}
