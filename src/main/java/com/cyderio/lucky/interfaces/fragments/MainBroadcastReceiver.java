package com.cyderio.lucky.interfaces.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyderio.lib.v2ray.utils.V2rayConstants;

import np.dcc.protect.EntryPoint;

/**
 * Forwards the VPN's broadcasts to its HomeFragment: the state, and while connected the duration
 * and speeds.
 */
class MainBroadcastReceiver extends BroadcastReceiver {
    final HomeFragment homeFragment;

    // the protector's binding; onReceive is Java now
    static {
        EntryPoint.stub(28);
    }

    MainBroadcastReceiver(HomeFragment fragment) {
        homeFragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Object state = intent.getSerializableExtra(V2rayConstants.SERVICE_CONNECTION_STATE_BROADCAST_EXTRA);
        if (state == V2rayConstants.CONNECTION_STATES.CONNECTED) {
            homeFragment.setFragmentState(HomeFragment.VPN_CONNECTED, "Connected");
            homeFragment.tv_connect_time.setText(intent.getStringExtra(V2rayConstants.SERVICE_DURATION_BROADCAST_EXTRA));
            homeFragment.upload_txt.setText(intent.getStringExtra(V2rayConstants.SERVICE_UPLOAD_SPEED_BROADCAST_EXTRA));
            homeFragment.download_txt.setText(intent.getStringExtra(V2rayConstants.SERVICE_DOWNLOAD_SPEED_BROADCAST_EXTRA));
        } else if (state == V2rayConstants.CONNECTION_STATES.CONNECTING) {
            homeFragment.setFragmentState(HomeFragment.VPN_CONNECTING, "connecting");
        } else {
            homeFragment.setFragmentState(HomeFragment.VPN_DISCONNECTED, "Not Connected");
        }
    }
}
