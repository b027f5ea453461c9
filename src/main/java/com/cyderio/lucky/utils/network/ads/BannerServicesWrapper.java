package com.cyderio.lucky.utils.network.ads;

import com.cyderio.lucky.utils.AppConfigs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BannerServicesWrapper {

    /**
     * The banners (image, url) of the app data.
     */
    public static List<JSONObject> getBanners() {
        List<JSONObject> banners = new ArrayList<>();
        JSONArray array = AppConfigs.APP_DATA.optJSONArray("banners");
        // A missing banners array gives an empty list, not null.
        for (int i = 0; array != null && i < array.length(); i++) {
            banners.add(array.optJSONObject(i));
        }
        return banners;
    }
}
