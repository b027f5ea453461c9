package com.cyderio.lucky.interfaces.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import np.dcc.protect.EntryPoint;

/**
 * Forwards broadcasts to its HomeFragment; onReceive is native and bound by the static block.
 */
class MainBroadcastReceiver extends BroadcastReceiver {
    final HomeFragment homeFragment;

    // registers the native implementation of onReceive
    static {
        EntryPoint.stub(28);
    }

    MainBroadcastReceiver(HomeFragment fragment) {
        homeFragment = fragment;
    }

    @Override
    public native void onReceive(Context context, Intent intent);
}
