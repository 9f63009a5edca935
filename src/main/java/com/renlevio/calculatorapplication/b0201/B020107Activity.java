/*
 * Calculates a turning power value from the fields ap, f, vc, kc and eta, and shows it in the pc
 * text view. Values live in the application's shared turning input: onResume copies all twelve
 * fields in from it, and onPause writes back the result and the five inputs calc reads. The
 * calculate button runs calc, which picks the metric or inch formula by the unit-mode setting. Six
 * other buttons open sibling calculator screens, and reset clears fields after a confirmation.
 * loadState binds every view and listener and is reached from onCreate on a fresh start or from
 * onRestoreInstanceState on recreation.
 */
package com.renlevio.calculatorapplication.b0201;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renlevio.calculatorapplication.CalculatorApplication;
import com.renlevio.calculatorapplication.R;
import com.renlevio.calculatorapplication.common.ApplicationSetting;
import com.renlevio.calculatorapplication.common.BaseActivity;
import com.renlevio.calculatorapplication.common.DecimalEditText;
import com.renlevio.calculatorapplication.common.KeyboardDetectFrameLayout;
import com.renlevio.calculatorapplication.common.MathUtils;
import com.renlevio.calculatorapplication.common.NumberUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class B020107Activity extends BaseActivity
        implements KeyboardDetectFrameLayout.KeyboardListener {
    /**
     * Navigation, calculate and reset buttons; they are disabled together while the soft keyboard
     * is shown and enabled again when it hides.
     */
    private ImageButton mLButton = null;
    private ImageButton mVCButton = null;
    private ImageButton mNButton = null;
    private ImageButton mFButton = null;
    private ImageButton mTCButton = null;
    private ImageButton mHButton = null;
    private ImageButton mCalcurateButton = null;
    private ImageButton mResetButton = null;

    /**
     * Shows the formatted result, or stays empty when an input is missing, parsing fails or the
     * result is not finite.
     */
    private TextView mPCTextView = null;

    private EditText mAPEditText = null;
    private EditText mFEditText = null;
    private EditText mVCEditText = null;
    private EditText mKCEditText = null;
    private EditText mETAEditText = null;
    private EditText mDMEditText = null;
    private EditText mNEditText = null;
    private EditText mLEditText = null;
    private EditText mTCEditText = null;
    private EditText mLMEditText = null;
    private EditText mREEditText = null;
    private EditText mHEditText = null;

    /**
     * All twelve input fields in the order loadState adds them; this order is what the focus chain
     * and the reset clearing receive.
     */
    private ArrayList<EditText> mEditTextList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b020107);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(R.drawable.small_turning);

        // The root view must be a KeyboardDetectFrameLayout or this cast throws; its callbacks
        // drive onKeyboardShown and onKeyboardHidden.
        KeyboardDetectFrameLayout layout = (KeyboardDetectFrameLayout)findViewById(R.id.root);
        layout.setKeyboardListener(this);

        // On recreation onRestoreInstanceState calls loadState instead, and it runs before
        // onResume, so the fields onResume uses are bound on both paths.
        if (savedInstanceState == null) {
            loadState(null);
        }

        ApplicationSetting.UnitMode unitMode = ApplicationSetting.getUnitMode(this);
        // Neither branch changes the n, tc or eta hints, and the kc hint and pc unit label change
        // only in inch mode, so metric mode keeps the layout's own. A unit mode matching neither
        // branch leaves every layout hint as it is.
        if (unitMode == ApplicationSetting.UnitMode.Meter) {
            ((DecimalEditText)findViewById(R.id.ap_edit_text)).setHint(R.string.hint_depth_of_cut);
            ((DecimalEditText)findViewById(R.id.f_edit_text)).setHint(R.string.hint_feed_per_revolution);
            ((DecimalEditText)findViewById(R.id.vc_edit_text)).setHint(R.string.hint_cutting_speed);
            ((DecimalEditText)findViewById(R.id.dm_edit_text)).setHint(R.string.hint_workpiece_diameter);

            ((DecimalEditText)findViewById(R.id.ls_edit_text)).setHint(R.string.hint_cutting_length_per_min);
            ((DecimalEditText)findViewById(R.id.lm_edit_text)).setHint(R.string.hint_workpiece_length);
            ((DecimalEditText)findViewById(R.id.re_edit_text)).setHint(R.string.hint_incert_corner_radius);
            ((DecimalEditText)findViewById(R.id.h_edit_text)).setHint(R.string.hint_theoretical_finished_surface_roughness);
        } else if (unitMode == ApplicationSetting.UnitMode.Inch) {
            ((DecimalEditText)findViewById(R.id.ap_edit_text)).setHint(R.string.hint_depth_of_cut_inch);
            ((DecimalEditText)findViewById(R.id.f_edit_text)).setHint(R.string.hint_feed_per_revolution_inch);
            ((DecimalEditText)findViewById(R.id.vc_edit_text)).setHint(R.string.hint_cutting_speed_inch);
            ((DecimalEditText)findViewById(R.id.dm_edit_text)).setHint(R.string.hint_workpiece_diameter_inch);

            ((DecimalEditText)findViewById(R.id.ls_edit_text)).setHint(R.string.hint_cutting_length_per_min_inch);
            ((DecimalEditText)findViewById(R.id.lm_edit_text)).setHint(R.string.hint_workpiece_length_inch);
            ((DecimalEditText)findViewById(R.id.re_edit_text)).setHint(R.string.hint_incert_corner_radius_inch);
            ((DecimalEditText)findViewById(R.id.h_edit_text)).setHint(R.string.hint_theoretical_finished_surface_roughness_inch);
            ((EditText)findViewById(R.id.kc_edit_text)).setHint(R.string.hint_specific_cutting_force_inch);
            ((TextView)findViewById(R.id.pc_unit_text_view)).setText(R.string.text_pc_unit_inch);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so that the home item counts as handled here; other items fall through to
        // the base class.
        boolean ret = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                back();
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After back() starts the parent screen, the event still goes to super, so the default
        // back handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }

        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        // With CLEAR_TOP and SINGLE_TOP, an existing B020100Activity in the task has the
        // activities above it finished and receives this intent instead of a new instance being
        // created.
        Intent intent = new Intent(this, B020100Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // saveState writes nothing; inputs survive through the shared turning input that onPause
        // and onResume use.
        saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        loadState(savedInstanceState);
    }

    private void loadState(Bundle savedInstanceState) {
        mLButton = (ImageButton)findViewById(R.id.ls_button);
        // Each navigation button starts its screen with a plain intent and no extras; values pass
        // between screens only through the shared turning input.
        mLButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(B020107Activity.this, B020104Activity.class);
                        startActivity(intent);
                    }
                }
        );

        mVCButton = (ImageButton)findViewById(R.id.vc_button);
        mVCButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(B020107Activity.this, B020101Activity.class);
                        startActivity(intent);
                    }
                }
        );

        mNButton = (ImageButton)findViewById(R.id.n_button);
        mNButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(B020107Activity.this, B020102Activity.class);
                        startActivity(intent);
                    }
                }
        );

        mFButton = (ImageButton)findViewById(R.id.f_button);
        mFButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(B020107Activity.this, B020103Activity.class);
                        startActivity(intent);
                    }
                }
        );

        mTCButton = (ImageButton)findViewById(R.id.tc_button);
        mTCButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(B020107Activity.this, B020105Activity.class);
                        startActivity(intent);
                    }
                }
        );

        mHButton = (ImageButton)findViewById(R.id.h_button);
        mHButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(B020107Activity.this, B020106Activity.class);
                        startActivity(intent);
                    }
                }
        );

        // The calculation runs only on this button, never on text changes.
        mCalcurateButton = (ImageButton)findViewById(R.id.calcurate_button);
        mCalcurateButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        calc();
                    }
                }
        );

        mResetButton = (ImageButton)findViewById(R.id.reset_button);
        mResetButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reset();
                    }
                }
        );

        mPCTextView = (TextView)findViewById(R.id.pc_value_text_view);

        mLMEditText = (EditText)findViewById(R.id.lm_edit_text);
        mLEditText = (EditText)findViewById(R.id.ls_edit_text);
        mVCEditText = (EditText)findViewById(R.id.vc_edit_text);
        mDMEditText = (EditText)findViewById(R.id.dm_edit_text);
        mNEditText = (EditText)findViewById(R.id.n_edit_text);
        mFEditText = (EditText)findViewById(R.id.f_edit_text);
        mTCEditText = (EditText)findViewById(R.id.tc_edit_text);
        mREEditText = (EditText)findViewById(R.id.re_edit_text);
        mHEditText = (EditText)findViewById(R.id.h_edit_text);
        mAPEditText = (EditText)findViewById(R.id.ap_edit_text);
        mKCEditText = (EditText)findViewById(R.id.kc_edit_text);
        mETAEditText = (EditText)findViewById(R.id.eta_edit_text);

        // Clearing first keeps the list at twelve entries even if loadState runs more than once on
        // the same instance.
        mEditTextList.clear();
        mEditTextList.add(mLMEditText);
        mEditTextList.add(mLEditText);
        mEditTextList.add(mVCEditText);
        mEditTextList.add(mDMEditText);
        mEditTextList.add(mNEditText);
        mEditTextList.add(mFEditText);
        mEditTextList.add(mTCEditText);
        mEditTextList.add(mREEditText);
        mEditTextList.add(mHEditText);
        mEditTextList.add(mAPEditText);
        mEditTextList.add(mKCEditText);
        mEditTextList.add(mETAEditText);

        // The enabled subset of the list, in list order, is handed to the focus chain helper from
        // the base class.
        setEditTextFocusChain(getEnabledEditTextList(mEditTextList));
    }

    /**
     * Intentionally stores nothing in the bundle.
     */
    private void saveState(Bundle outState) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        CalculatorApplication.TurningInput turningInput =
                getCalculatorApplication().getTurningInput();

        // The result is cleared on every resume even though onPause saves it, so a result shows
        // only after calc runs on this screen.
        mPCTextView.setText("");
        // Fields are refilled from the shared input each time, so values another screen wrote
        // there appear here.
        mLMEditText.setText(turningInput.lm);
        mLEditText.setText(turningInput.l);
        mVCEditText.setText(turningInput.vc);
        mDMEditText.setText(turningInput.dm);
        mNEditText.setText(turningInput.n);
        mFEditText.setText(turningInput.f);
        mTCEditText.setText(turningInput.tc);
        mREEditText.setText(turningInput.re);
        mHEditText.setText(turningInput.h);
        mAPEditText.setText(turningInput.ap);
        mKCEditText.setText(turningInput.kc);
        mETAEditText.setText(turningInput.eta);
    }

    @Override
    protected void onPause() {
        CalculatorApplication.TurningInput turningInput =
                getCalculatorApplication().getTurningInput();
        // The result and the inputs calc reads are written back to the shared input, which
        // onResume reloads every field from.
        turningInput.pc = mPCTextView.getText().toString();
        turningInput.ap = mAPEditText.getText().toString();
        turningInput.f = mFEditText.getText().toString();
        turningInput.vc = mVCEditText.getText().toString();
        turningInput.kc = mKCEditText.getText().toString();
        turningInput.eta = mETAEditText.getText().toString();
        turningInput.re = mREEditText.getText().toString();

        // super is called only after the field values have been copied out.
        super.onPause();
    }

    @Override
    public void onKeyboardShown() {
        // Every button and the home button are disabled while the keyboard is up; onKeyboardHidden
        // restores them all.
        mLButton.setEnabled(false);
        mVCButton.setEnabled(false);
        mNButton.setEnabled(false);
        mFButton.setEnabled(false);
        mTCButton.setEnabled(false);
        mHButton.setEnabled(false);
        mCalcurateButton.setEnabled(false);
        mResetButton.setEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public void onKeyboardHidden() {
        mLButton.setEnabled(true);
        mVCButton.setEnabled(true);
        mNButton.setEnabled(true);
        mFButton.setEnabled(true);
        mTCButton.setEnabled(true);
        mHButton.setEnabled(true);
        mCalcurateButton.setEnabled(true);
        mResetButton.setEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    private void calc() {
        // The last result is cleared first, so only a result of these inputs is shown.
        mPCTextView.setText("");
        String apString = mAPEditText.getText().toString();
        String fString = mFEditText.getText().toString();
        String vcString = mVCEditText.getText().toString();
        String kcString = mKCEditText.getText().toString();
        String etaString = mETAEditText.getText().toString();

        // All five inputs must be non-empty, or nothing is computed and no result shows. The other
        // fields on this screen play no part in this calculation.
        if (apString.isEmpty() ||
                fString.isEmpty() ||
                vcString.isEmpty() ||
                kcString.isEmpty() ||
                etaString.isEmpty()) {
            return;
        }

        try {
            // Any exception from parsing or computing lands in the empty catch below, and since
            // the text was cleared at the start, the result simply stays empty.
            float ap = NumberUtils.convertStringToFloat(apString);
            float f = NumberUtils.convertStringToFloat(fString);
            float vc = NumberUtils.convertStringToFloat(vcString);
            float kc = NumberUtils.convertStringToFloat(kcString);
            float eta = NumberUtils.convertStringToFloat(etaString);

            float pc;
            // Any mode other than Meter takes the inch formula, unlike onCreate, which only acts
            // on the two named modes.
            ApplicationSetting.UnitMode mode = ApplicationSetting.getUnitMode(this);
            if (mode == ApplicationSetting.UnitMode.Meter) {
                pc = calcMeter(ap, f, vc, kc, eta);
            } else {
                pc = calcInch(ap, f, vc, kc, eta);
            }

            // Only a finite result is written. When eta is zero the power is infinite and roundf
            // throws on it; the catch below then leaves the text view empty.
            if (!((Double.isNaN(pc)) || (Double.isInfinite(pc)))) {
                // The pattern allows at most two fraction digits and forces none, matching the
                // rounding the two formulas already apply.
                DecimalFormat df = new DecimalFormat("#.##");

                mPCTextView.setText(
                        NumberUtils.formatNumberToformatString(pc, df));
            }
        } catch (Exception e) {
        }
    }

    // Result is rounded to two decimal places.
    private float calcMeter(float ap, float f, float vc, float kc, float eta) {
        // With ap and f in mm, vc in m/min and kc in N/mm², dividing by 60000 turns newton-metres
        // per minute into kilowatts. Example: ap=2, f=0.2, vc=200, kc=3000, eta=0.8 gives 240000 /
        // 48000 = 5.0, then ×100 = 500, rounded, /100 = 5.0.
        float pc = MathUtils.roundf(ap * f * vc * kc / (60000.0f * eta) * 100.0f) / 100.0f;

        return pc;
    }

    private float calcInch(float ap, float f, float vc, float kc, float eta) {
        // Horsepower from ap and f in inches, vc in feet/min and kc in psi: 33,000 foot-pounds per
        // minute make one horsepower. Example: ap=0.1, f=0.01, vc=500, kc=300000, eta=0.8 gives
        // 150000 / 26400 = 5.68.
        float pc = MathUtils.roundf(ap * f * vc * kc / (33000.0f * eta) * 100.0f) / 100.0f;

        return pc;
    }

    private void reset() {
        // Nothing is cleared until the user confirms in the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.title_reset_confirm)
                .setMessage(R.string.message_reset_confirm)
                .setPositiveButton(R.string.yes_reset_confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reset clears the result and the enabled fields only, and leaves
                                // the shared input untouched. onPause later writes the now-empty
                                // result and inputs back to it.
                                mPCTextView.setText("");
                                clearEditText(
                                        getEnabledEditTextList(mEditTextList));
                            }
                        })
                .setNegativeButton(R.string.no_reset_confirm,
                        new DialogInterface.OnClickListener() {
                            // Choosing no does nothing beyond closing the dialog, which the dialog
                            // does on any button press.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .show();
    }
}
