package com.cyderio.lucky.interfaces.dialogs;

import android.app.Activity;
import android.app.AlertDialog;

import lucky.koi.freevpn.R;

/**
 * A wait dialog shown while an ad loads.
 */
public class ProcessDialog {
    private final AlertDialog dialog;

    public ProcessDialog(Activity activity) {
        // Not cancelable, so Back cannot close it; only dismiss() removes it.
        dialog = new AlertDialog.Builder(activity).setMessage(R.string.PleaseWait).setCancelable(false).create();
    }

    public void show(int process) {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
