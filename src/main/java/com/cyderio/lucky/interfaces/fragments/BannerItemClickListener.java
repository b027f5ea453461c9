package com.cyderio.lucky.interfaces.fragments;

import android.content.Intent;
import android.net.Uri;

import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.cyderio.lucky.interfaces.dialogs.UpdateDialog;
import com.cyderio.lucky.utils.AppConfigs;
import com.cyderio.lucky.utils.network.NetworkUtils;
import com.cyderio.lucky.utils.network.ads.BannerServicesWrapper;

import lucky.koi.freevpn.R;

import org.json.JSONException;

/**
 * Opens the URL of the tapped banner; a banner whose url is "share" (any case) opens the share
 * sheet instead.
 */
class BannerItemClickListener implements ItemClickListener {
    final HomeFragment homeFragment;

    BannerItemClickListener(HomeFragment fragment) {
        homeFragment = fragment;
    }

    @Override
    public void onItemSelected(int i) {
        // Only an empty or missing list is checked; an index beyond the list size is not guarded.
        if (BannerServicesWrapper.getBanners() != null && BannerServicesWrapper.getBanners().size() > 0) {
            try {
                if (BannerServicesWrapper.getBanners().get(i).getString("url")
                        .equalsIgnoreCase("share")) {
                    final Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Download " +
                            homeFragment.getResources().getString(R.string.app_name) + " : " + UpdateDialog.UPDATE_LINK);
                    shareIntent.setType("text/plain");
                    homeFragment.startActivity(shareIntent);
                    AppConfigs.logClickEvent("SHARE_BANNER");
                } else {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(BannerServicesWrapper.getBanners().get(i).getString("url")));
                    homeFragment.startActivity(browserIntent);
                }
            } catch (JSONException e) {
                NetworkUtils.showToastError(homeFragment.requireActivity(), "Can`t load at this moments.", e.toString());
            }
        }
    }

    @Override
    public void doubleClick(int i) {
        //do nothing
    }
}
