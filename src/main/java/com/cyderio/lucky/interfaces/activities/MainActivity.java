package com.cyderio.lucky.interfaces.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cyderio.lucky.interfaces.ChangeFragmentListener;
import com.cyderio.lucky.interfaces.fragments.HomeFragment;

/**
 * The launcher activity: shows the home screen and the fragments it opens; Back returns home.
 */
public class MainActivity extends AppCompatActivity implements ChangeFragmentListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores the home fragment,
        // and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new HomeFragment(), HomeFragment.FRAGMENT_NAME).commit();
        }
    }

    @Override
    public void changeFragment(Fragment from, Fragment to, String tag, boolean flag) {
        // Kept on the back stack, so Back, or a pop as in ServersFragment, returns to home.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, to, tag).addToBackStack(tag).commit();
    }
}
