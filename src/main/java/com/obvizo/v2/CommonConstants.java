/*
 * Holds the app's central constants: server URLs, API credentials, deep-link prefixes and sizes
 * read from Android resources, shared-preference names, and date formatters whose patterns are
 * fixed or come from Settings. Every resource-backed field is read in the static initializer
 * through GBApplication.getAppContext(), so this class must not be loaded before
 * GBApplication.onCreate has stored the context, or class initialization fails. CommonFormater
 * builds its SimpleDateFormat lazily, with a locale derived from Settings, and DateTag pairs
 * bracketed placeholder tags with those shared formatter instances.
 */
package com.obvizo.v2;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.Settings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Common Constants
 */
public final class CommonConstants {

    // Host & Keys -----------------------------------------------------------------------
    /**
     * URL of the webservices server
     */
    public static final String BASE_URL = GBApplication.getAppContext().getString(com.obvizo.test0815.R.string.base_url);

    /**
     * URL of the custom settings server
     */
    public static final String CUSTOM_SETTINGS_URL = GBApplication.getAppContext().getString(com.obvizo.test0815.R.string.custom_settings_url);

    /**
     * API key
     */
    public static final String WM_API_KEY = GBApplication.getAppContext().getString(com.obvizo.test0815.R.string.wm_api_key);

    /**
     * API secret key
     */
    public static final String WM_API_SECRET = GBApplication.getAppContext().getString(com.obvizo.test0815.R.string.wm_api_secret);

    /**
     * Application Name
     */
    public static final String APP_NAME = GBApplication.getAppContext().getString(com.adtech.mobilesdk.R.string.app_name);

    /**
     * Web Zine ID
     */
    public static final String APP_ID = GBApplication.getAppContext().getString(com.obvizo.test0815.R.string.wm_webzine);

    // Connection ---------------------------------------------------------------------------------
    /**
     * Maximum number of authentication retry
     */
    public static final int NB_AUTHENT_RETRY = GBApplication.getAppResources().getInteger(com.obvizo.test0815.R.integer.nb_connection_retry);


    // DeepLinking ------------------------------------------------------------------------
    /**
     * Custom Scheme for indexing per app <br/>
     * You must add an intent filter to your AndroidManifest to allow your app to recieve <br/>
     * deeplinks with this scheme<br/>
     *
     * @category DeepLinking
     */
    public static String DEEP_LINKING_CUSTOM_SCHEME = GBApplication.getAppContext().getString(com.obvizo.test0815.R.string.deep_link_custom_scheme) + "://";

    /**
     * Indexable Custom Scheme Uri
     *
     * @category DeepLinking
     */
    public static final String APP_ARTICLE_INDEXING_BASE = CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + "article/";

    /**
     * Indexable App Base Url
     *
     * @category DeepLinking
     */
    public static final String APP_ARTICLE_INDEXING_URI = "android-app://com.obvizo.test0815/" + GBApplication.getAppContext().getString(com.obvizo.test0815.R.string.deep_link_custom_scheme) + "/article/%s/%s/";

    // Navigation ---------------------------------------------------------------------------------
    public static final int NAVBAR_HEIGHT = GBApplication.getAppResources().getDimensionPixelSize(com.obvizo.test0815.R.dimen.navbar_height);

    /**
     * SharedPreferences
     */
    public static String SOCIAL_NETWORK_SHARED_PREFERENCES      = "GB_social_network_preferences";

    /**
     * These names are plain non-final statics, so code that reassigns one changes the name every
     * later caller uses.
     */
    public static String APP_GENERAL_SHARED_PREFERENCES         = "GB_app_general_preferences";

    public static String APP_START_SHARED_PREFERENCES           = "GB_app_start_preferences";

    /**
     * GCMRegistrationService opens this name prefixed with GBApplication.getSandboxDirPrefix() and
     * stores the device token and the unregistered flag there.
     */
    public static String STAT_SHARED_PREFERENCES                = "GB_stat_preferences";

    public static String FACEBOOK_SHARED_PREFERENCES            = "facebook_had_been_logged";
    public static String TWITTER_SHARED_PREFERENCES             = "twitter_had_been_logged";
    public static String LOGIN_LAST_VALID_SHARED_PREFERENCES    = "last_valid_login";
    public static String LOGIN_SECRET_SHARED_PREFERENCES        = "secret_valid_login";

    public static String CURRENT_PLAYING_SHARED_PREFERENCES     = "currentPlaying";

    // Date formaters -----------------------------------------------------------------------------
    public static CommonFormater DATE_INPUT_FORMATTER_GMT1                     = new CommonFormater("yyyy'-'MM'-'dd'T'HH':'mm':'ss" + "Z"); // ISO 8601 date
    /**
     * The ISO form above ends in a Z field that parses an offset such as +0100, but this pattern
     * has no zone field, so the formatter's default time zone applies.
     */
    public static CommonFormater DATE_INPUT_FORMATTER_GMT2                     = new CommonFormater("yyyy'-'MM'-'dd' 'HH':'mm':'ss");
    /**
     * Date-only input; a parsed value falls at midnight in the formatter's default time zone.
     */
    public static CommonFormater DATE_INPUT_FORMATTER_WITHOUT_HOURS            = new CommonFormater("yyyy'-'MM'-'dd");

