package com.cyderio.lucky.interfaces.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.RatingBar;

import com.cyderio.lucky.interfaces.RateUsListener;

/**
 * Asks for a rating; submitting reports it, closing reports the dismissal.
 */
public class RateUsDialog {

    public RateUsDialog(Activity activity, RateUsListener listener) {
        RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        // Whole stars only, so rateUsClicked gets a value from 0 to 5.
        ratingBar.setStepSize(1);
        new AlertDialog.Builder(activity)
                .setTitle("Rate us")
                .setView(ratingBar)
                .setPositiveButton("Submit", (dialog, which) -> listener.rateUsClicked(ratingBar.getRating()))
                .setNegativeButton("Close", (dialog, which) -> listener.dismissed())
                .show();
    }
}
