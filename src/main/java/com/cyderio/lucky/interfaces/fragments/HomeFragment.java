package com.cyderio.lucky.interfaces.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.models.SlideModel;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.cyderio.lib.v2ray.V2rayController;
import com.cyderio.lib.v2ray.utils.Utilities;
import com.cyderio.lib.v2ray.utils.V2rayConstants;
import com.cyderio.lucky.MainApplication;
import com.cyderio.lucky.interfaces.ChangeFragmentListener;
import com.cyderio.lucky.interfaces.RateUsListener;
import com.cyderio.lucky.interfaces.dialogs.ConnectionTimeDialog;
import com.cyderio.lucky.interfaces.dialogs.DisconnectDialog;
import com.cyderio.lucky.interfaces.dialogs.ProcessDialog;
import com.cyderio.lucky.interfaces.dialogs.RateUsDialog;
import com.cyderio.lucky.interfaces.dialogs.UpdateDialog;
import com.cyderio.lucky.utils.AppConfigs;
import com.cyderio.lucky.utils.KoiPreferencesUtils;
import com.cyderio.lucky.utils.KoiSecUtils;
import com.cyderio.lucky.utils.ServersUtils;
import com.cyderio.lucky.utils.network.NetworkUtils;
import com.cyderio.lucky.utils.network.ads.AdsServicesWrapper;
import com.cyderio.lucky.utils.network.ads.BannerServicesWrapper;
import com.cyderio.lucky.utils.network.ads.admob.AdmobBannerAds;
import com.cyderio.lucky.utils.network.ads.admob.AdmobInterstitialAds;
import com.cyderio.lucky.utils.network.ads.admob.AdmobNativeAds;
import com.cyderio.lucky.utils.network.ads.admob.AdmobWrapper;
import com.cyderio.lucky.utils.network.ping.TestServerUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import lucky.koi.freevpn.R;

import np.dcc.protect.EntryPoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen of the VPN client: shows connection state, starts and stops the connection, and
 * shows ads around connect, disconnect and navigation.
 */
public class HomeFragment extends Fragment {

    public static final String FRAGMENT_NAME = "HomeFragment";
    public static final int VPN_DISCONNECTED = 100;
    public static final int VPN_CONNECTED = 101;
    public static final int VPN_CONNECTING = 102;
    /**
     * Shared across instances because it is static; holds one of VPN_DISCONNECTED, VPN_CONNECTED
     * or VPN_CONNECTING and decides what toggleConnection does.
     */
    public static int VPN_CONNECTION_STATE = VPN_DISCONNECTED;
    /**
     * Last state the one-time UI and event work ran for, so a repeated setFragmentState with the
     * same state skips that work.
     */
    public static int LAST_VPN_CONNECTION_STATE = VPN_DISCONNECTED;
    public static DrawerLayout drawer;
    public static Thread testConnection;
    WeakReference<Activity> mActivity;
    private View HomeFragmentView;
    private RotateAnimation rotateAnimation;
    private SwitchCompat customSwitch;
    private ImageView status_img;
    private ImageView ivServerFlag;
    private TextView tvConnectionToggle, tvServerName, tvServerIP;
    private CardView connect_layout;
    private View connecting_layout;
    private View timer_layout;
    private ChangeFragmentListener changeFragmentListener;
    LinearLayout adViewLayout;
    ProcessDialog processDialog;
    private TestServerUtils testServerUtils;
    private JSONObject rewardedInterstitialAdsToken, timeInterstitialAdsToken;
    private BroadcastReceiver mainBroadcastReceiver;
    private boolean isStopConnectionRequested = false;
    /**
     * The server shown when the screen last resumed; another one selected since then was picked
     * in the servers list.
     */
    private JSONObject shownServer;

    private boolean isFromSplash = false;
    LottieAnimationView lucky_anim;
    private ImageSlider imageSlider;
    TextView upload_txt;
    TextView download_txt;
    TextView tv_connect_time;

