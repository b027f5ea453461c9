package com.cyderio.lucky.interfaces.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyderio.lib.v2ray.V2rayController;
import com.cyderio.lib.v2ray.utils.Utilities;
import com.cyderio.lib.v2ray.utils.V2rayConstants;
import com.cyderio.lucky.interfaces.activities.MainActivity;
import com.cyderio.lucky.utils.AppConfigs;
import com.cyderio.lucky.utils.KoiPreferencesUtils;
import com.cyderio.lucky.utils.ServersUtils;
import com.cyderio.lucky.utils.network.ads.admob.AdmobWrapper;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lucky.koi.freevpn.R;

/**
 * Drives HomeFragment through MainActivity under Robolectric, with loopback sockets as servers.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<ServerSocket> listening = new ArrayList<>();
    private MainActivity activity;
    private HomeFragment home;

    @Before
    public void resetVpn() {
        // Static state outlives a test, so each test resets it. A null prepare result means the
        // VPN permission is already held.
        ShadowVpnService.setPrepareResult(null);
        AdmobWrapper.interstitialAdBFC = null;
        V2rayController.stopV2ray(context);
        HomeFragment.VPN_CONNECTION_STATE = HomeFragment.VPN_DISCONNECTED;
        HomeFragment.LAST_VPN_CONNECTION_STATE = HomeFragment.VPN_DISCONNECTED;
    }

    @After
    public void closeServers() throws Exception {
        // Only the listening sockets are kept; config closed the others.
        for (ServerSocket socket : listening) {
            socket.close();
        }
    }

    /**
     * A Base64 server config on this machine, on a port that listens or where nothing listens.
     */
    private String config(boolean listens) throws Exception {
        // Port 0 lets the system pick a free port; the backlog is 50.
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        String uri = "vless://id@127.0.0.1:" + socket.getLocalPort();
        if (listens) {
            listening.add(socket);
        } else {
            // Closed at once, so connections to this port are refused.
            socket.close();
        }
        // NO_WRAP keeps the config on one line.
        return Base64.encodeToString(uri.getBytes(), Base64.NO_WRAP);
    }

    private void servers(String... configs) throws Exception {
        JSONArray servers = new JSONArray();
        for (int i = 0; i < configs.length; i++) {
            servers.put(new JSONObject().put("name", "Server " + i).put("vpn_server_config", configs[i]));
        }
        AppConfigs.APP_DATA.put("servers", servers);
        // Selects the first server, as loadAppData does at start.
        ServersUtils.SELECTED_SERVER = servers.getJSONObject(0);
    }

    private void start() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Confirms the manifest launcher is MainActivity before building it.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag(HomeFragment.FRAGMENT_NAME);
        idle();
    }

    private void connect() throws Exception {
        // Two listening servers, so the first one already connects.
        servers(config(true), config(true));
        start();
        click(R.id.fh_connect_card);
        waitFor(HomeFragmentTest::isConnected);
    }

    private static boolean isConnected() {
        return HomeFragment.VPN_CONNECTION_STATE == HomeFragment.VPN_CONNECTED;
    }

    /**
     * Taps connect without the VPN permission, until the permission is asked for.
     */
    private void connectAskingPermission() throws Exception {
        ShadowVpnService.setPrepareResult(new Intent("prepare"));
        servers(config(true));
        start();
        click(R.id.fh_connect_card);
        // With a prepare intent set, connecting starts that intent for a result to ask for
        // permission.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, while server tests answer from their thread.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 seconds, before the assert fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling runs the results that the server test threads post to the main looper.
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private void click(int id) {
        home.requireView().findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) home.requireView().findViewById(id)).getText().toString();
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertDisconnected() {
        assertEquals(HomeFragment.VPN_DISCONNECTED, HomeFragment.VPN_CONNECTION_STATE);
        // The fragment state, the engine state and the label must all agree.
        assertEquals(V2rayConstants.CONNECTION_STATES.DISCONNECTED, V2rayController.getConnectionState());
        assertEquals(context.getString(R.string.disconnected), text(R.id.fh_connection_toggle));
    }

    @Test
    public void startsAtLauncherActivityShowingSelectedServerDisconnected() {
        start();
        // The first server of the shipped app data, selected by loadAppData.
        assertEquals("Germany", text(R.id.fh_server_name));
        assertEquals("de1.example.net", text(R.id.fh_server_ip));
        // The banner placement has a token, so one ad view was added.
        assertEquals(1, home.adViewLayout.getChildCount());
        assertDisconnected();
    }

    @Test
    public void connectWithoutAfterConnectAdEndsConnectedAndAsksForRating() throws Exception {
        // Without this placement's token no after-connect ad is loaded, and the rating dialog
        // follows the connection.
        AppConfigs.APP_DATA.getJSONObject("ads").remove("after_connect_ads");
        connect();
        assertEquals(context.getString(R.string.Connected), text(R.id.fh_connection_toggle));
        assertEquals(V2rayConstants.CONNECTION_STATES.CONNECTED, V2rayController.getConnectionState());
        assertEquals("Rate us", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void connectWithAfterConnectAdEndsConnectedOnceTheAdIsDone() throws Exception {
        connect();
        assertTrue(home.isAfterConnectAdsLoaded);
        assertEquals(context.getString(R.string.Connected), text(R.id.fh_connection_toggle));
    }

    @Test
    public void afterConnectAdLoadedOnceHomeIsRemovedShowsOnItsActivity() {
        start();
        activity.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        // Passes only if handling the loaded ad with home already removed does not throw.
        new AfterConnectAdsListener(home).onInterstitialAdLoaded(true, new InterstitialAd());
    }

    @Test
    public void quickSwitchWithBeforeConnectAdConnectsOnceTheAdIsDone() throws Exception {
        servers(config(true));
        start();
        // A preloaded before-connect ad makes the switch show it before connecting.
        AdmobWrapper.interstitialAdBFC = new InterstitialAd();
        click(R.id.fh_switch);
        waitFor(HomeFragmentTest::isConnected);
    }

    @Test
    public void failingServerIsReplacedByTheNext() throws Exception {
        // The first server refuses and the second listens.
        servers(config(false), config(true));
        start();
        click(R.id.fh_connect_card);
        waitFor(HomeFragmentTest::isConnected);
        assertEquals("Server 1", text(R.id.fh_server_name));
    }

    @Test
    public void noAnsweringServerEndsDisconnected() throws Exception {
        // Neither config answers, so the attempt ends without a connection.
        servers(config(false), "abc");
        start();
        click(R.id.fh_connect_card);
        waitFor(() -> "No server is reachable now.".equals(ShadowToast.getTextOfLatestToast()));
        assertDisconnected();
    }

    @Test
    public void disconnectWhileConnectedStops() throws Exception {
        connect();
        click(R.id.fh_connect_card);
        assertDisconnected();
    }

    @Test
    public void confirmedStopWhileConnectingStops() throws Exception {
        connectAskingPermission();
        // A tap while the permission is pending asks to confirm the stop.
        click(R.id.fh_connect_card);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertDisconnected();
    }

    @Test
    public void refusedVpnPermissionShowsDisconnected() throws Exception {
        connectAskingPermission();
        // The user refuses the permission request.
        shadowOf(activity).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("Permission not granted.", ShadowToast.getTextOfLatestToast());
        assertDisconnected();
    }

    @Test
    public void grantedVpnPermissionConnects() throws Exception {
        connectAskingPermission();
        // Cleared so that the retry after the grant finds the permission held.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(activity).receiveResult(nextStarted(), Activity.RESULT_OK, null);
        waitFor(HomeFragmentTest::isConnected);
    }

    @Test
    public void vpnBroadcastUpdatesTimerAndSpeeds() {
        start();
        // Sends the engine's statistics broadcast directly; the fragment must read these four
        // extras.
        context.sendBroadcast(new Intent(V2rayConstants.V2RAY_SERVICE_STATICS_BROADCAST_INTENT)
                .putExtra(V2rayConstants.SERVICE_CONNECTION_STATE_BROADCAST_EXTRA, V2rayConstants.CONNECTION_STATES.CONNECTED)
                .putExtra(V2rayConstants.SERVICE_DURATION_BROADCAST_EXTRA, "00 : 00 : 07")
                .putExtra(V2rayConstants.SERVICE_UPLOAD_SPEED_BROADCAST_EXTRA, "1 KB/s")
                .putExtra(V2rayConstants.SERVICE_DOWNLOAD_SPEED_BROADCAST_EXTRA, "2 KB/s"));
        idle();
        assertEquals(HomeFragment.VPN_CONNECTED, HomeFragment.VPN_CONNECTION_STATE);
        assertEquals("00 : 00 : 07", text(R.id.fh_connect_time));
        assertEquals("1 KB/s", text(R.id.fh_upload));
        assertEquals("2 KB/s", text(R.id.fh_download));
    }

    @Test
    public void pickingAnotherServerWhileConnectedShowsItAndDisconnects() throws Exception {
        connect();
        click(R.id.fh_server_card);
        ServersFragment list = (ServersFragment) activity.getSupportFragmentManager().findFragmentByTag("ServersFragment");
        ListView listView = (ListView) list.requireView();
        // Picks the second server while connected.
        listView.performItemClick(null, 1, 1);
        // Advances the clock 300 ms so that delayed tasks run; idle() runs only the tasks already
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("Server 1", text(R.id.fh_server_name));
        assertDisconnected();
    }

    @Test
    public void drawerPrivacyPolicyOpensItsUrl() throws Exception {
        start();
        click(R.id.fh_nav_privacy_policy);
        assertEquals(AppConfigs.APP_DATA.getString("privacy_policies_url"), nextStarted().getDataString());
    }

    @Test
    public void shareChannelStartsSendIntent() {
        start();
        click(R.id.fh_share);
        assertEquals(Intent.ACTION_SEND, nextStarted().getAction());
    }

    @Test
    public void connectionTimeAdAddsTime() throws Exception {
        // Marked as rated, so the dialog after connecting is the connection-time offer, not the
        // rating.
        KoiPreferencesUtils.setBooleanPref("Rated_US_V2", true);
        connect();
        int before = Utilities.CONNECTION_LIMITATION_TIME;
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // One watched ad adds 3600 seconds.
        assertEquals(before + ServersUtils.NORMAL_CONNECTION_TIME_LIMIT, Utilities.CONNECTION_LIMITATION_TIME);
    }

    private void rate(float rating) throws Exception {
        connect();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) shadowOf(dialog).getView()).setRating(rating);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Any submitted rating marks the app as rated.
        assertTrue(KoiPreferencesUtils.getBooleanPref("Rated_US_V2", false));
    }

    @Test
    public void highRatingOpensStore() throws Exception {
        // A rating of 5 opens the store page, while 2 only shows thanks.
        rate(5);
        assertEquals("market://details?id=fast.lucky.koi.freevpn", nextStarted().getDataString());
    }

    @Test
    public void lowRatingThanks() throws Exception {
        rate(2);
        assertEquals(context.getString(R.string.thanksFeedback), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerTapOpensItsUrlOrTheShareSheet() throws Exception {
        start();
        click(R.id.fh_image_slider);
        assertEquals("https://www.example.com/premium", nextStarted().getDataString());
        // The url "share" opens the share sheet instead of a link.
        AppConfigs.APP_DATA.getJSONArray("banners").getJSONObject(0).put("url", "share");
        click(R.id.fh_image_slider);
        assertEquals(Intent.ACTION_SEND, nextStarted().getAction());
    }
}
