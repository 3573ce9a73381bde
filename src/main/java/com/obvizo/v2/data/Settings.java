/*
 * Reads the bundled settings.json asset into a JSON object on first use and serves named strings
 * from it: the date formats and locale under gbsettings.datelocalisation, and the top-level lang.
 * Every getter goes through one static cache, so the asset is parsed once and then reused, unless
 * that field is replaced, as the tests do by reflection. A missing asset, bad JSON or a missing
 * date key throws IllegalStateException, while a missing lang gives an empty string.
 */
package com.obvizo.v2.data;

import com.obvizo.v2.GBApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The app settings, read once from the settings asset that ships with the app.
 */
public final class Settings {

    private static final String SETTINGS_ASSET = "settings.json";

    private static JSONObject sSettings;

    /**
     * Synchronized so that concurrent first calls parse the asset once; a failed read leaves the
     * cache null, so the next call tries again.
     */
    private static synchronized JSONObject getSettings() {
        if (sSettings == null) {
            try (InputStream in = GBApplication.getAppAssetManager().open(SETTINGS_ASSET)) {
                // The "\\A" delimiter matches only the start of input, so next() returns the whole
                // stream as one string.
                sSettings = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Cannot read " + SETTINGS_ASSET, e);
            }
        }
        return sSettings;
    }

    /**
     * A missing gbsettings object, datelocalisation object or key each raise JSONException, which
     * is rethrown as IllegalStateException naming the full path.
     */
    private static String getDatelocalisation(String name) {
        try {
            return getSettings().getJSONObject("gbsettings").getJSONObject("datelocalisation").getString(name);
        } catch (JSONException e) {
            throw new IllegalStateException("No setting gbsettings.datelocalisation." + name, e);
        }
    }

    public static String getGbsettingsDatelocalisationFormathour() {
        return getDatelocalisation("formathour");
    }

    public static String getGbsettingsDatelocalisationFormattxt1() {
        return getDatelocalisation("formattxt1");
    }

    public static String getGbsettingsDatelocalisationFormattxt2() {
        return getDatelocalisation("formattxt2");
    }

    public static String getGbsettingsDatelocalisationFormattxt3() {
        return getDatelocalisation("formattxt3");
    }

    public static String getGbsettingsDatelocalisationFormattxt4() {
        return getDatelocalisation("formattxt4");
    }

    public static String getGbsettingsDatelocalisationFormattxt5() {
        return getDatelocalisation("formattxt5");
    }

    public static String getGbsettingsDatelocalisationFormattxt6() {
        return getDatelocalisation("formattxt6");
    }

    public static String getGbsettingsDatelocalisationFormattxt7() {
        return getDatelocalisation("formattxt7");
    }

    public static String getGbsettingsDatelocalisationFormattxt8() {
        return getDatelocalisation("formattxt8");
    }

    public static String getGbsettingsDatelocalisationLocale() {
        return getDatelocalisation("locale");
    }

    /**
     * optString returns "" when lang is absent, so unlike the date getters this one does not
     * throw.
     */
    public static String getLang() {
        return getSettings().optString("lang");
    }
}
