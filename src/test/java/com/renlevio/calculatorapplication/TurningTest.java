/*
 * Drives each turning calculator from the turning menu. Each test opens one screen, types values
 * into its fields through the ScreenTest helpers and compares the shown result with a hand-worked
 * figure. The spindle-speed and power screens are also checked for keeping their typed inputs, and
 * their F mode, across pause and resume or recreation. One power test switches the stored unit
 * mode to inch before opening the screen.
 */
package com.renlevio.calculatorapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renlevio.calculatorapplication.common.ApplicationSetting;

import org.junit.Test;

/** The turning menu and its seven calculators. */
public class TurningTest extends ScreenTest {
    /**
     * Every test reaches its screen the same way: the turning menu entry first, then the given
     * calculator button.
     */
    private void fromMenu(int button) throws Exception {
        calculator(R.id.turning, button);
    }

    @Test
    public void cuttingSpeed() throws Exception {
        // Worked value: π × 50 × 1000 / 1000 ≈ 157.08, which shows as 157.
        fromMenu(R.id.vc_button);
        calc(R.id.n_edit_text, "1000", R.id.dm_edit_text, "50");
        assertEquals("157", text(R.id.vc_value_text_view));
    }

    @Test
    public void spindleSpeedFromVcOrFromF() throws Exception {
        fromMenu(R.id.n_button);
        // Worked value: 1000 × 100 / (π × 50) ≈ 636.6, which shows as 637.
        calc(R.id.vc_edit_text, "100", R.id.dm_edit_text, "50");
        assertEquals("637", text(R.id.n_value_text_view));

        // The F radio button switches the screen to the feed-based mode, where 300 / 0.2 = 1500.
        activity().findViewById(R.id.f_radio_button).performClick();
        calc(R.id.f_edit_text, "0.2", R.id.ls_edit_text, "300");
        assertEquals("1500", text(R.id.n_value_text_view));
        // A lone period as feed leaves the result blank rather than showing a number.
        calc(R.id.f_edit_text, ".");
        assertEquals("", text(R.id.n_value_text_view));
    }

    @Test
    public void spindleSpeedKeepsTheInputsOfItsFMode() throws Exception {
        fromMenu(R.id.n_button);
        activity().findViewById(R.id.f_radio_button).performClick();
        type(R.id.f_edit_text, "0.2");
        type(R.id.ls_edit_text, "300");
        // The feed and length typed in F mode must survive the pause and resume.
        pauseAndResume();
        assertEquals("0.2", text(R.id.f_edit_text));
        assertEquals("300", text(R.id.ls_edit_text));
    }

    @Test
    public void spindleSpeedKeepsItsFModeWhenRecreated() throws Exception {
        fromMenu(R.id.n_button);
        activity().findViewById(R.id.f_radio_button).performClick();
        // After recreation the F mode is still chosen: its feed field is enabled and the vc field
        // is not.
        current.recreate();
        assertTrue(activity().findViewById(R.id.f_edit_text).isEnabled());
        assertFalse(activity().findViewById(R.id.vc_edit_text).isEnabled());
    }

    @Test
    public void feed() throws Exception {
        fromMenu(R.id.f_button);
        // Worked value: 300 / 1500 = 0.2.
        calc(R.id.ls_edit_text, "300", R.id.n_edit_text, "1500");
        assertEquals("0.2", text(R.id.f_value_text_view));
    }

    @Test
    public void cuttingLength() throws Exception {
        fromMenu(R.id.ls_button);
        // Worked value: 1500 × 0.2 = 300.
        calc(R.id.n_edit_text, "1500", R.id.f_edit_text, "0.2");
        assertEquals("300", text(R.id.ls_value_text_view));
    }

    @Test
    public void cuttingTime() throws Exception {
        fromMenu(R.id.tc_button);
        // 450 / 300 = 1.5 minutes, which is split across two views as 1 minute and 30 seconds.
        calc(R.id.lm_edit_text, "450", R.id.ls_edit_text, "300");
        assertEquals("1", text(R.id.tc_value_min_text_view));
        assertEquals("30", text(R.id.tc_value_sec_text_view));
    }

    @Test
    public void surfaceRoughness() throws Exception {
        fromMenu(R.id.h_button);
        // 0.2² / (8 × 0.8) = 0.04 / 6.4 = 0.00625, which shows as 6.25, that is, scaled by 1000.
        calc(R.id.f_edit_text, "0.2", R.id.re_edit_text, "0.8");
        assertEquals("6.25", text(R.id.h_value_text_view));
    }

    @Test
    public void power() throws Exception {
        fromMenu(R.id.pc_button);
        // Worked value: 2 × 0.2 × 150 × 2000 / (60000 × 0.8) = 120000 / 48000 = 2.5.
        calc(R.id.ap_edit_text, "2", R.id.f_edit_text, "0.2", R.id.vc_edit_text, "150",
                R.id.kc_edit_text, "2000", R.id.eta_edit_text, "0.8");
        assertEquals("2.5", text(R.id.pc_value_text_view));

        // No efficiency: the power is infinite and no result shows.
        calc(R.id.eta_edit_text, "0");
        assertEquals("", text(R.id.pc_value_text_view));
    }

    @Test
    public void powerInInchUnitsIsInHorsepower() throws Exception {
        // The mode is stored before the screen opens so the screen starts in inch units; the
        // inputs below fit 0.1 × 0.01 × 500 × 300000 / (33000 × 0.8) = 150000 / 26400 ≈ 5.68.
        ApplicationSetting.setUnitMode(app(), ApplicationSetting.UnitMode.Inch);
        fromMenu(R.id.pc_button);
        calc(R.id.ap_edit_text, "0.1", R.id.f_edit_text, "0.01", R.id.vc_edit_text, "500",
                R.id.kc_edit_text, "300000", R.id.eta_edit_text, "0.8");
        assertEquals("5.68", text(R.id.pc_value_text_view));
        assertEquals("HP", text(R.id.pc_unit_text_view));
    }

    @Test
    public void powerKeepsItsInputs() throws Exception {
        fromMenu(R.id.pc_button);
        // The feed field is left empty on purpose; only the four typed fields are checked after
        // resume.
        type(R.id.ap_edit_text, "2");
        type(R.id.vc_edit_text, "150");
        type(R.id.kc_edit_text, "2000");
        type(R.id.eta_edit_text, "0.8");
        pauseAndResume();
        assertEquals("2", text(R.id.ap_edit_text));
        assertEquals("150", text(R.id.vc_edit_text));
        assertEquals("2000", text(R.id.kc_edit_text));
        assertEquals("0.8", text(R.id.eta_edit_text));
    }
}
