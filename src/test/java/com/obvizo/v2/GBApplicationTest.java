/*
 * Checks GBApplication as Robolectric boots it. The tests cover that it exposes the running
 * application, what its startup logs, that the configuration getters and CommonConstants carry the
 * test resource values, that its icon and splash drawables decode, and that its counters log going
 * to the background. Log checks read Robolectric's ShadowLog by the "GBApplication" tag, and the
 * counter test depends on the static counters starting at zero.
 */
package com.obvizo.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GBApplicationTest {

    @Test
    public void startLogsThePlayServicesErrorAndGoesOn() {
        assertSame(RuntimeEnvironment.getApplication(), GBApplication.getApplication());
        List<LogItem> logs = ShadowLog.getLogsForTag("GBApplication");
        // The first startup entry is an error whose message is the Play Services status,
        // SERVICE_INVALID under Robolectric. Startup still runs on to its last entry, "false".
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals("SERVICE_INVALID", logs.get(0).msg);
        assertEquals("false", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void configurationComesFromResources() {
        assertEquals("http://127.0.0.1:18089/", GBApplication.getAppBaseUrl());
        assertEquals("http://127.0.0.1:18089/settings/", GBApplication.getAppCustomSettingsUrl());
        assertEquals("test0815-api-key", GBApplication.getApiKey());
        assertEquals("test0815-api-secret", GBApplication.getApiSecretKey());
        assertEquals("Test 0815", GBApplication.getAppName());
        assertEquals("815", CommonConstants.APP_ID);
        assertEquals(3, CommonConstants.NB_AUTHENT_RETRY);
        assertEquals("test0815://article/", CommonConstants.APP_ARTICLE_INDEXING_BASE);
        assertEquals("android-app://com.obvizo.test0815/test0815/article/%s/%s/", CommonConstants.APP_ARTICLE_INDEXING_URI);
        assertEquals(56, CommonConstants.NAVBAR_HEIGHT);
        assertEquals("test0815.map", CommonConstants.MAPBOX_ID);
        assertEquals("test0815-mapbox-token", CommonConstants.MAPBOX_ACCESSTOKEN);
    }

    @Test
    public void imagesDecodeFromDrawables() {
        Bitmap icon = GBApplication.getAppIcon();
        Bitmap splash = GBApplication.getAppSplashscreen();
        // The expected sizes are the pixel sizes that the test drawables decode to.
        assertEquals(48, icon.getWidth());
        assertEquals(64, splash.getWidth());
        assertEquals(96, splash.getHeight());
    }

    @Test
    public void countersLogTheBackground() {
        // The counter goes 0 to 1, and the depth goes 0 to 1 to 2 and back to 1, so each is 1
        // before the counter is decremented.
        GBApplication.incrementCounter();
        GBApplication.incrementNavigationDepth();
        GBApplication.incrementNavigationDepth();
        GBApplication.decrementNavigationDepth();
        assertEquals(1, GBApplication.getCounterStateForBackground());
        assertEquals(1, GBApplication.getNavigationDepth());
        // Reaching 0 logs the background message, which is checked as the last entry with the
        // spelling the code logs.
        GBApplication.decrementCounter();
        assertEquals(0, GBApplication.getCounterStateForBackground());
        List<LogItem> logs = ShadowLog.getLogsForTag("GBApplication");
        assertEquals("applicatiion is in background", logs.get(logs.size() - 1).msg);
    }
}
