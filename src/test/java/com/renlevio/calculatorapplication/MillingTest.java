/*
 * Tests the milling calculators and the behaviour every calculator screen shares, each opened
 * through the home screen and the milling menu. Results are compared as displayed strings, so
 * rounding and the locale's decimal mark are part of every expectation. Beyond single formulas it
 * covers several areas: the two-mode screens, the P/Q screens reached from the cutting-speed menu,
 * inputs carried between calculators until the menu returns, the reset dialog, focus order,
 * navigation hidden while the keyboard is up, and decimal tidying in a comma locale.
 */
package com.renlevio.calculatorapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.renlevio.calculatorapplication.b0101.B010101Activity;
import com.renlevio.calculatorapplication.b0102.B010202Activity;
import com.renlevio.calculatorapplication.b0102.B010203Activity;
import com.renlevio.calculatorapplication.b0103.B010301Activity;
import com.renlevio.calculatorapplication.common.ApplicationSetting;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

/** The milling menu, its six calculators, the P/Q group, and the rules all calculators share. */
public class MillingTest extends ScreenTest {
    private void fromMenu(int button) throws Exception {
        calculator(R.id.milling, button);
    }

    private EditText field(int id) {
        return (EditText)activity().findViewById(id);
    }

    @Test
    public void cuttingSpeed() throws Exception {
        fromMenu(R.id.vc_button);
        calc(R.id.d1_edit_text, "10", R.id.n_edit_text, "1000");
        assertEquals("31.4", text(R.id.vc_value_text_view));
    }

    @Test
    public void spindleSpeedInItsTwoModes() throws Exception {
        fromMenu(R.id.n_button);
        assertTrue(field(R.id.vc_edit_text).isEnabled());
        assertFalse(field(R.id.fz_edit_text).isEnabled());
        // Vf is typed while its mode is off. It survives the switch to fz mode, where n = Vf / (fz
        // × z) = 600 / (0.1 × 4) = 1500.
        type(R.id.vf_edit_text, "600");
        calc(R.id.vc_edit_text, "100", R.id.d1_edit_text, "10");
        assertEquals("3185", text(R.id.n_value_text_view));

        activity().findViewById(R.id.fz_radio_button).performClick();
        assertFalse(field(R.id.vc_edit_text).isEnabled());
        assertTrue(field(R.id.z_edit_text).isEnabled());
        calc(R.id.fz_edit_text, "0.1", R.id.z_edit_text, "4");
        assertEquals("1500", text(R.id.n_value_text_view));
    }

    @Test
    public void screensWithTwoModesKeepTheCheckedOneWhenRecreated() throws Exception {
        fromMenu(R.id.n_button);
        activity().findViewById(R.id.fz_radio_button).performClick();
        // recreate rebuilds the activity as after a configuration change, and the checked radio
        // must again decide which fields are enabled.
        current.recreate();
        assertTrue(field(R.id.fz_edit_text).isEnabled());
        assertFalse(field(R.id.vc_edit_text).isEnabled());

        // The P/Q spindle-speed screen is built directly, without the menu path, to check its own
        // P/Q choice the same way.
        current = Robolectric.buildActivity(B010203Activity.class).setup();
        activity().findViewById(R.id.q_radio_button).performClick();
        current.recreate();
        assertTrue(field(R.id.vcq_edit_text).isEnabled());
        assertFalse(field(R.id.vcp_edit_text).isEnabled());
    }

    @Test
    public void feedPerTooth() throws Exception {
        fromMenu(R.id.fz_button);
        calc(R.id.vf_edit_text, "500", R.id.z_edit_text, "4", R.id.n_edit_text, "1000");
        // fz = Vf / (z × n) = 500 / (4 × 1000) = 0.125.
        assertEquals("0.125", text(R.id.fz_value_text_view));
    }

    @Test
    public void tableFeed() throws Exception {
        fromMenu(R.id.vf_button);
        calc(R.id.fz_edit_text, "0.1", R.id.z_edit_text, "4", R.id.n_edit_text, "1500");
        // Vf = fz × z × n = 0.1 × 4 × 1500 = 600.
        assertEquals("600", text(R.id.vf_value_text_view));
    }

    @Test
    public void cuttingTime() throws Exception {
        fromMenu(R.id.tc_button);
        calc(R.id.l_edit_text, "300", R.id.vf_edit_text, "120");
        // 300 / 120 = 2.5 min, split into 2 min and 30 s.
        assertEquals("2", text(R.id.tc_value_min_text_view));
        assertEquals("30", text(R.id.tc_value_sec_text_view));
    }

    @Test
    public void power() throws Exception {
        fromMenu(R.id.pc_button);
        calc(R.id.ap_edit_text, "2", R.id.ae_edit_text, "50", R.id.vf_edit_text, "500",
                R.id.kc_edit_text, "2000", R.id.eta_edit_text, "0.8");
        // 2.08 matches 2 × 50 × 500 × 2000 / (60 × 10⁶ × 0.8) = 2.083 to two decimals.
        assertEquals("2.08", text(R.id.pc_value_text_view));
    }

