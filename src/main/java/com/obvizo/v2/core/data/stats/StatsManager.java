/*
 * Posts the device's push token to the webservices server's "device" endpoint as a URL-encoded
 * form, through one lazily created shared instance. Each call opens, writes, reads the status of
 * and disconnects its own HTTP connection, blocking the calling thread until the server answers.
 * An IOException or a status other than 200 is only logged.
 */
package com.obvizo.v2.core.data.stats;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends the app's stats to the webservices server.
 */
public class StatsManager {

    private static final String TAG = StatsManager.class.getSimpleName();

    private static StatsManager instance;

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized StatsManager getInstance() {
        if (instance == null) {
            instance = new StatsManager();
        }
        return instance;
    }

    /**
     * Posts the push token with the webzine id to the webservices server. A failure is logged.
     */
    public void setDeviceToken(String token) {
        HttpURLConnection connection = null;
        try {
            // Both values are URL-encoded so that an '&' or '=' in them cannot split the form; a
            // token "a&b" is sent as "a%26b".
            String body = "webzine=" + URLEncoder.encode(CommonConstants.APP_ID, "UTF-8")
                    + "&token=" + URLEncoder.encode(token, "UTF-8");
            connection = (HttpURLConnection) new URL(GBApplication.getAppBaseUrl() + "device").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            // Any status other than 200, even another 2xx, is logged as refused.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                GBLog.e(TAG, "Device token refused: HTTP " + code);
            }
        } catch (IOException e) {
            GBLog.e(TAG, "Failed to send the device token", e);
        } finally {
            // The connection is still null here when encoding or opening the URL threw first.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
