package com.cyderio.lucky.interfaces.dialogs;

/**
 * Holds only the store link; it opens no dialog itself.
 */
public class UpdateDialog {
    /**
     * The app's store page.
     */
    public static final String UPDATE_LINK = "https://play.google.com/store/apps/details?id=fast.lucky.koi.freevpn";
}
