package com.cyderio.lucky.interfaces;

import androidx.fragment.app.Fragment;

/**
 * Implemented by the activity that hosts the fragments; shows another fragment in place of the
 * current one.
 */
public interface ChangeFragmentListener {

    /**
     * MainActivity uses the tag both to find the fragment and to name its back stack entry.
     */
    void changeFragment(Fragment from, Fragment to, String tag, boolean flag);
}
