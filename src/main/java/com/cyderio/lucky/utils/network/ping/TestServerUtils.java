package com.cyderio.lucky.utils.network.ping;

import android.app.Activity;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

/**
 * Tests whether a server config's host accepts a TCP connection on its port, off the main thread,
 * and answers on the main thread.
 */
public class TestServerUtils {
    public static final int TIMEOUT_MS = 3000;

    public interface TestServerListener {
        void onResult(boolean isConnectable);
    }

    public TestServerUtils(Activity activity, String serverUri, TestServerListener listener) {
        new Thread(() -> {
            boolean isConnectable;
            // Any failure counts as not connectable, for example an unparsable URI, an unknown
            // host, a refusal or the 3000 ms timeout.
            try (Socket socket = new Socket()) {
                URI uri = new URI(serverUri);
                // A URI without a port gives -1, which InetSocketAddress rejects.
                socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), TIMEOUT_MS);
                isConnectable = true;
            } catch (Exception e) {
                isConnectable = false;
            }
            final boolean result = isConnectable;
            // The listener always runs on the main thread, so it may touch views.
            activity.runOnUiThread(() -> listener.onResult(result));
        }).start();
    }
}
