/*
 * Registers or unregisters this device for cloud messaging, chosen by the register extra, which
 * defaults to true. Registration fetches an instance ID token for the sender id from resources,
 * stores it with deviceUnregistered false, and may pass it to StatsManager. Unregistration deletes
 * the token and clears the stored value. IntentService handles intents one at a time on a worker
 * thread, and the static lock also serializes handling across service instances in the process.
 */
package com.obvizo.v2;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class GCMRegistrationService extends IntentService {
    public static final String TAG = GCMRegistrationService.class.getSimpleName();

    private static final Object lock = new Object();

    public GCMRegistrationService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The file name is the sandbox prefix plus STAT_SHARED_PREFERENCES, so the token is stored
        // per app id.
        SharedPreferences preferences = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        synchronized (lock) {
			if (intent.getBooleanExtra("register", true)) {
				// If fetching the token fails, nothing is stored or sent.
				String token;
                try {
                    token = InstanceID.getInstance(this).getToken(GBApplication.getAppContext().getString(com.obvizo.test0815.R.string.gcm_sender_id), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                    GBLog.d(TAG,"GCM Registration Token received");
                } catch (Exception e) {
                    GBLog.d(TAG, "Failed to complete token refresh");
                    return;
                }

                // apply updates the in-memory values at once and writes them to disk
                // asynchronously.
                preferences.edit().putString("deviceToken", token).putBoolean("deviceUnregistered", false).apply();

                // The server is told only when offline is absent or false and pingServer is
                // explicitly true, so a plain register intent stores the token without sending it.
                if (!intent.getBooleanExtra("offline", false))
                    if (intent.getBooleanExtra("pingServer", false)) {
						StatsManager.getInstance().setDeviceToken(token);
					}
			} else {
                // Only IOException is caught; on that failure the error is logged, and the stored
                // token is still cleared below.
                try {
                    InstanceID.getInstance(GBApplication.getAppContext()).deleteToken(GBApplication.getAppContext().getString(com.obvizo.test0815.R.string.gcm_sender_id), GoogleCloudMessaging.INSTANCE_ID_SCOPE);
                } catch (IOException e) {
                    GBLog.d("error unregistering", e.toString());
                }
                // Runs whether or not the deletion succeeded, marking the device unregistered
                // locally.
                preferences.edit().putString("deviceToken", "").putBoolean("deviceUnregistered", true).apply();
			}
		}
    }
}