    // the protector's binding; the methods it bound are Java now
    static {
        EntryPoint.stub(29);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mActivity = new WeakReference<>(context);
        changeFragmentListener = (ChangeFragmentListener) context;
        mainBroadcastReceiver = new MainBroadcastReceiver(this);
        context.registerReceiver(mainBroadcastReceiver, new IntentFilter(V2rayConstants.V2RAY_SERVICE_STATICS_BROADCAST_INTENT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HomeFragmentView = inflater.inflate(R.layout.fragment_home, container, false);
        initVariables();
        initLeftNavigationMenuViews();
        setSlider();
        loadBannerAd();
        populateNativeAds(true);
        applyFragmentState(VPN_CONNECTION_STATE);
        return HomeFragmentView;
    }

    @Override
    public void onDestroy() {
        requireActivity().unregisterReceiver(mainBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shownServer != null && shownServer != ServersUtils.SELECTED_SERVER) {
            refreshServerAndDisconnect();
        } else {
            updateServerInfo();
        }
    }

    /***
     * Share the channel invitation with a send intent
     * @param view is the clicked @{@link View}
     */
    private void shareChannel(View view) {
        try {
            final Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            String link = "join my channel  :  " + getResources().getString(R.string.app_name) + " : " + UpdateDialog.UPDATE_LINK;
            // The shared text is this fixed message; the link string built above is not used.
            i.putExtra(Intent.EXTRA_TEXT, "در کانال تلگرام و گروه ما عضو شوید : https://t.me/demo_channel & https://t.me/demo_group ");
            i.setType("text/plain");
            startActivity(i);
            AppConfigs.logClickEvent("SHARE_HOME");
        } catch (Exception e) {
            NetworkUtils.showToastError(requireActivity(), "Can`t load at this moments.", e.toString());
        }
    }

    /**
     * Show a @{@link ConnectionTimeDialog} while connected, if an ads token is available
     *
     * @param view is the clicked @{@link View}
     */
    private void showConnectionTimeAds(View view) {
        // The dialog is only offered while V2rayController reports a live connection.
        if (V2rayController.getConnectionState() == V2rayConstants.CONNECTION_STATES.CONNECTED) {
            try {
                rewardedInterstitialAdsToken = AdsServicesWrapper.getToken("boost_speed_ads", false);
                timeInterstitialAdsToken = AdsServicesWrapper.getToken("full_add_time_reward", false);
                // The boost token takes priority; the time-reward dialog (mode 1) only shows when
                // no boost token exists.
                if (rewardedInterstitialAdsToken != null) {
                    new ConnectionTimeDialog(requireActivity(), 0, () -> {
                        //do nothing
                    });
                } else if (timeInterstitialAdsToken != null) {
                    new ConnectionTimeDialog(requireActivity(), 1, () -> {
                        //do nothing
                    });
                }
            } catch (Exception e) {
                Log.e("ConnectionTimeDialog", e.toString());
            }
        }
    }

    /**
     * Attached to the before-connect interstitial after show; either dismissal or a failure to
     * show continues to prepareConnection, so the connect step runs once the ad is done with.
     */
    private final FullScreenContentCallback connectOnceAdIsDone = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            isStopConnectionRequested = false;
            prepareConnection();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            isStopConnectionRequested = false;
            prepareConnection();
        }
    };

    /**
     * Toggle the connection; when disconnected, show the interstitial first and connect after it closes
     *
     * @param view is the clicked @{@link View}
     */
    private void toggleConnection(View view) {
        // Connected leads to the disconnect ads, connecting asks for confirmation before stopping,
        // and any other state starts a connection.
        if (VPN_CONNECTION_STATE == VPN_CONNECTED) {
            loadBeforeDisconnectAds();
        } else if (VPN_CONNECTION_STATE == VPN_CONNECTING) {
            new DisconnectDialog(requireActivity(), () -> {
                // Set before stopConnection so code reacting to the stop can tell it was requested
                // by the user.
                isStopConnectionRequested = true;
                 stopConnection();
            });
        } else {
            try {
                if (AdmobWrapper.interstitialAdBFC != null) {
                    AdmobWrapper.interstitialAdBFC.show(requireActivity());
                    AdmobWrapper.interstitialAdBFC.setFullScreenContentCallback(connectOnceAdIsDone);
                } else {
                    isStopConnectionRequested = false;
                    prepareConnection();
                }
            } catch (Exception ex) {
                isStopConnectionRequested = false;
                prepareConnection();
            }
        }
    }

