/*
 * Runs GCMRegistrationService once per intent through Robolectric and checks what it leaves in the
 * stat shared preferences and which tokens reach a local WebservicesServer. A fresh server is
 * started on the base URL's port before each test and stopped after it. The extras register,
 * pingServer and offline choose the path. In these tests an intent without register still
 * registers, register=false unregisters, and pingServer sends the token unless offline is set. A
 * failing token fetch is forced by replacing the InstanceID singleton by reflection.
 */
package com.obvizo.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.iid.InstanceID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.Collections;

import webservices.WebservicesServer;

@RunWith(RobolectricTestRunner.class)
public class GCMRegistrationServiceTest {

    private WebservicesServer server;

    @Before
    public void startServer() throws Exception {
        // The port is taken from the base URL, so the service's POST to base URL + "device"
        // reaches this server.
        server = new WebservicesServer(URI.create(GBApplication.getAppBaseUrl()).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The service's handler runs synchronously on the test thread, so the preferences and
     * server.tokens are settled when this returns.
     */
    private SharedPreferences deliver(Intent intent) {
        Robolectric.buildIntentService(GCMRegistrationService.class, intent).create().handleIntent();
        return RuntimeEnvironment.getApplication().getSharedPreferences(CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    @Test
    public void registerWithPingServerSendsTheToken() {
        SharedPreferences prefs = deliver(new Intent().putExtra("register", true).putExtra("pingServer", true));
        String token = prefs.getString("deviceToken", "");
        assertFalse(token.isEmpty());
        assertFalse(prefs.getBoolean("deviceUnregistered", true));
        // Exactly one POST carrying the stored token is expected.
        assertEquals(Collections.singletonList(token), server.tokens);
    }

    @Test
    public void registerWithoutPingServerOrOfflineSendsNothing() {
        // Even with no extras the service fetches and stores a token; the second delivery has
        // pingServer but also offline, and neither sends anything.
        assertFalse(deliver(new Intent()).getString("deviceToken", "").isEmpty());
        deliver(new Intent().putExtra("pingServer", true).putExtra("offline", true));
        assertTrue(server.tokens.isEmpty());
    }

    @Test
    public void unregisterClearsTheToken() {
        deliver(new Intent());
        // The first delivery stores a token so that there is one to clear; it ends up stored as
        // "", not removed, since the default null is not returned.
        SharedPreferences prefs = deliver(new Intent().putExtra("register", false));
        assertEquals("", prefs.getString("deviceToken", null));
        assertTrue(prefs.getBoolean("deviceUnregistered", false));
    }

    @Test
    public void aServerFailureIsLoggedAndTheTokenKept() {
        // With the server stopped, the POST fails with an IOException, which StatsManager logs;
        // the token fetched before it stays stored.
        server.stop();
        SharedPreferences prefs = deliver(new Intent().putExtra("pingServer", true));
        assertFalse(prefs.getString("deviceToken", "").isEmpty());
        assertEquals("Failed to send the device token", ShadowLog.getLogsForTag("StatsManager").get(0).msg);
    }

    @Test
    public void aFailedTokenFetchStoresAndSendsNothing() throws Exception {
        Field instance = InstanceID.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Installed as the singleton, this subclass makes every getToken throw; resetting the
        // field to null in finally lets getInstance build a fresh one for the next test.
        instance.set(null, new InstanceID() {
            @Override
            public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        });
        try {
            SharedPreferences prefs = deliver(new Intent().putExtra("pingServer", true));
            // contains checks that nothing at all is stored, not even an empty token.
            assertFalse(prefs.contains("deviceToken"));
            assertTrue(server.tokens.isEmpty());
        } finally {
            instance.set(null, null);
        }
    }
}
