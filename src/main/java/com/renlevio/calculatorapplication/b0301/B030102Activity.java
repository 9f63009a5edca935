/*
 * Computes a value n either from vc and d1 or from vf and f, and two radio buttons choose which
 * pair is used. loadState wires every view once per instance. It runs from onCreate on a fresh
 * start or from onRestoreInstanceState after recreation, and both come before onResume, which
 * needs mNTextView. Input text is shared with other screens through the application's
 * DrillingInput: onResume copies it into the fields, and onPause writes n and the vc, d1, vf and f
 * texts back. While the soft keyboard is shown, the buttons, radio buttons and home button are
 * disabled.
 */
package com.renlevio.calculatorapplication.b0301;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renlevio.calculatorapplication.CalculatorApplication;
import com.renlevio.calculatorapplication.R;
import com.renlevio.calculatorapplication.common.ApplicationSetting;
import com.renlevio.calculatorapplication.common.BaseActivity;
import com.renlevio.calculatorapplication.common.DecimalEditText;
import com.renlevio.calculatorapplication.common.KeyboardDetectFrameLayout;
import com.renlevio.calculatorapplication.common.MathUtils;
import com.renlevio.calculatorapplication.common.NumberUtils;

import java.util.ArrayList;

/**
 * Implements KeyboardListener so the root KeyboardDetectFrameLayout can report soft-keyboard
 * visibility through onKeyboardShown and onKeyboardHidden.
 */
public class B030102Activity extends BaseActivity  implements KeyboardDetectFrameLayout.KeyboardListener {

