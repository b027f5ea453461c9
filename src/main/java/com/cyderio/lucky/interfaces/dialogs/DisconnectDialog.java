package com.cyderio.lucky.interfaces.dialogs;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Asks before a connection attempt is stopped; confirming calls the listener.
 */
public class DisconnectDialog {

    public interface DisconnectListener {
        void onDisconnect();
    }

    public DisconnectDialog(Activity activity, DisconnectListener listener) {
        // Cancel only closes the dialog; the listener is called only on confirming.
        new AlertDialog.Builder(activity)
                .setMessage("Stop connecting?")
                .setPositiveButton("Disconnect", (dialog, which) -> listener.onDisconnect())
                .setNegativeButton("Cancel", null)
                .show();
    }
}
