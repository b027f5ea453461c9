// Stand-in for the VPN engine library, a device-level tunnel that cannot run here. It carries no
// traffic: it only reports its state on the engine's broadcast, then each second the duration and
// speeds, and stops when Utilities.CONNECTION_LIMITATION_TIME runs out.
package com.cyderio.lib.v2ray;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.cyderio.lib.v2ray.utils.Utilities;
import com.cyderio.lib.v2ray.utils.V2rayConstants;
import com.cyderio.lib.v2ray.utils.V2rayConstants.CONNECTION_STATES;

public class V2rayController {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static CONNECTION_STATES state = CONNECTION_STATES.DISCONNECTED;
    private static int seconds;
    private static Context context;

    private static final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            if (--Utilities.CONNECTION_LIMITATION_TIME <= 0) {
                stopV2ray(context);
                return;
            }
            broadcast();
            handler.postDelayed(this, 1000);
        }
    };

    public static void startV2ray(Context context, String remark, String config) {
        V2rayController.context = context.getApplicationContext();
        seconds = 0;
        setState(CONNECTION_STATES.CONNECTING);
        setState(CONNECTION_STATES.CONNECTED);
        handler.postDelayed(tick, 1000);
    }

    public static void stopV2ray(Context context) {
        V2rayController.context = context.getApplicationContext();
        handler.removeCallbacks(tick);
        setState(CONNECTION_STATES.DISCONNECTED);
    }

    public static CONNECTION_STATES getConnectionState() {
        return state;
    }

    private static void setState(CONNECTION_STATES newState) {
        state = newState;
        broadcast();
    }

    private static void broadcast() {
        Intent intent = new Intent(V2rayConstants.V2RAY_SERVICE_STATICS_BROADCAST_INTENT);
        intent.putExtra(V2rayConstants.SERVICE_CONNECTION_STATE_BROADCAST_EXTRA, state);
        intent.putExtra(V2rayConstants.SERVICE_DURATION_BROADCAST_EXTRA,
                String.format("%02d : %02d : %02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        intent.putExtra(V2rayConstants.SERVICE_UPLOAD_SPEED_BROADCAST_EXTRA, "0 B/s");
        intent.putExtra(V2rayConstants.SERVICE_DOWNLOAD_SPEED_BROADCAST_EXTRA, "0 B/s");
        context.sendBroadcast(intent);
    }
}