    @Test
    public void powerInInchUnitsIsInHorsepower() throws Exception {
        // The unit is stored before the screen opens, so the calculator is created in inch mode
        // and labels its result HP.
        ApplicationSetting.setUnitMode(app(), ApplicationSetting.UnitMode.Inch);
        fromMenu(R.id.pc_button);
        calc(R.id.ap_edit_text, "0.1", R.id.ae_edit_text, "1", R.id.vf_edit_text, "20",
                R.id.kc_edit_text, "300000", R.id.eta_edit_text, "0.8");
        assertEquals("1.89", text(R.id.pc_value_text_view));
        assertEquals("HP", text(R.id.pc_unit_text_view));
    }

    @Test
    public void aRequiredFieldLeftEmptyComputesNothing() throws Exception {
        fromMenu(R.id.vc_button);
        calc(R.id.d1_edit_text, "10");
        // With n left empty, the result stays blank instead of showing a partial value.
        assertEquals("", text(R.id.vc_value_text_view));
    }

    /**
     * Reaches the P/Q cutting-speed screen through the Vc calculator's cutting_speed menu item,
     * then brings forward the screen that item started.
     */
    private void pointsPAndQ() throws Exception {
        fromMenu(R.id.vc_button);
        shadowOf(activity()).clickMenuItem(R.id.cutting_speed);
        follow(started());
    }

