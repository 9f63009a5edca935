/*
 * Exercises the drilling calculators along the user's path: home screen, drilling menu, then a
 * calculator button. Each case types inputs, taps calculate and compares the displayed, already
 * rounded strings. Further cases check that the spindle-speed mode survives recreation and that
 * the feed screen's values carry into the cutting-time screen.
 */
package com.renlevio.calculatorapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The drilling menu and its five calculators. */
public class DrillingTest extends ScreenTest {
    private void fromMenu(int button) throws Exception {
        calculator(R.id.drilling, button);
    }

    @Test
    public void cuttingSpeed() throws Exception {
        fromMenu(R.id.vc_button);
        calc(R.id.n_edit_text, "1000", R.id.d1_edit_text, "10");
        // 31.4 matches π × 10 × 1000 / 1000 = 31.42 to one decimal.
        assertEquals("31.4", text(R.id.vc_value_text_view));
    }

    @Test
    public void spindleSpeedFromVcOrFromVf() throws Exception {
        fromMenu(R.id.n_button);
        calc(R.id.vc_edit_text, "100", R.id.d1_edit_text, "10");
        // 3185 equals 100 × 1000 / (3.14 × 10) = 3184.7 rounded.
        assertEquals("3185", text(R.id.n_value_text_view));

        activity().findViewById(R.id.vf_radio_button).performClick();
        calc(R.id.vf_edit_text, "1000", R.id.f_edit_text, "0.2");
        // In Vf mode n = Vf / f: 1000 / 0.2 = 5000.
        assertEquals("5000", text(R.id.n_value_text_view));
    }

    @Test
    public void spindleSpeedKeepsItsVfModeWhenRecreated() throws Exception {
        fromMenu(R.id.n_button);
        activity().findViewById(R.id.vf_radio_button).performClick();
        current.recreate();
        assertTrue(activity().findViewById(R.id.vf_edit_text).isEnabled());
        assertFalse(activity().findViewById(R.id.vc_edit_text).isEnabled());
    }

    @Test
    public void penetrationRate() throws Exception {
        fromMenu(R.id.vf_button);
        calc(R.id.n_edit_text, "1200", R.id.f_edit_text, "0.12");
        assertEquals("144", text(R.id.vf_value_text_view));
    }

    @Test
    public void feedThenCuttingTimeShowsThePenetrationRate() throws Exception {
        fromMenu(R.id.f_button);
        calc(R.id.vf_edit_text, "150", R.id.n_edit_text, "1000");
        // f = Vf / n = 150 / 1000 = 0.15; the next screen receives both the typed Vf and this
        // result.
        assertEquals("0.15", text(R.id.f_value_text_view));

        open(R.id.tc_button);
        assertEquals("150", text(R.id.vf_edit_text));
        assertEquals("0.15", text(R.id.f_edit_text));
    }

    @Test
    public void cuttingTime() throws Exception {
        fromMenu(R.id.tc_button);
        calc(R.id.ld_edit_text, "60", R.id.fr_edit_text, "0.12", R.id.i_edit_text, "5",
                R.id.n_edit_text, "1000");
        // 60 / (0.12 × 1000) = 0.5 min, times i = 5 gives 2.5 min, shown as 2 min 30 s.
        assertEquals("2", text(R.id.tc_value_min_text_view));
        assertEquals("30", text(R.id.tc_value_sec_text_view));
    }
}