    /**
     * All view fields stay null until loadState runs, and onResume, onPause and the keyboard
     * callbacks dereference them, so loadState must run first.
     */
    private ImageButton mVCButton                          = null;
    private ImageButton mVFButton                          = null;
    private ImageButton mFButton                           = null;
    private ImageButton mTCButton                          = null;
    private ImageButton mCalcurateButton                   = null;
    private ImageButton mResetButton                       = null;
    private TextView    mNTextView                         = null;
    private EditText    mVCEditText                        = null;
    private EditText    mD1EditText                        = null;
    private EditText    mVFEditText                        = null;
    private EditText    mFEditText                         = null;
    private EditText    mTCEditText                        = null;
    private EditText    mLDEditText                        = null;
    private EditText    mIEditText                         = null;
    private EditText    mFREditText                        = null;
    /**
     * The checked radio button decides which pair of fields is enabled and which formula calc
     * uses.
     */
    private RadioButton mVCRadioButton                     = null;
    private RadioButton mVFRadioButton                     = null;
    /**
     * Holds all eight input fields in a fixed order; the mode switchers disable every entry before
     * enabling their pair, and reset clears only the entries that are enabled.
     */
    private ArrayList<EditText> mEditTextList              = new ArrayList<EditText>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b030102);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(R.drawable.small_drilling);

        // Registering this activity lets keyboard visibility toggle the controls that loadState
        // wires.
        KeyboardDetectFrameLayout layout = (KeyboardDetectFrameLayout)findViewById(R.id.root);
        layout.setKeyboardListener(this);

        // When a saved state exists, loadState runs later from onRestoreInstanceState, after the
        // framework has restored the radio button check state, so the views are wired exactly once
        // either way.
        if(savedInstanceState == null) {
            loadState(null);
        }

        ApplicationSetting.UnitMode unitMode = ApplicationSetting.getUnitMode(this);
        // Only the hints change with the unit setting here; calc reads the setting again on each
        // press to pick its formula.
        if(unitMode == ApplicationSetting.UnitMode.Meter) {
            ((DecimalEditText)findViewById(R.id.vc_edit_text)).setHint(R.string.hint_cutting_speed);
            ((DecimalEditText)findViewById(R.id.d1_edit_text)).setHint(R.string.hint_drill_diameter);
            ((DecimalEditText)findViewById(R.id.vf_edit_text)).setHint(R.string.hint_feed_Speed_of_the_main_spindle);
            ((DecimalEditText)findViewById(R.id.f_edit_text)).setHint(R.string.hint_feed_per_revolution);
            ((DecimalEditText)findViewById(R.id.ld_edit_text)).setHint(R.string.hint_hole_depth);
            ((DecimalEditText)findViewById(R.id.fr_edit_text)).setHint(R.string.hint_feed_per_revolution);
        }
        else if(unitMode == ApplicationSetting.UnitMode.Inch) {
            ((DecimalEditText)findViewById(R.id.vc_edit_text)).setHint(R.string.hint_cutting_speed_inch);
            ((DecimalEditText)findViewById(R.id.d1_edit_text)).setHint(R.string.hint_drill_diameter_inch);
            ((DecimalEditText)findViewById(R.id.vf_edit_text)).setHint(R.string.hint_feed_Speed_of_the_main_spindle_inch);
            ((DecimalEditText)findViewById(R.id.f_edit_text)).setHint(R.string.hint_feed_per_revolution_inch);
            ((DecimalEditText)findViewById(R.id.ld_edit_text)).setHint(R.string.hint_hole_depth_inch);
            ((DecimalEditText)findViewById(R.id.fr_edit_text)).setHint(R.string.hint_feed_per_revolution_inch);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        // The ActionBar up arrow goes through back() like the hardware back key, and the event is
        // reported as handled.
        switch (item.getItemId()) {
            case android.R.id.home:  // ActionBarの戻るボタン
                back();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back() starts the parent screen, and the super call below still handles the same key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 戻るボタン
            back();
        }
        return super.onKeyDown(keyCode, event);

    }

    private void back() {
        Intent intent = new Intent(this, B030100Activity.class);
        // With CLEAR_TOP plus SINGLE_TOP, if B030100Activity is already in the task, the
        // activities above it are finished and the existing instance receives the intent through
        // onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This callback runs after onStart and before onResume, so the fields exist by the time
        // onResume fills them.
        loadState(savedInstanceState);
    }

    /**
     * Looks up every view, attaches the click and check listeners, fills mEditTextList and applies
     * the checked mode; it must run before onResume and the keyboard callbacks, which use these
     * fields.
     */
    private void loadState(Bundle savedInstanceState) {
        mVCButton = (ImageButton)findViewById(R.id.vc_button);
        mVCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(B030102Activity.this, B030101Activity.class);
                startActivity(intent);
            }
        });

        mVFButton = (ImageButton)findViewById(R.id.vf_button);
        mVFButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(B030102Activity.this, B030103Activity.class);
                startActivity(intent);
            }
        });

        mFButton = (ImageButton)findViewById(R.id.f_button);
        mFButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(B030102Activity.this, B030104Activity.class);
                startActivity(intent);
            }
        });

        mTCButton = (ImageButton)findViewById(R.id.tc_button);
        mTCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(B030102Activity.this, B030105Activity.class);
                startActivity(intent);
            }
        });

        mCalcurateButton = (ImageButton)findViewById(R.id.calcurate_button);
        mCalcurateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calc();
            }
        });

        mResetButton = (ImageButton)findViewById(R.id.reset_button);
        mResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });

        mNTextView = (TextView)findViewById(R.id.n_value_text_view);
        mVCEditText = (EditText)findViewById(R.id.vc_edit_text);
        mD1EditText = (EditText)findViewById(R.id.d1_edit_text);
        mVFEditText = (EditText)findViewById(R.id.vf_edit_text);
        mFEditText = (EditText)findViewById(R.id.f_edit_text);
        mTCEditText = (EditText)findViewById(R.id.tc_edit_text);
        mLDEditText = (EditText)findViewById(R.id.ld_edit_text);
        mIEditText = (EditText)findViewById(R.id.i_edit_text);
        mFREditText = (EditText)findViewById(R.id.fr_edit_text);

        // Clearing first keeps the list at eight entries if this method runs again on the same
        // instance.
        mEditTextList.clear();
        mEditTextList.add(mVCEditText);
        mEditTextList.add(mD1EditText);
        mEditTextList.add(mVFEditText);
        mEditTextList.add(mFEditText);
        mEditTextList.add(mTCEditText);
        mEditTextList.add(mLDEditText);
        mEditTextList.add(mIEditText);
        mEditTextList.add(mFREditText);

        setEditTextFocusChain(getEnabledEditTextList(mEditTextList));

        mVCRadioButton = (RadioButton)findViewById(R.id.vc_radio_button);
        mVCRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A listener also fires when its button is unchecked; acting only on isChecked
                // keeps the switch to one call per mode change.
                if (isChecked) {
                    setEditTextModeVC();
                }
            }
        });

        mVFRadioButton = (RadioButton)findViewById(R.id.vf_radio_button);
        mVFRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setEditTextModeVF();
                }
            }
        });

        // The fields start in the checked mode: vc and d1 on a fresh start, the restored mode after
        // recreation.
        if (mVFRadioButton.isChecked()) {
            setEditTextModeVF();
        } else {
            setEditTextModeVC();
        }

    }

    private void saveState(Bundle outState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refills every field from the shared DrillingInput each time the screen comes back, and
        // clears n so that an old result is not shown next to reloaded inputs.
        CalculatorApplication.DrillingInput drillingInput = getCalculatorApplication().getDrillingInput();
        mNTextView.setText("");
        mVCEditText.setText(drillingInput.vc);
        mD1EditText.setText(drillingInput.d1);
        mVFEditText.setText(drillingInput.vf);
        mFEditText.setText(drillingInput.f);
        mTCEditText.setText(drillingInput.tc);
        mLDEditText.setText(drillingInput.ld);
        mIEditText.setText(drillingInput.i);
        mFREditText.setText(drillingInput.fr);
    }

    @Override
    protected void onPause() {
        CalculatorApplication.DrillingInput drillingInput = getCalculatorApplication().getDrillingInput();
        // Writes back n and the vc, d1, vf and f texts before super.onPause; n goes through
        // BaseActivity's getCalculatedText, with the previously stored value as its second
        // argument.
        drillingInput.n = getCalculatedText(mNTextView, drillingInput.n);
        drillingInput.vc = mVCEditText.getText().toString();
        drillingInput.d1 = mD1EditText.getText().toString();
        drillingInput.vf = mVFEditText.getText().toString();
        drillingInput.f = mFEditText.getText().toString();
        super.onPause();
    }

    @Override
    public void onKeyboardShown() {
        // While the keyboard is up, every control except the input fields is disabled, so taps
        // cannot navigate, switch mode, calculate or reset with the keyboard still open.
        mVCButton.setEnabled(false);
        mVFButton.setEnabled(false);
        mFButton.setEnabled(false);
        mTCButton.setEnabled(false);
        mVCRadioButton.setEnabled(false);
        mVFRadioButton.setEnabled(false);
        mCalcurateButton.setEnabled(false);
        mResetButton.setEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public void onKeyboardHidden() {
        // Re-enables exactly the controls that onKeyboardShown disabled.
        mVCButton.setEnabled(true);
        mVFButton.setEnabled(true);
        mFButton.setEnabled(true);
        mTCButton.setEnabled(true);
        mVCRadioButton.setEnabled(true);
        mVFRadioButton.setEnabled(true);
        mCalcurateButton.setEnabled(true);
        mResetButton.setEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * Fills the n text only on success; empty fields, a parse exception or a NaN/infinite result
     * leave it empty.
     */
    private void calc() {
        float n;
        float vc;
        mNTextView.setText("");
        // The radio buttons pick the formula: vc mode uses vc and d1, otherwise vf and f are used,
        // and the fields of the other mode are ignored even if they hold text.
        if(mVCRadioButton.isChecked()) {
            String vcString = mVCEditText.getText().toString();
            String d1String = mD1EditText.getText().toString();
            if(!vcString.isEmpty() && !d1String.isEmpty()) {
                try {
                    vc = NumberUtils.convertStringToFloat(vcString);
                    float d1 = NumberUtils.convertStringToFloat(d1String);
                    // The unit setting is read at calculation time, so a changed setting applies
                    // on the next press without recreating the screen.
                    if(ApplicationSetting.getUnitMode(this) == ApplicationSetting.UnitMode.Meter) {
                        n = calcMeterVc(vc, d1);
                    }
                    else {
                        n = calcInchVc(vc, d1);
                    }
                    // A zero d1 makes the quotient infinite, or NaN when vc is also zero; the
                    // result is shown only if the value returned after rounding is finite.
                    if(!Float.isNaN(n) && !Float.isInfinite(n)) {
                        // Casting to int drops the trailing .0 that String.valueOf(float) would
                        // print; values beyond the int range saturate at Integer.MAX_VALUE or
                        // MIN_VALUE.
                        mNTextView.setText(String.valueOf((int) n));
                    }
                }
                catch(Exception ignore) {

                }
            }
        }
        else {
            String vfString = mVFEditText.getText().toString();
            String fString = mFEditText.getText().toString();
            if(!vfString.isEmpty() && !fString.isEmpty()) {
                try {
                    float f = NumberUtils.convertStringToFloat(fString);
                    float vf = NumberUtils.convertStringToFloat(vfString);
                    // For example, vf 200 and f 0.1 give 2000; an f of zero makes the quotient
                    // infinite or NaN, which then reaches roundf and the finite check below.
                    n = MathUtils.roundf(vf / f);
                    if(!Float.isNaN(n) && !Float.isInfinite(n)) {
                        mNTextView.setText(String.valueOf((int)n));
                    }
                }
                catch(Exception ignore) {

                }
            }
        }
    }

    private float calcMeterVc(float vc, float d1) {
        // 1000 * vc is a float, but the 3.14 literal makes the division double before the cast
        // back; for example, vc 100 and d1 10 give 100000 / 31.4, about 3184.7, before rounding.
        float n = MathUtils.roundf((float)(1000 * vc / (3.14 * d1)));
        return n;
    }

    private float calcInchVc(float vc, float d1) {
        // Same shape as the meter formula with 12 in place of 1000: vc 300 and d1 0.5 give 3600 /
        // 1.57, about 2293, before rounding.
        float n = MathUtils.roundf((float)(12 * vc / (3.14 * d1)));
        return n;
    }

    private void reset() {
        // Asks for confirmation first; the positive button clears n and only the enabled fields,
        // so the inactive mode's inputs keep their text.
        new AlertDialog.Builder(this).setTitle(R.string.title_reset_confirm)
                .setMessage(R.string.message_reset_confirm)
                .setPositiveButton(R.string.yes_reset_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mNTextView.setText("");
                        clearEditText(getEnabledEditTextList(mEditTextList));
                    }
                })
                .setNegativeButton(R.string.no_reset_confirm, new DialogInterface.OnClickListener() {
                    // The negative button only lets the dialog close without changing anything.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * Disables all eight fields and then enables vc and d1, so exactly one pair is editable;
     * mEditTextList must already be filled, which loadState does before calling this.
     */
    private void setEditTextModeVC() {
        for(EditText editText : mEditTextList ) {
            editText.setEnabled(false);
        }
        mVCEditText.setEnabled(true);
        mD1EditText.setEnabled(true);
    }

    /**
     * Same pattern as setEditTextModeVC, leaving only vf and f editable.
     */
    private void setEditTextModeVF() {
        for(EditText editText : mEditTextList ) {
            editText.setEnabled(false);
        }
        mVFEditText.setEnabled(true);
        mFEditText.setEnabled(true);
    }

}
