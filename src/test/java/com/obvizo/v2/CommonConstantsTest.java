/*
 * Tests the date formatters and app locale in CommonConstants against the shipped settings under
 * Robolectric. It parses fixed inputs with the FORMATERS entries and checks what the output
 * formatters write. The locale test swaps the cached settings JSON in Settings by reflection,
 * because Settings reads its asset only while that cache is null, and restores the cache
 * afterwards.
 */
package com.obvizo.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.obvizo.v2.CommonConstants.CommonFormater;
import com.obvizo.v2.CommonConstants.DateTag;
import com.obvizo.v2.data.Settings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Instant;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CommonConstantsTest {

    @Test
    public void inputFormatsParseAndOutputFormatsWrite() throws Exception {
        // The "+0100" offset is parsed, so 10:20:30 at GMT+1 is the instant 09:20:30 UTC.
        Date gmt1 = CommonConstants.FORMATERS[0].getDateFormat().parse("2026-12-16T10:20:30+0100");
        assertEquals(Instant.parse("2026-12-16T09:20:30Z").toEpochMilli(), gmt1.getTime());
        // This input carries no offset, and the expected output keeps the wall time 10:20
        // unchanged.
        Date gmt2 = CommonConstants.FORMATERS[1].getDateFormat().parse("2026-12-16 10:20:30");
        assertEquals("2026/12/16 10:20", CommonConstants.DATE_OUTPUT_FORMATTER_yyyyMMdd_HHmm.getDateFormat().format(gmt2));
        Date day = CommonConstants.FORMATERS[2].getDateFormat().parse("2026-12-16");
        assertEquals("16/12/2026", CommonConstants.DATE_OUTPUT_FORMATTER_ddMMyyyy.getDateFormat().format(day));
        assertEquals("10h20", DateTag.HOUR.formater.getDateFormat().format(gmt2));
        // assertSame checks that DATE reuses the very formatter object, not an equal copy.
        assertSame(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT4, DateTag.DATE.formater);
        assertEquals("[DATE]", DateTag.DATE.tag);
    }

    @Test
    public void settingsFormatsReadCAsE() throws Exception {
        Date day = CommonConstants.FORMATERS[2].getDateFormat().parse("2026-12-16");
        assertEquals("EEEE dd MMMM yyyy", CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT1.mPattern);
        // 16 December 2026 falls on a Wednesday, hence "mercredi" under the shipped French
        // settings.
        assertEquals("mercredi 16 décembre 2026", CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT1.getDateFormat().format(day));
    }

    @Test
    public void appLocaleComesFromTheSettings() {
        assertEquals(Locale.FRANCE, CommonConstants.getAppLocale());
    }

    @Test
    public void localeIsTheSettingsLocaleElseTheLanguageElseTheDefault() throws Exception {
        Date day = CommonConstants.FORMATERS[2].getDateFormat().parse("2026-12-16");
        Field settings = Settings.class.getDeclaredField("sSettings");
        settings.setAccessible(true);
        // The shipped cache is saved and put back in the finally block, so later tests see the
        // real settings again.
        Object shipped = settings.get(null);
        try {
            // A locale with both language and country, de_CH, is taken as it is, and "Mittwoch"
            // shows that a formatter built afterwards uses it.
            settings.set(null, new JSONObject("{lang: 'it', gbsettings: {datelocalisation: {locale: 'de_CH'}}}"));
            assertEquals(new Locale("de", "CH"), CommonConstants.getAppLocale());
            assertEquals("Mittwoch", new CommonFormater("EEEE").getDateFormat().format(day));
            // Here lang 'es' wins over the language-only locale 'de', and the expected locale is
            // es_ES.
            settings.set(null, new JSONObject("{lang: 'es', gbsettings: {datelocalisation: {locale: 'de'}}}"));
            assertEquals(new Locale("es", "ES"), CommonConstants.getAppLocale());
            assertEquals("miércoles", new CommonFormater("EEEE").getDateFormat().format(day));
            // With no locale and an unknown lang 'zz', the JVM default locale is expected.
            settings.set(null, new JSONObject("{lang: 'zz'}"));
            assertEquals(Locale.getDefault(), CommonConstants.getAppLocale());
        } finally {
            settings.set(null, shipped);
        }
    }
}