    /**
     * The output patterns below are fixed; only the locale for month and day names comes from
     * Settings, and it is chosen when each formatter is first used.
     */
    public static CommonFormater DATE_OUTPUT_FORMATTER_ddMMyyyy                = new CommonFormater("dd'/'MM'/'yyyy");
    /**
     * Quoted text is copied as is, so this prints the day, the full month name and the year, then
     * the time followed by the word Uhr.
     */
    public static CommonFormater DATE_OUTPUT_FORMATTER_ddMMMMyyyy_HHmmUhr       = new CommonFormater("dd'. 'MMMM' 'yyyy', 'HH':'mm' Uhr'");
    public static CommonFormater DATE_OUTPUT_FORMATTER_yyyyMMdd                = new CommonFormater("yyyy'/'MM'/'dd");
    public static CommonFormater DATE_OUTPUT_FORMATTER_HHmm                    = new CommonFormater("HH':'mm");
    /**
     * 12-hour clock with an am/pm marker and no space between them: hour 14, minute 5 prints
     * 2:05PM in an English locale.
     */
    public static CommonFormater DATE_OUTPUT_FORMATTER_hmmaa                   = new CommonFormater("h':'mmaa");
    public static CommonFormater DATE_OUTPUT_FORMATTER_ddMMMMyyyy              = new CommonFormater("dd' 'MMMM' 'yyyy");
    public static CommonFormater DATE_OUTPUT_FORMATTER_ddMM                    = new CommonFormater("dd'/'MM");
    public static CommonFormater DATE_OUTPUT_FORMATTER_MMyyyy                  = new CommonFormater("MM'/'yyyy");
    public static CommonFormater DATE_OUTPUT_FORMATTER_MMMMyyyy                = new CommonFormater("MMMM' 'yyyy");
    public static CommonFormater DATE_OUTPUT_FORMATTER_ddMMMM                  = new CommonFormater("dd' 'MMMM");
    /**
     * Full weekday name only, spelled in the formatter's locale.
     */
    public static CommonFormater DATE_OUTPUT_FORMATTER_EEEE                    = new CommonFormater("EEEE");
    public static CommonFormater DATE_OUTPUT_FORMATTER_dd                      = new CommonFormater("dd");
    /**
     * The separators here are unquoted, but slash, colon and space are not pattern letters, so
     * they still print literally.
     */
    public static CommonFormater DATE_OUTPUT_FORMATTER_ddMMyy_HHmm             = new CommonFormater("dd/MM/yy HH:mm");
    public static CommonFormater DATE_OUTPUT_FORMATTER_EEEEddMMMMyy            = new CommonFormater("EEEE dd MMMM yyyy");
    /**
     * Despite the EN suffix, the locale still follows Settings like every other formatter here.
     */
    public static CommonFormater DATE_OUTPUT_FORMATTER_EEEEMMMMddyy_EN         = new CommonFormater("EEEE, MMMM dd yyyy");
    /**
     * Minutes and seconds only: a time of 1 h 2 min 3 s prints 02:03, with the hour dropped.
     */
    public static CommonFormater DATE_OUTPUT_FORMATTER_mmss                    = new CommonFormater("mm:ss");
    public static CommonFormater DATE_OUTPUT_FORMATTER_HHmmss                  = new CommonFormater("HH:mm:ss");
    public static CommonFormater DATE_OUTPUT_FORMATTER_yyyyMMdd_HHmm           = new CommonFormater("yyyy/MM/dd HH:mm");

