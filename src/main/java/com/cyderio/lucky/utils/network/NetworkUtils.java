package com.cyderio.lucky.utils.network;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public class NetworkUtils {

    /**
     * Shows the message to the user and logs the error behind it.
     */
    public static void showToastError(Activity activity, String message, String error) {
        Log.e("NetworkUtils", error);
        // Toast needs a looper thread, so call this from the main thread.
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
