/*
 * Checks the shared helpers under Robolectric. These cover number parsing and formatting under the
 * default and other locales, the rounding helpers, the stored unit mode, RSS parsing from a stub
 * file, the age test for news items, and the keyboard detection of a frame layout. Each test
 * stands alone and puts back any global state it changes.
 */
package com.renlevio.calculatorapplication.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The rules the calculators and the news list rest on. */
@RunWith(RobolectricTestRunner.class)
public class CommonTest {
    /**
     * Robolectric gives each test a fresh application, so preferences written in one test do not
     * reach another.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void numbersReadCommaOrPeriodAndWritePortugueseWithComma() {
        // Under the default locale, a comma and a period both read as the decimal point.
        assertEquals(2.5, NumberUtils.convertStringToDouble("2.5"), 0);
        assertEquals(0.5f, NumberUtils.convertStringToFloat("0,5"), 0);
        assertEquals("0.5", NumberUtils.formatNumberText("0,5"));
        // Formatting rounds to three decimals and writes a period; a lone comma becomes 0, and
        // empty or non-numeric text becomes empty.
        assertEquals("1234.568", NumberUtils.formatNumberText("1234.56789"));
        assertEquals("0", NumberUtils.formatNumberText(","));
        assertEquals("", NumberUtils.formatNumberText(""));
        assertEquals("", NumberUtils.formatNumberText("abc"));
        // An empty string throws instead of reading as zero.
        try {
            NumberUtils.convertStringToFloat("");
            fail();
        } catch (RuntimeException expected) {
        }

        // The default locale is global, so it is restored in finally even when an assertion fails,
        // or later tests would run under Portuguese.
        Locale locale = Locale.getDefault();
        try {
            // Under pt-PT, commas are read and written as the decimal mark, and a period is still
            // accepted.
            Locale.setDefault(new Locale("pt", "PT"));
            assertTrue(NumberUtils.checkLanguage());
            assertEquals(2.5, NumberUtils.convertStringToDouble("2,5"), 0);
            assertEquals(0.5f, NumberUtils.convertStringToFloat(",5"), 0);
            assertEquals("2,5", NumberUtils.formatNumberToformatString(2.5, new DecimalFormat("#.#")));
            assertEquals(1.5f, NumberUtils.convertStringToFloat("1.5"), 0);
            // Under the German locale a period is still read as the decimal point.
            Locale.setDefault(Locale.GERMANY);
            assertEquals(31.4, NumberUtils.convertStringToDouble("31.4"), 1e-9);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void roundingGoesHalfAwayFromZeroAndFloorTowardZero() {
        // Halves go away from zero on both sides: 2.5 becomes 3 and -2.5 becomes -3.
        assertEquals(3f, MathUtils.roundf(2.5f), 0);
        assertEquals(-3f, MathUtils.roundf(-2.5f), 0);
        // Unlike Math.floor, which gives -2, this floor truncates -1.7 to -1.
        assertEquals(-1.0, MathUtils.floor(-1.7), 0);
        try {
            // Infinity cannot be rounded, and the call throws NumberFormatException.
            MathUtils.roundf(Float.POSITIVE_INFINITY);
            fail();
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void unitModeIsStoredAndFallsBackToMeter() {
        // Nothing is stored yet, so the default is Meter.
        assertEquals(ApplicationSetting.UnitMode.Meter, ApplicationSetting.getUnitMode(context));
        ApplicationSetting.setUnitMode(context, ApplicationSetting.UnitMode.Inch);
        assertEquals(ApplicationSetting.UnitMode.Inch, ApplicationSetting.getUnitMode(context));
        // An out-of-range int written under the same file and key reads back as Meter instead of
        // failing.
        context.getSharedPreferences("MMC", Context.MODE_PRIVATE).edit().putInt("UnitMode", 7).apply();
        assertEquals(ApplicationSetting.UnitMode.Meter, ApplicationSetting.getUnitMode(context));
    }

    @Test
    public void feedIsParsedWithOrWithoutWeekdaysAndABadDateDropsIt() throws Exception {
        // The stub path is relative to the working directory the tests run in.
        File feed = new File("stubs/rss.xml");
        RSSItemList items = RSSUtils.getRSSItems(feed.toURI().toString(), 1000);
        assertEquals(3, items.size());
        assertEquals("Catalogue 2027", items.get(1).getTitle());
        assertEquals("http://localhost:8765/news/catalogue", items.get(1).getLink());
        assertEquals("Catalogue", items.get(1).getCategory());
        // The third item's link reads as null.
        assertNull(items.get(2).getLink());

        File bad = File.createTempFile("feed", ".xml");
        bad.deleteOnExit();
        String text = new String(Files.readAllBytes(feed.toPath()), "UTF-8");
        // A date without its weekday still parses, and all three items are kept.
        Files.write(bad.toPath(), text.replace("Mon, 02 Nov 2026", "02 Nov 2026").getBytes("UTF-8"));
        assertEquals(3, RSSUtils.getRSSItems(bad.toURI().toString(), 1000).size());
        // An unreadable date fails the whole parse: the call returns null, not a shorter list.
        Files.write(bad.toPath(), text.replace("Mon, 02 Nov 2026", "2026-11-02").getBytes("UTF-8"));
        assertNull(RSSUtils.getRSSItems(bad.toURI().toString(), 1000));
    }

    private static RSSItem item(Date pubDate) {
        RSSItem item = new RSSItem();
        item.setPubDate(pubDate);
        return item;
    }

    @Test
    public void newsIsNewWithinTheTermInWholeDays() {
        // One day in milliseconds: 86,400,000.
        final long day = 24 * 60 * 60 * 1000;
        RSSItemList list = new RSSItemList();
        assertFalse(list.containsNew(1));
        // An item with no date is not counted and does not throw.
        list.add(item(null));
        // Two days and one second old: outside a two-day term, inside a three-day term.
        list.add(item(new Date(System.currentTimeMillis() - 2 * day - 1000)));
        assertFalse(list.containsNew(2));
        assertTrue(list.containsNew(3));
        list.add(item(new Date()));
        assertTrue(list.containsNew(1));
        // A term of zero days counts even a just-made item as not new.
        assertFalse(list.containsNew(0));
    }

    @Test
    public void keyboardCountsOnlyChangesOverHundredTwentyEightPixels() {
        KeyboardDetectFrameLayout layout = new KeyboardDetectFrameLayout(context);
        final List<String> calls = new ArrayList<String>();
        layout.setKeyboardListener(new KeyboardDetectFrameLayout.KeyboardListener() {
            @Override
            public void onKeyboardShown() {
                calls.add("shown");
            }

            @Override
            public void onKeyboardHidden() {
                calls.add("hidden");
            }
        });
        // The layout fixes a 1000-pixel height that the measured heights below are compared with.
        layout.layout(0, 0, 100, 1000);
        // Each height sits at 128 or 129 pixels from 1000. Only 871 (129 smaller) and 1129 (129
        // larger) cross the threshold, giving one shown call and one hidden call.
        int[] heights = {872, 871, 1128, 1129};
        for (int height : heights) {
            // forceLayout makes each measure pass call onMeasure again rather than skipping it.
            layout.forceLayout();
            layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        }
        // Idling the main looper runs anything posted to it, so callbacks queued there are
        // recorded before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[shown, hidden]", calls.toString());
    }
}
