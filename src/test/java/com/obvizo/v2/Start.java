package com.obvizo.v2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: Robolectric boots the app from its manifest, this delivers one intent to
 * GCMRegistrationService with the extras given as -Dregister, -DpingServer and -Doffline (an extra
 * not given is not put), then prints the prefs that the service left.
 * Run: mvn -q test -Dtest=Start -Dregister=true -DpingServer=true
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, GCMRegistrationService.class);
        for (String extra : new String[] {"register", "pingServer", "offline"}) {
            String value = System.getProperty(extra);
            if (value != null) {
                intent.putExtra(extra, Boolean.parseBoolean(value));
            }
        }
        Robolectric.buildIntentService(GCMRegistrationService.class, intent).create().handleIntent();
        SharedPreferences prefs = app.getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        System.out.println("deviceToken=" + prefs.getString("deviceToken", null));
        System.out.println("deviceUnregistered=" + prefs.getBoolean("deviceUnregistered", false));
    }
}
