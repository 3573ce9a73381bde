/*
 * Keeps the process-wide Context and Application in static fields set in onCreate, so static
 * helpers such as getAppResources, and all of CommonConstants, can reach resources without a
 * Context argument. It also tracks two counters: one whose return to zero is logged as the app
 * going to the background, and a navigation depth. Identity getters choose between per-sandbox
 * fields and CommonConstants values through isSandboxApp, which returns false, so the
 * CommonConstants and bundled-resource branches are the ones taken.
 */
package com.obvizo.v2;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class GBApplication extends Application {

    private static final String TAG = GBApplication.class.getSimpleName();

    /**
     * Null until onCreate runs; getAppResources and getAppAssetManager dereference it and would
     * throw before then.
     */
    private static Context context;
    private static Application application;

    private static int mCounterForBackground = 0;
    private static int mNavigationDepth = 0;

    private static String mSandboxAppBaseUrl = null;
    private static String mCurrentAppId = "";
    private static String mApiKey = null;
    private static String mApiSecret = null;
    private static String mAppName = null;
    private static Bitmap mAppIcon = null;
    private static String mAppSplashscreen = null;
    private static int mDefaultSplash = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else, so the StatsManager initialization below, and any class
        // whose static initializer calls getAppContext, finds it set.
        application = this;
        context = getApplicationContext();

        // A missing or outdated Play services install is only logged; startup continues either
        // way.
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (status != ConnectionResult.SUCCESS) {
            GBLog.e(TAG, GooglePlayServicesUtil.getErrorString(status));
        }

        // Called only for its side effect of creating the singleton at startup.
        StatsManager.getInstance(); // To initialize
        GBLog.important(TAG, "false");
    }

    public static Context getAppContext() {
        return context;
    }

    public static Resources getAppResources() {
        return context.getResources();
    }

    public static AssetManager getAppAssetManager() {
        return context.getAssets();
    }

    public static Application getApplication() {
        return application;
    }

    public static void incrementCounter() {
        mCounterForBackground++;
        GBLog.d(TAG, "counterBackground;" + mCounterForBackground);
    }

    /**
     * The counter is not clamped, and the background message fires only at exactly zero: two
     * increments then two decrements give 1, then 0, and log once. An unmatched decrement goes
     * below zero with no message.
     */
    public static void decrementCounter() {
        mCounterForBackground--;
        GBLog.d(TAG, "counterBackground;" + mCounterForBackground);
        if (mCounterForBackground == 0) {
            GBLog.d(TAG, "applicatiion is in background");
        }
    }

    public static int getCounterStateForBackground() {
        return mCounterForBackground;
    }

    public static int getNavigationDepth() {
        return mNavigationDepth;
    }

    public static void incrementNavigationDepth() {
        mNavigationDepth++;
        GBLog.d(TAG, "navigationDepth;" + mNavigationDepth);
    }

    /**
     * Like the background counter, this has no lower bound.
     */
    public static void decrementNavigationDepth() {
        mNavigationDepth--;
        GBLog.d(TAG, "navigationDepth;" + mNavigationDepth);
    }

    public static String getAppBaseUrl() {
        return CommonConstants.BASE_URL;
    }

    public static String getAppCustomSettingsUrl() {
        return CommonConstants.CUSTOM_SETTINGS_URL;
    }

    public static boolean isSandboxApp() {
        return false;
    }

    /**
     * Prepended to SharedPreferences file names, as in GCMRegistrationService, so each app id gets
     * its own preference files.
     */
    public static String getSandboxDirPrefix() {
        return mCurrentAppId;
    }

    public static String getApiKey() {
        return isSandboxApp() ? mApiKey : CommonConstants.WM_API_KEY;
    }

    public static String getApiSecretKey() {
        return isSandboxApp() ? mApiSecret : CommonConstants.WM_API_SECRET;
    }

    public static String getAppName() {
        return isSandboxApp() ? mAppName : CommonConstants.APP_NAME;
    }

    /**
     * Decodes the drawable again on every call; the bitmap is not cached.
     */
    public static Bitmap getAppIcon() {
        if (isSandboxApp() && mAppIcon != null)
            return mAppIcon;
        else
            return BitmapFactory.decodeResource(getAppResources(), com.obvizo.test0815.R.drawable.icon);
    }

    public static Bitmap getAppSplashscreen() {
        Bitmap bitmap;

        if (isSandboxApp()) {
            if (mAppSplashscreen != null) {
                try {
                    // Sandbox splash images are read by file name from the app's private
                    // splashscreens directory.
                    File file = new File(getAppContext().getDir("splashscreens", MODE_PRIVATE), mAppSplashscreen);
                    return BitmapFactory.decodeStream(new FileInputStream(file));
                } catch (FileNotFoundException e) {
                    // Continue execution in the catch, to get default splashscreen.
                }
            }
            // Reached when no file name is set or the file is missing; mDefaultSplash is used as a
            // drawable resource id.
            bitmap = BitmapFactory.decodeResource(getAppContext().getResources(), mDefaultSplash);

        } else {
            // Non-sandbox apps always use the bundled splash drawable.
            bitmap = BitmapFactory.decodeResource(getAppResources(), com.obvizo.test0815.R.drawable.splash2x);
        }

        return bitmap;
    }
}