    @Test
    public void cuttingSpeedAtPointsPAndQWithAngleSpindleSpeedAndPicture() throws Exception {
        pointsPAndQ();
        calc(R.id.ap_edit_text, "1", R.id.d_edit_text, "10", R.id.n_edit_text, "5000",
                R.id.angle_edit_text, "60");
        // These results are run backwards below: 144.453 on the angle screen gives back the angle
        // 60, and 94.248 in Q mode with the same ap and d gives back n = 5000.
        assertEquals("144.453", text(R.id.vcp_value_text_view));
        assertEquals("94.248", text(R.id.vcq_value_text_view));

        assertTrue(open(R.id.angle_button) instanceof B010202Activity);
        type(R.id.vcp_edit_text, "144.453");
        // calc with no pairs only taps calculate; the other inputs arrived with the screen from
        // the previous one.
        calc();
        assertEquals("60", text(R.id.angle_value_text_view));

        assertTrue(open(R.id.n_button) instanceof B010203Activity);
        calc(R.id.vcp_edit_text, "186.601", R.id.ap_edit_text, "2", R.id.d_edit_text, "20",
                R.id.angle_edit_text, "45");
        assertEquals("3000", text(R.id.n_value_text_view));
        activity().findViewById(R.id.q_radio_button).performClick();
        calc(R.id.vcq_edit_text, "94.248", R.id.ap_edit_text, "1", R.id.d_edit_text, "10");
        assertEquals("5000", text(R.id.n_value_text_view));

        shadowOf(activity()).clickMenuItem(R.id.picture);
        assertEquals(B010301Activity.class.getName(), started().getComponent().getClassName());
        shadowOf(activity()).clickMenuItem(android.R.id.home);
        // Up from the P/Q screens starts B010101Activity rather than only finishing.
        assertEquals(B010101Activity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void pointsPAndQShowNoResultsForACutDeeperThanTheCutter() throws Exception {
        pointsPAndQ();
        calc(R.id.ap_edit_text, "1", R.id.d_edit_text, "10", R.id.n_edit_text, "5000",
                R.id.angle_edit_text, "60");
        // ap 20 exceeds d 10. Both results clear, and the angle screen then receives an empty vcp
        // instead of the stale 144.453.
        calc(R.id.ap_edit_text, "20");
        assertEquals("", text(R.id.vcp_value_text_view));
        assertEquals("", text(R.id.vcq_value_text_view));
        open(R.id.angle_button);
        assertEquals("", text(R.id.vcp_edit_text));
    }

    @Test
    public void anAngleTypedForPointsPAndQOutlastsAVisitToTheAngleScreen() throws Exception {
        pointsPAndQ();
        type(R.id.angle_edit_text, "60");
        open(R.id.angle_button);
        // Back through vcp_button, the P/Q screen still shows the typed angle although no
        // calculation ran.
        open(R.id.vcp_button);
        assertEquals("60", text(R.id.angle_edit_text));
    }

    @Test
    public void inputsCarryBetweenCalculatorsUntilTheMenuShowsAgain() throws Exception {
        home();
        open(R.id.milling);
        // The menu's controller is kept so the same menu instance can be brought back.
        ActivityController<?> menu = current;
        open(R.id.vc_button);
        calc(R.id.d1_edit_text, "10", R.id.n_edit_text, "1000");
        open(R.id.fz_button);
        assertEquals("1000", text(R.id.n_edit_text));
        // The Vc result 31.4 arrives as an input on the feed-per-tooth screen.
        assertEquals("31.4", text(R.id.vc_edit_text));

        shadowOf(activity()).clickMenuItem(android.R.id.home);
        Intent back = started();
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Started intents are only queued here, so the test pauses the calculator and resumes the
        // kept menu itself. Showing the menu again is what empties the carried inputs.
        current.pause();
        current = menu.resume();
        open(R.id.vc_button);
        assertEquals("", text(R.id.d1_edit_text));
    }

    @Test
    public void resetAsksFirstAndClearsOnlyTheEnabledFields() throws Exception {
        fromMenu(R.id.vc_button);
        calc(R.id.fz_edit_text, "0.1", R.id.d1_edit_text, "10", R.id.n_edit_text, "1000");

        activity().findViewById(R.id.reset_button).performClick();
        AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancelling keeps every input; idling lets anything the dialog click posted run before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10", text(R.id.d1_edit_text));

        activity().findViewById(R.id.reset_button).performClick();
        dialog = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(R.id.d1_edit_text));
        assertEquals("", text(R.id.n_edit_text));
        assertEquals("", text(R.id.vc_value_text_view));
        // fz is disabled on this screen, so reset keeps its 0.1 while clearing the enabled inputs
        // and the result.
        assertEquals("0.1", text(R.id.fz_edit_text));
    }

    @Test
    public void focusMovesAroundTheEnabledFieldsOnly() throws Exception {
        fromMenu(R.id.fz_button);
        EditText vf = field(R.id.vf_edit_text);
        EditText z = field(R.id.z_edit_text);
        EditText n = field(R.id.n_edit_text);
        // Next-focus ids link the enabled fields in a loop, vf → z → n → vf, with up going the
        // opposite way.
        assertEquals(z.getId(), vf.getNextFocusDownId());
        assertEquals(n.getId(), z.getNextFocusDownId());
        assertEquals(vf.getId(), n.getNextFocusDownId());
        assertEquals(n.getId(), vf.getNextFocusUpId());
        // A disabled field stays out of the loop with View.NO_ID.
        assertEquals(View.NO_ID, field(R.id.vc_edit_text).getNextFocusDownId());
    }

    @Test
    public void keyboardDisablesNavigationWhileShown() throws Exception {
        fromMenu(R.id.vc_button);
        View root = activity().findViewById(R.id.root);
        int width = View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY);
        int height = root.getHeight();
        // Measuring the root 200 px shorter imitates the soft keyboard taking screen space; the
        // screen reacts once the looper runs.
        root.measure(width, View.MeasureSpec.makeMeasureSpec(height - 200, View.MeasureSpec.EXACTLY));
        shadowOf(Looper.getMainLooper()).idle();
        ImageButton calculate = (ImageButton)activity().findViewById(R.id.calcurate_button);
        assertEquals(View.GONE, activity().findViewById(R.id.n_button).getVisibility());
        assertFalse(calculate.isEnabled());
        assertNotNull(calculate.getColorFilter());

        // forceLayout stops the next measure from being skipped. After a layout at the short
        // height, the full-height measure differs, so the screen sees the keyboard gone.
        root.layout(0, 0, root.getWidth(), height - 200);
        root.forceLayout();
        root.measure(width, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity().findViewById(R.id.n_button).getVisibility());
        assertTrue(calculate.isEnabled());
        assertNull(calculate.getColorFilter());
    }

    private void key(EditText field, int... keyCodes) {
        // Keys go to the focused field. Moving focus to n afterwards makes that field lose focus
        // and tidy its text.
        field.requestFocus();
        for (int keyCode : keyCodes) {
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        }
        field(R.id.n_edit_text).requestFocus();
    }

    @Test
    public void decimalInputIsTidiedWhenLeftAndPortugueseUsesComma() throws Exception {
        fromMenu(R.id.vc_button);
        EditText d1 = field(R.id.d1_edit_text);
        key(d1, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_0);
        // The typed 1.50 is tidied to 1.5 once focus leaves.
        assertEquals("1.5", d1.getText().toString());

        Locale locale = Locale.getDefault();
        try {
            // With pt-BR as the default locale, a typed comma stays a comma and the result also
            // shows a comma.
            Locale.setDefault(new Locale("pt", "BR"));
            d1.setText("");
            key(d1, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_COMMA, KeyEvent.KEYCODE_5);
            assertEquals("1,5", d1.getText().toString());
            calc(R.id.d1_edit_text, "10", R.id.n_edit_text, "1000");
            assertEquals("31,4", text(R.id.vc_value_text_view));
        } finally {
            // The default locale is global to the JVM, so it is restored even when an assertion
            // fails.
            Locale.setDefault(locale);
        }
    }
}
