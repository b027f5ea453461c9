package com.cyderio.lucky;

import android.app.Application;
import android.content.Context;

import com.cyderio.lucky.utils.AppConfigs;

/**
 * Keeps the application context and reads the app data at start.
 */
public class MainApplication extends Application {
    /**
     * Static so code without a Context can reach it; null until onCreate runs.
     */
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else runs, because KoiPreferencesUtils reads its preferences through
        // this context.
        appContext = this;
        AppConfigs.loadAppData(this);
    }
}