    /**
     * Toggle the connection; when disconnected, only show the interstitial if one is ready
     *
     * @param view is the clicked @{@link View}
     */
    private void toggleConnectionQuick(View view) {
        if (VPN_CONNECTION_STATE == VPN_CONNECTED) {
            loadBeforeDisconnectAds();
        } else if (VPN_CONNECTION_STATE == VPN_CONNECTING) {
            new DisconnectDialog(requireActivity(), () -> {
                isStopConnectionRequested = true;
                stopConnection();
            });
        } else {
            try {
                if (AdmobWrapper.interstitialAdBFC != null) {
                    AdmobWrapper.interstitialAdBFC.show(requireActivity());
                    AdmobWrapper.interstitialAdBFC.setFullScreenContentCallback(connectOnceAdIsDone);
                } else {
                    isStopConnectionRequested = false;
                    prepareConnection();
                }
            } catch (Exception ex) {
                isStopConnectionRequested = false;
                prepareConnection();
            }
        }
    }

    /**
     * Open the servers list, with an interstitial first while connected
     *
     * @param view is the clicked @{@link View}
     */
    private void openServersList(View view) {
        if (VPN_CONNECTION_STATE == VPN_CONNECTED) {
            processDialog.show(1);
            new AdmobInterstitialAds(requireContext(), requireActivity(), "main_open_servers_list", false, new AdmobInterstitialAds.InterstitialAdListener() {
                @Override
                public void onInterstitialAdLoaded(boolean showAd, InterstitialAd mInterstitialAd) {
                    // The fragment's activity may be gone by the time the ad loads; nothing is
                    // done then, not even dismissing the dialog.
                    Activity activity = mActivity.get();
                    if (activity != null) {
                        processDialog.dismiss();
                        if (showAd) {
                            mInterstitialAd.show(activity);
                        } else {
                            // No ad to show: go straight to the server list; otherwise the list
                            // opens from onInterstitialAdShowDone.
                            changeFragmentListener.changeFragment(HomeFragment.this, new ServersFragment(), "ServersFragment", false);
                        }
                    }

                }

                @Override
                public void onInterstitialAdShowDone() {
                    processDialog.dismiss();
                    changeFragmentListener.changeFragment(HomeFragment.this, new ServersFragment(), "ServersFragment", false);
                }
            });
        } else {
            changeFragmentListener.changeFragment(this, new ServersFragment(), "ServersFragment", false);
        }
        AppConfigs.logClickEvent("SERVER_LIST");
    }