    /**
     * Date formats from the app settings
     */
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATEHOUR             = new CommonFormater(Settings.getGbsettingsDatelocalisationFormathour());
    /**
     * Every lowercase c in the Settings pattern, quoted or not, is replaced by E, so a stand-alone
     * weekday field such as cccc becomes EEEE. The hour pattern above is used unchanged. Each
     * pattern is read once at class load, so later changes in Settings are not picked up.
     */
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT1             = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt1().replace("c", "E"));
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT2             = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt2().replace("c", "E"));
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT3             = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt3().replace("c", "E"));
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT4             = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt4().replace("c", "E"));
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT5             = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt5().replace("c", "E"));
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT6             = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt6().replace("c", "E"));
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT7             = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt7().replace("c", "E"));
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT8             = new CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt8().replace("c", "E"));

    /**
     * Available input formats
     */
    public static final CommonFormater[] FORMATERS = new CommonFormater[] {
            DATE_INPUT_FORMATTER_GMT1,
            DATE_INPUT_FORMATTER_GMT2,
            DATE_INPUT_FORMATTER_WITHOUT_HOURS,
    };

    /**
     * Holds a pattern and creates its DateFormat on the first getDateFormat call. After that call
     * the cached format is kept, so changing the public mPattern has no effect on it.
     */
    public static class CommonFormater {
        /**
         * Null until the first getDateFormat call, and never reset after that.
         */
        DateFormat mFormat;
        public String mPattern;

        public CommonFormater(String pattern) {
            mPattern = pattern;
        }

        /**
         * Returns the same cached instance on every call, so all users of one formatter share it,
         * including DateTag HOUR and HEURE. SimpleDateFormat keeps its working state in the
         * instance and is not thread-safe.
         */
        public DateFormat getDateFormat() {
            if (mFormat == null) {
                String appLocale = Settings.getGbsettingsDatelocalisationLocale();
                // A Settings locale of five characters containing an underscore is read as
                // language plus country: fr_CA gives new Locale("fr", "CA"). Anything else, such
                // as de or de-DE, falls back to the language code from Settings.getLang(). Unlike
                // getAppLocale, nothing here catches an exception from reading Settings.
                if (appLocale.length() == 5 && appLocale.contains("_")) {
                    mFormat = new SimpleDateFormat(mPattern, new Locale(appLocale.substring(0, 2), appLocale.substring(3)));
                } else {
                    mFormat = new SimpleDateFormat(mPattern, getLocale(Settings.getLang()));
                }
            }
            return mFormat;
        }
    }

    /**
     * Maps the app's own language codes to locales: jp gives Japan, zh1 gives Taiwan and zh2 gives
     * mainland China. Any other value gives Locale.US, and so does null, because equals on a
     * literal returns false for null.
     */
    private static Locale getLocale(String lang) {
        return ("us".equals(lang) ? Locale.US
                : ("fr".equals(lang) ? Locale.FRANCE
                : ("it".equals(lang) ? Locale.ITALY
                : ("no".equals(lang) ? new Locale("no", "NO")
                : ("es".equals(lang) ? new Locale("es", "ES")
                : ("nl".equals(lang) ? new Locale("nl", "NL")
                : ("de".equals(lang) ? Locale.GERMANY
                : ("jp".equals(lang) ? Locale.JAPAN
                : ("pt".equals(lang) ? new Locale("pt", "PT")
                : ("zh1".equals(lang) ? Locale.TAIWAN
                : ("zh2".equals(lang) ? Locale.CHINA
                : Locale.US)))))))))));
    }

    /**
     * Uses the same locale rule as CommonFormater.getDateFormat. Here, though, any exception while
     * reading Settings, such as length() on a null locale string, is logged and replaced by the
     * default locale.
     */
    public static Locale getAppLocale() {
        Locale locale;
        try {
            String appLocale = Settings.getGbsettingsDatelocalisationLocale();
            if (appLocale.length() == 5 && appLocale.contains("_")) {
                locale = new Locale(appLocale.substring(0, 2), appLocale.substring(3));
            } else {
                locale = getLocale(Settings.getLang());
            }
        } catch (Exception e) {
            GBLog.e("LOCALE",  "Problem on getting app Locale", e);
            locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     * Maps bracketed tags to formatters. DATE reuses the TXT4 formatter, and HOUR and HEURE share
     * the hour formatter and with it one cached DateFormat. The constants take the formatter
     * references when DateTag is first initialized, so reassigning the non-final static fields
     * after that point does not reach them.
     */
    public enum DateTag {
        DATE(DATE_OUTPUT_FORMATTER_GB_DATETXT4, "[DATE]"),
        HOUR(DATE_OUTPUT_FORMATTER_GB_DATEHOUR, "[HOUR]"),
        HEURE(DATE_OUTPUT_FORMATTER_GB_DATEHOUR, "[HEURE]"),
        DATETXT1(DATE_OUTPUT_FORMATTER_GB_DATETXT1, "[DATETXT1]"),
        DATETXT2(DATE_OUTPUT_FORMATTER_GB_DATETXT2, "[DATETXT2]"),
        DATETXT3(DATE_OUTPUT_FORMATTER_GB_DATETXT3, "[DATETXT3]"),
        DATETXT4(DATE_OUTPUT_FORMATTER_GB_DATETXT4, "[DATETXT4]"),
        DATETXT5(DATE_OUTPUT_FORMATTER_GB_DATETXT5, "[DATETXT5]"),
        DATETXT6(DATE_OUTPUT_FORMATTER_GB_DATETXT6, "[DATETXT6]"),
        DATETXT7(DATE_OUTPUT_FORMATTER_GB_DATETXT7, "[DATETXT7]"),
        DATETXT8(DATE_OUTPUT_FORMATTER_GB_DATETXT8, "[DATETXT8]")
        ;

        public final String tag;
        public final CommonFormater formater;

        /**
         * The arguments come as (formatter, tag), the reverse of the field declaration order.
         */
        DateTag(CommonFormater dataFormater, String tag) {
            this.tag = tag;
            this.formater = dataFormater;
        }
    }


    // Other ----------------------------------------------------------------------------------

    public enum MinimalMode {
        COLOR,
        PICTURE,
    }

    // Mapbox -----------------------------------------------------------------------------------
    public static final String MAPBOX_ID            = GBApplication.getAppContext().getString(com.obvizo.test0815.R.string.mapbox_mapid);
    /**
     * Read from string resources at class load, like the other resource-backed constants above.
     */
    public static final String MAPBOX_ACCESSTOKEN  = GBApplication.getAppContext().getString(com.obvizo.test0815.R.string.mapbox_accesstoken);
}
