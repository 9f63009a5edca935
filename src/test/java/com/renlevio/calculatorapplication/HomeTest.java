/*
 * Drives the home screen and what each of its buttons opens: the settings page, the formula and
 * threading pages, the inquiry WebView, browser links and the phone dialog. Screens are followed
 * through the intents they start, and outside apps are checked only through the intent left on the
 * queue, since nothing runs them. The unit setting case also opens a calculator, showing that the
 * inch choice reaches both the calculators and the settings page.
 */
package com.renlevio.calculatorapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renlevio.calculatorapplication.common.ApplicationSetting;
import com.renlevio.calculatorapplication.d0101.D0101Activity;
import com.renlevio.calculatorapplication.e0101.E010101Activity;
import com.renlevio.calculatorapplication.webinq.WebInqActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home screen and the pages and links it opens. */
public class HomeTest extends ScreenTest {
    /**
     * Every home button that the launch case requires to be on screen.
     */
    private static final int[] BUTTONS = {R.id.milling, R.id.turning, R.id.drilling, R.id.threding,
            R.id.fomula, R.id.setting, R.id.homepage, R.id.catalog, R.id.contact, R.id.phone, R.id.news};

    @Test
    public void launchShowsEveryButtonWithoutActionBar() {
        home();
        for (int id : BUTTONS) {
            assertTrue(activity().findViewById(id).isShown());
        }
        // The home screen hides its support action bar, unlike the pages it opens.
        assertFalse(((AppCompatActivity)activity()).getSupportActionBar().isShowing());
    }

    @Test
    public void unitSettingIsKeptAndReadByTheCalculators() throws Exception {
        home();
        open(R.id.setting);
        RadioButton meter = (RadioButton)activity().findViewById(R.id.sysmenu_calcunit_meter);
        RadioButton inch = (RadioButton)activity().findViewById(R.id.sysmenu_calcunit_inch);
        assertTrue(meter.isChecked());
        inch.performClick();
        // The click alone stores the setting; no save step is needed before reading it back.
        assertEquals(ApplicationSetting.UnitMode.Inch, ApplicationSetting.getUnitMode(app()));

        calculator(R.id.milling, R.id.vc_button);
        assertEquals(app().getString(R.string.text_top_bar_vc_unit_text_view_inch), text(R.id.vc_unit_text_view));
        calc(R.id.d1_edit_text, "1", R.id.n_edit_text, "1000");
        // 261.667 equals 3.14 × 1 × 1000 / 12 to three decimals, where the metric 31.4 was 3.14 ×
        // 10 × 1000 / 1000.
        assertEquals("261.667", text(R.id.vc_value_text_view));

        home();
        open(R.id.setting);
        // A fresh settings page reads the stored mode back, so inch stays checked.
        assertTrue(((RadioButton)activity().findViewById(R.id.sysmenu_calcunit_inch)).isChecked());
    }

    @Test
    public void formulaPage() throws Exception {
        home();
        assertTrue(open(R.id.fomula) instanceof D0101Activity);
        // The formulas are the text of the first child of the layout's root view, which sits under
        // the content frame.
        ViewGroup page = (ViewGroup)((ViewGroup)activity().findViewById(android.R.id.content)).getChildAt(0);
        String formulas = ((TextView)page.getChildAt(0)).getText().toString();
        assertTrue(formulas.contains("Vf = fz × z × n"));
        assertTrue(formulas.contains("h = f² × 1000 / (8 × re) (µm)"));
    }

    @Test
    public void threadingPageClosesWithUp() throws Exception {
        home();
        assertTrue(open(R.id.threding) instanceof E010101Activity);
        // clickMenuItem with android.R.id.home simulates tapping the Up arrow.
        shadowOf(activity()).clickMenuItem(android.R.id.home);
        assertTrue(activity().isFinishing());
    }

    @Test
    public void inquiryPageLoadsTheInquiryUrl() throws Exception {
        home();
        assertTrue(open(R.id.contact) instanceof WebInqActivity);
        WebView web = (WebView)activity().findViewById(R.id.webview);
        assertEquals(app().getString(R.string.inquiry_url), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void homepageAndCatalogueOpenInTheBrowser() {
        home();
        activity().findViewById(R.id.homepage).performClick();
        // started idles the main looper and takes the next started intent off the queue, so each
        // click is checked in turn.
        Intent homepage = started();
        assertEquals(Intent.ACTION_VIEW, homepage.getAction());
        assertEquals(app().getString(R.string.homepage_url), homepage.getDataString());
        activity().findViewById(R.id.catalog).performClick();
        assertEquals(app().getString(R.string.catalog_url), started().getDataString());
    }

    private AlertDialog phone(boolean telephony) {
        // The feature is set before home() so the phone button sees it when tapped. The helper
        // returns whichever dialog that tap showed.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, telephony);
        home();
        activity().findViewById(R.id.phone).performClick();
        return (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void phoneAsksThenDials() {
        AlertDialog dialog = phone(true);
        assertEquals(app().getString(R.string.message_phone_confirm), shadowOf(dialog).getMessage());
        // Only the positive button of the confirmation starts the dial intent with the phone
        // number.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(app().getString(R.string.phone_number), dial.getDataString());
    }

    @Test
    public void phoneWithoutTelephonyOnlyTells() {
        AlertDialog dialog = phone(false);
        assertEquals(app().getString(R.string.message_phone_unavailable), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Without telephony the dialog only informs; closing it starts no activity, so the queue
        // is empty.
        assertEquals(null, started());
    }
}