    /**
     * Set Server Details callbacks after server changed!
     */
    private void refreshServerAndDisconnect() {
        // refresh the selected server info
        updateServerInfo();
        // check connection and stop it!
        if (VPN_CONNECTION_STATE != VPN_DISCONNECTED) {
            // A server change while connected or connecting tears down the old connection.
            stopConnection();
            try {
                Handler handler = new Handler();
                // The 200 ms delay lets the stop settle before the UI is forced to disconnected; a
                // failure to post is ignored.
                handler.postDelayed(() -> setFragmentState(VPN_DISCONNECTED, "Not Connected"), 200);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Set populate Native Ads Method Callbacks
     */
    private void populateNativeAds(Boolean showInterstitial) {
        // Native ads render only when requested and both the loader and a loaded ad exist.
        if (showInterstitial && AdmobWrapper.admobNativeAds != null && AdmobWrapper.nativeAds != null) {

            AdmobNativeAds.populateUnifiedNativeAdView(getActivity(), AdmobWrapper.nativeAds, HomeFragmentView.findViewById(R.id.fh_native_ads_holder));
        }
    }

    /**
     * toggleDrawer fun to Open and close drawer
     *
     * @param view is the clicked @{@link View}
     */
    private static void toggleDrawer(View view) {
        // Assumes drawer was set before any click; a null drawer throws here.
        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT);
        } else {
            drawer.openDrawer(Gravity.LEFT);
        }
    }

    /**
     * Close the drawer if it is open
     *
     * @param view is the clicked @{@link View}
     */
    private static void closeDrawerIfOpen(View view) {
        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT);
        }
    }

    private void shareSideBar(View view) {
        drawer.closeDrawer(Gravity.LEFT);
        try {

            final Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_TEXT, "Download " + getResources().getString(R.string.app_name) + " : " + UpdateDialog.UPDATE_LINK);
            i.setType("text/plain");
            startActivity(i);
            AppConfigs.logClickEvent("SHARE_SIDE_BAR");
        } catch (Exception e) {
            NetworkUtils.showToastError(requireActivity(), "Can`t load at this moments.", e.toString());
        }
    }

    private void rateUsSideBar(View view) {
        try {
            Intent rate = new Intent(Intent.ACTION_VIEW);
            rate.setData(Uri.parse("market://details?id=fast.lucky.koi.freevpn"));

            startActivity(rate);
            AppConfigs.logClickEvent("RATE_US_SIDE_BAR");
        } catch (Exception e) {
            NetworkUtils.showToastError(requireActivity(), "Can`t load at this moments.", e.toString());
        }
    }

    private void openPrivacyPolicy(View view) {
        try {
            Intent privacy_policy = new Intent(Intent.ACTION_VIEW);
            privacy_policy.setData(Uri.parse(AppConfigs.APP_DATA.getString("privacy_policies_url")));
            startActivity(privacy_policy);
        } catch (Exception e) {
            NetworkUtils.showToastError(requireActivity(), "Can`t load at this moments.", e.toString());
        }
    }

    private void openTelegramChannel(View view) {
        try {
            Intent telegramChannel = new Intent(Intent.ACTION_VIEW);
            String tgChannel = AppConfigs.APP_DATA.getString("telegram_channel");
            // The fixed channel domain is used; the configured telegram_channel value is read but
            // not applied.
            telegramChannel.setData(Uri.parse("tg://resolve?domain=demo_channel"));
            startActivity(telegramChannel);
        } catch (Exception e) {
            NetworkUtils.showToastError(requireActivity(), "Can`t load at this moments.", e.toString());
        }
    }

    /**
     * showConnectingState set Fragment connection state to connecting
     */
    private void showConnectingState() {
        setFragmentState(VPN_CONNECTING, "connecting");
    }

    /**
     * Test the selected server and connect to it, or switch to another server
     */
    private void checkServerAndConnect() {
        // Skipped when the fragment is detached, since the server test needs its activity.
        if (isAdded()) {
            try {
                if (ServersUtils.SELECTED_SERVER != null && ServersUtils.SELECTED_SERVER.has("vpn_server_config")) {
                    String connectionUri = ServersUtils.SELECTED_SERVER.getString("vpn_server_config");
                    // Configs shorter than 5 characters are treated as unusable and another server
                    // is tried.
                    if (connectionUri.length() >= 5) {
                        String decodedUri = KoiSecUtils.Base64Decode(connectionUri);
                        testServerUtils = new TestServerUtils(mActivity.get(), decodedUri, isConnectable -> {
                            if (isConnectable) {
                                startConnection();
                            } else {
                                changeServerAndReconnect();
                            }
                        });
                    } else {
                        changeServerAndReconnect();
                    }
                } else {
                    changeServerAndReconnect();
                }
            } catch (JSONException e) {
                startConnection();
            }
        }
    }

    /**
     * Applies the UI for a state. Work guarded by LAST_VPN_CONNECTION_STATE runs once per
     * transition; the rest runs on every call.
     */
    private void applyFragmentState(int state) {
        switch (state) {
            case VPN_CONNECTING:
                if (LAST_VPN_CONNECTION_STATE != VPN_CONNECTING) {
                    LAST_VPN_CONNECTION_STATE = VPN_CONNECTING;
                    // Each new connection attempt resets the time limit to the normal limit before
                    // any bonus is added.
                    Utilities.CONNECTION_LIMITATION_TIME = ServersUtils.NORMAL_CONNECTION_TIME_LIMIT;
                    tvConnectionToggle.setText(getResources().getString(R.string.PleaseWait));
                    tvConnectionToggle.setTextColor(getResources().getColor(R.color.tv_connected));
                    status_img.setVisibility(View.INVISIBLE);
                    drawer.setBackground(MainApplication.appContext.getDrawable(R.drawable.main_back_disc));
                    tv_connect_time.setTextColor(getResources().getColor(R.color.tv_disc));

                }
                timer_layout.setVisibility(View.GONE);
                lucky_anim.setVisibility(View.GONE);
                customSwitch.setChecked(false);
                connecting_layout.setVisibility(View.VISIBLE);
                connect_layout.setCardBackgroundColor(getResources().getColor(R.color.card_disc));
                connecting_layout.startAnimation(rotateAnimation);
                break;
            case VPN_CONNECTED:
                // In silent mode the connected UI and first-connect actions are skipped entirely,
                // and LAST_VPN_CONNECTION_STATE stays unchanged.
                if (AppConfigs.CONNECTION_SILENT_MODE) {
                    return;
                }
                if (rotateAnimation != null) {
                    rotateAnimation.cancel();
                }
                drawer.setBackground(MainApplication.appContext.getDrawable(R.drawable.main_back_con));
                tv_connect_time.setTextColor(getResources().getColor(R.color.connected));
                connecting_layout.setVisibility(View.GONE);
                connect_layout.setCardBackgroundColor(getResources().getColor(R.color.card_con));
                customSwitch.setChecked(true);
                lucky_anim.setVisibility(View.VISIBLE);
                if (rotateAnimation != null) {
                    connecting_layout.clearAnimation();
                }

                tvConnectionToggle.setText(getResources().getString(R.string.Connected));
                tvConnectionToggle.setTextColor(getResources().getColor(R.color.connected));
                timer_layout.setVisibility(View.VISIBLE);
                status_img.setImageResource(R.drawable.status_connected);
                status_img.setVisibility(View.VISIBLE);
                if (LAST_VPN_CONNECTION_STATE != VPN_CONNECTED) {
                    LAST_VPN_CONNECTION_STATE = VPN_CONNECTED;
                    boolean ratedBefore = KoiPreferencesUtils.getBooleanPref("Rated_US_V2", false);
                    // A connection restored from the splash screen skips both dialogs once and
                    // clears the flag; later connects show them again.
                    if (ratedBefore || isFromSplash) {
                        if (isFromSplash) {
                            isFromSplash = false;
                        } else {
                            try {
                                rewardedInterstitialAdsToken = AdsServicesWrapper.getToken("boost_speed_ads", false);
                                timeInterstitialAdsToken = AdsServicesWrapper.getToken("full_add_time_reward", false);
                                if (rewardedInterstitialAdsToken != null) {
                                    new ConnectionTimeDialog(requireActivity(), 0, () -> {
                                        //do nothing
                                    });
                                } else if (timeInterstitialAdsToken != null) {
                                    new ConnectionTimeDialog(requireActivity(), 1, () -> {
                                        //do nothing
                                    });
                                }
                            } catch (Exception e) {
                                Log.e("ConnectionTimeDialog", e.toString());
                            }
                        }
                    } else {
                        // Users who have not rated yet get extra connection time, and the rate
                        // dialog is shown on this connect.
                        Utilities.CONNECTION_LIMITATION_TIME += ServersUtils.MIDDLE_CONNECTION_TIME_LIMIT;
                        new RateUsDialog(requireActivity(), new RateUsListener() {
                            @Override
                            public void rateUsClicked(float rate) {
                                // Any rating marks the user as rated, so the dialog is not offered
                                // again.
                                KoiPreferencesUtils.setBooleanPref("Rated_US_V2", true);
                                // Only ratings of 4 or more open the store page; lower ones just
                                // get a thank-you toast.
                                if (rate >= 4.0f) {
                                    try {
                                        Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                                        rateIntent.setData(Uri.parse("market://details?id=fast.lucky.koi.freevpn"));

                                        startActivity(rateIntent);
                                        AppConfigs.logClickEvent("RATE_US_SIDE_BAR");
                                    } catch (Exception e) {
                                        NetworkUtils.showToastError(requireActivity(), "Can`t load at this moments.", e.toString());
                                    }
                                } else {
                                    Toast.makeText(requireContext(), getResources().getString(R.string.thanksFeedback), Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void dismissed() {
                                //do nothing
                            }
                        });
                    }
                    AppConfigs.logConnectionEvent("VPN_CONNECTED", "fast.lucky.koi.freevpn");
                }
                break;
            case VPN_DISCONNECTED:
                if (LAST_VPN_CONNECTION_STATE != VPN_DISCONNECTED) {
                    LAST_VPN_CONNECTION_STATE = VPN_DISCONNECTED;
                }
                if (rotateAnimation != null)
                    rotateAnimation.cancel();
                connecting_layout.setVisibility(View.GONE);
                if (rotateAnimation != null) {
                    connecting_layout.clearAnimation();
                }
                connect_layout.setCardBackgroundColor(getResources().getColor(R.color.card_disc));
                customSwitch.setChecked(false);
                lucky_anim.setVisibility(View.GONE);
                // Cleared so the after-connect ads can run again on the next connection.
                isAfterConnectAdsLoaded = false;
                isFromSplash = false;
                timer_layout.setVisibility(View.GONE);
                tvConnectionToggle.setText(getResources().getString(R.string.disconnected));
                tvConnectionToggle.setTextColor(getResources().getColor(R.color.tv_connected));
                status_img.setImageResource(R.drawable.status_disconnected);
                status_img.setVisibility(View.VISIBLE);
                tv_connect_time.setText(String.format("%02d : %02d : %02d" , 0, 0, 0));
                // This overwrites the zeroed timer text set just before, so the label reads
                // "unlimited time".
                tv_connect_time.setText("unlimited time");
                drawer.setBackground(MainApplication.appContext.getDrawable(R.drawable.main_back_disc));
                tv_connect_time.setTextColor(getResources().getColor(R.color.tv_disc));

                break;
            default:
                break;
        }
    }

    /**
     * Shows the banners of the app data in the slider; a tap goes to BannerItemClickListener.
     */
    private void setSlider() {
        List<SlideModel> slides = new ArrayList<>();
        for (JSONObject banner : BannerServicesWrapper.getBanners()) {
            slides.add(new SlideModel(banner.optString("image")));
        }
        imageSlider.setImageList(slides);
        imageSlider.setItemClickListener(new BannerItemClickListener(this));
    }

    /**
     * Keeps the state and shows it. The first CONNECTED of a connection runs the after-connect
     * ads first; AfterConnectAdsListener sets the state again when they are done.
     */
    final void setFragmentState(int state, String message) {
        if (state == VPN_CONNECTED && !isAfterConnectAdsLoaded) {
            if (isAfterConnectAdsOnRun.compareAndSet(false, true)) {
                loadAfterConnectAds();
            }
            return;
        }
        Log.i(FRAGMENT_NAME, message);
        VPN_CONNECTION_STATE = state;
        applyFragmentState(state);
    }

    /**
     * Stops the VPN; a server test still running then starts no connection.
     */
    final void stopConnection() {
        isStopConnectionRequested = true;
        V2rayController.stopV2ray(requireContext());
    }

    private void loadAfterConnectAds() {
        processDialog.show(1);
        new AdmobInterstitialAds(requireContext(), requireActivity(), "after_connect_ads", false, new AfterConnectAdsListener(this));
    }

    private void loadBeforeDisconnectAds() {
        processDialog.show(1);
        new AdmobInterstitialAds(requireContext(), requireActivity(), "before_disconnect_ads", false, new AdmobInterstitialAds.InterstitialAdListener() {
            @Override
            public void onInterstitialAdLoaded(boolean showAd, InterstitialAd mInterstitialAd) {
                processDialog.dismiss();
                if (showAd) {
                    mInterstitialAd.show(requireActivity());
                } else {
                    stopConnection();
                }
            }

            @Override
            public void onInterstitialAdShowDone() {
                stopConnection();
            }
        });
    }

    /**
     * Asks for the VPN permission when it is not held, else starts the VPN with the selected
     * server's config.
     */
    private void startConnection() {
        if (isStopConnectionRequested) {
            return;
        }
        Intent permission = VpnService.prepare(requireContext());
        if (permission != null) {
            activityResultLauncher.launch(permission);
            return;
        }
        try {
            V2rayController.startV2ray(requireContext(), ServersUtils.SELECTED_SERVER.getString("name"),
                    KoiSecUtils.Base64Decode(ServersUtils.SELECTED_SERVER.getString("vpn_server_config")));
        } catch (JSONException e) {
            changeServerAndReconnect();
        }
    }

    private void prepareConnection() {
        triedServers = 0;
        showConnectingState();
        checkServerAndConnect();
    }

    private void updateServerInfo() {
        shownServer = ServersUtils.SELECTED_SERVER;
        tvServerName.setText(shownServer.optString("name"));
        tvServerIP.setText(shownServer.optString("ip"));
        ivServerFlag.setImageResource(getResources().getIdentifier(shownServer.optString("flag"), "drawable", requireContext().getPackageName()));
    }

    private void initLeftNavigationMenuViews() {
        HomeFragmentView.findViewById(R.id.fh_nav_share).setOnClickListener(this::shareSideBar);
        HomeFragmentView.findViewById(R.id.fh_nav_rate_us).setOnClickListener(this::rateUsSideBar);
        HomeFragmentView.findViewById(R.id.fh_nav_privacy_policy).setOnClickListener(this::openPrivacyPolicy);
        HomeFragmentView.findViewById(R.id.fh_nav_telegram).setOnClickListener(this::openTelegramChannel);
        HomeFragmentView.findViewById(R.id.fh_nav_close).setOnClickListener(HomeFragment::closeDrawerIfOpen);
    }

    private void initVariables() {
        drawer = (DrawerLayout) HomeFragmentView;
        customSwitch = HomeFragmentView.findViewById(R.id.fh_switch);
        status_img = HomeFragmentView.findViewById(R.id.fh_status_img);
        ivServerFlag = HomeFragmentView.findViewById(R.id.fh_server_flag);
        tvConnectionToggle = HomeFragmentView.findViewById(R.id.fh_connection_toggle);
        tvServerName = HomeFragmentView.findViewById(R.id.fh_server_name);
        tvServerIP = HomeFragmentView.findViewById(R.id.fh_server_ip);
        connect_layout = HomeFragmentView.findViewById(R.id.fh_connect_card);
        connecting_layout = HomeFragmentView.findViewById(R.id.fh_connecting);
        timer_layout = HomeFragmentView.findViewById(R.id.fh_timer_layout);
        adViewLayout = HomeFragmentView.findViewById(R.id.fh_ad_view);
        lucky_anim = HomeFragmentView.findViewById(R.id.fh_lucky_anim);
        imageSlider = HomeFragmentView.findViewById(R.id.fh_image_slider);
        upload_txt = HomeFragmentView.findViewById(R.id.fh_upload);
        download_txt = HomeFragmentView.findViewById(R.id.fh_download);
        tv_connect_time = HomeFragmentView.findViewById(R.id.fh_connect_time);
        processDialog = new ProcessDialog(requireActivity());
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        connect_layout.setOnClickListener(this::toggleConnection);
        customSwitch.setOnClickListener(this::toggleConnectionQuick);
        HomeFragmentView.findViewById(R.id.fh_server_card).setOnClickListener(this::openServersList);
        HomeFragmentView.findViewById(R.id.fh_menu).setOnClickListener(HomeFragment::toggleDrawer);
        HomeFragmentView.findViewById(R.id.fh_share).setOnClickListener(this::shareChannel);
        timer_layout.setOnClickListener(this::showConnectionTimeAds);
    }

    /**
     * Selects the next server of the list and tests it. Each server is tried at most once per
     * connect; when none is left the screen shows disconnected.
     */
    private void changeServerAndReconnect() {
        if (isStopConnectionRequested) {
            return;
        }
        JSONArray servers = ServersUtils.getServers();
        if (++triedServers >= servers.length()) {
            NetworkUtils.showToastError(requireActivity(), "No server is reachable now.", "all servers failed");
            setFragmentState(VPN_DISCONNECTED, "No server is reachable");
            return;
        }
        int selected = -1;
        for (int i = 0; i < servers.length(); i++) {
            if (servers.opt(i) == ServersUtils.SELECTED_SERVER) {
                selected = i;
            }
        }
        ServersUtils.SELECTED_SERVER = servers.optJSONObject((selected + 1) % servers.length());
        updateServerInfo();
        checkServerAndConnect();
    }

    private void loadBannerAd() {
        new AdmobBannerAds(requireContext(), adViewLayout, "main_banner_ads", getAdSize(), new BannerAdListener(this));
    }

    /**
     * An anchored banner as wide as the screen.
     */
    public AdSize getAdSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return new AdSize((int) (metrics.widthPixels / metrics.density), 50);
    }

    /**
     * Servers tried by the current connect; reset by prepareConnection.
     */
    int triedServers =0;

    /**
     * Atomic flag marking that an after-connect ad flow is in progress; AfterConnectAdsListener
     * clears it when the flow ends.
     */
    AtomicBoolean isAfterConnectAdsOnRun = new AtomicBoolean(false);
    boolean isAfterConnectAdsLoaded = false;

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment is created.
     */
    ActivityResultLauncher<Intent> activityResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        // RESULT_OK means the permission was granted, so the connection attempt
                        // restarts from a disconnected state.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            setFragmentState(VPN_DISCONNECTED, "Tap To Connect");
                            isStopConnectionRequested = false;
                            prepareConnection();
                        } else {
                            Toast.makeText(requireContext(), "Permission not granted.", Toast.LENGTH_LONG).show();
                            setFragmentState(VPN_DISCONNECTED, "Permission Error");
                        }
                    });

}
