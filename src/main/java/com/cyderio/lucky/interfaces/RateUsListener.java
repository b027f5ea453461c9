package com.cyderio.lucky.interfaces;

/**
 * Callbacks of the {@link com.cyderio.lucky.interfaces.dialogs.RateUsDialog}.
 */
public interface RateUsListener {

    /**
     * Whole stars from 0 to 5, since RateUsDialog sets step size 1.
     */
    void rateUsClicked(float rate);

    void dismissed();
}
