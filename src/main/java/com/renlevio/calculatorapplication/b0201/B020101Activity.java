/*
 * Computes one result, vc, from two inputs, Dm and n, and shows it in a text view, using a meter
 * or an inch formula chosen by the unit mode in ApplicationSetting. Field values are kept in the
 * shared TurningInput of CalculatorApplication: onResume copies every field from it into the edit
 * texts, and onPause writes back only vc, dm and n. loadState binds all views and listeners and
 * builds the ordered list of edit texts that the focus chain and reset work from; it runs once per
 * instance, from onCreate or from onRestoreInstanceState. Six buttons open sibling calculators.
 * While the soft keyboard is shown, those buttons, calculate, reset and the home button are
 * disabled.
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

public class B020101Activity extends BaseActivity
        implements KeyboardDetectFrameLayout.KeyboardListener {

    private ImageButton mNButton = null;
    private ImageButton mFButton = null;
    private ImageButton mLButton = null;
    private ImageButton mTCButton = null;
    private ImageButton mHButton = null;
    private ImageButton mPCButton = null;

    private ImageButton mCalcurateButton = null;
    private ImageButton mResetButton = null;
    private TextView mVCTextView = null;

    private EditText mDMEditText = null;
    private EditText mNEditText = null;
    private EditText mFEditText = null;
    private EditText mLSEditText = null;
    private EditText mTCEditText = null;
    private EditText mLMEditText = null;
    private EditText mHEditText = null;
    private EditText mREEditText = null;
    private EditText mPCEditText = null;
    private EditText mAPEditText = null;
    private EditText mKCEditText = null;
    private EditText mETAEditText = null;

    /**
     * Holds the edit texts in screen order as filled by loadState. The focus chain and reset read
     * it through getEnabledEditTextList.
     */
    private ArrayList<EditText> mEditTextList = new ArrayList<EditText>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b020101);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(R.drawable.small_turning);

        KeyboardDetectFrameLayout layout = (KeyboardDetectFrameLayout)findViewById(R.id.root);
        layout.setKeyboardListener(this);

        // On recreation, onRestoreInstanceState calls loadState instead, so the views are bound
        // exactly once before onResume uses them.
        if (savedInstanceState == null) {
            loadState(null);
        }

        // Only the vc unit label and seven input hints vary with the unit mode. The n, tc, pc, kc
        // and eta fields keep the layout's hints in both modes.
        ApplicationSetting.UnitMode mode = ApplicationSetting.getUnitMode(this);
        if (mode == ApplicationSetting.UnitMode.Meter) {
            TextView vcUnit = (TextView)findViewById(R.id.vc_unit_text_view);
            vcUnit.setText(R.string.text_top_bar_vc_unit_text_view);
            DecimalEditText dm = (DecimalEditText)findViewById(R.id.dm_edit_text);
            dm.setHint(R.string.hint_workpiece_diameter);
            DecimalEditText f = (DecimalEditText)findViewById(R.id.f_edit_text);
            f.setHint(R.string.hint_feed_per_revolution);
            DecimalEditText ls = (DecimalEditText)findViewById(R.id.ls_edit_text);
            ls.setHint(R.string.hint_cutting_length_per_min);
            DecimalEditText lm = (DecimalEditText)findViewById(R.id.lm_edit_text);
            lm.setHint(R.string.hint_workpiece_length);
            DecimalEditText h = (DecimalEditText)findViewById(R.id.h_edit_text);
            h.setHint(R.string.hint_theoretical_finished_surface_roughness);
            DecimalEditText re = (DecimalEditText)findViewById(R.id.re_edit_text);
            re.setHint(R.string.hint_incert_corner_radius);
            DecimalEditText ap = (DecimalEditText)findViewById(R.id.ap_edit_text);
            ap.setHint(R.string.hint_depth_of_cut);
        } else if (mode == ApplicationSetting.UnitMode.Inch) {
            TextView vcUnit = (TextView)findViewById(R.id.vc_unit_text_view);
            vcUnit.setText(R.string.text_top_bar_vc_unit_text_view_inch);
            DecimalEditText dm = (DecimalEditText)findViewById(R.id.dm_edit_text);
            dm.setHint(R.string.hint_workpiece_diameter_inch);
            DecimalEditText f = (DecimalEditText)findViewById(R.id.f_edit_text);
            f.setHint(R.string.hint_feed_per_revolution_inch);
            DecimalEditText ls = (DecimalEditText)findViewById(R.id.ls_edit_text);
            ls.setHint(R.string.hint_cutting_length_per_min_inch);
            DecimalEditText lm = (DecimalEditText)findViewById(R.id.lm_edit_text);
            lm.setHint(R.string.hint_workpiece_length_inch);
            DecimalEditText h = (DecimalEditText)findViewById(R.id.h_edit_text);
            h.setHint(R.string.hint_theoretical_finished_surface_roughness_inch);
            DecimalEditText re = (DecimalEditText)findViewById(R.id.re_edit_text);
            re.setHint(R.string.hint_incert_corner_radius_inch);
            DecimalEditText ap = (DecimalEditText)findViewById(R.id.ap_edit_text);
            ap.setHint(R.string.hint_depth_of_cut_inch);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                back();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to back(), and the event then still reaches super.onKeyDown.
        if(keyCode == KeyEvent.KEYCODE_BACK ){
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Instead of finishing, this starts B020100Activity with CLEAR_TOP and SINGLE_TOP. When the
     * hub is already in the task, that instance is brought forward, the activities above it are
     * finished, and its onResume clears the shared turning input.
     */
    private void back() {
        Intent intent = new Intent(this, B020100Activity.class);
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
        loadState(savedInstanceState);
    }

    private void loadState(Bundle savedInstanceState) {
        mNButton = (ImageButton)findViewById(R.id.n_button);
        mNButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(B020101Activity.this, B020102Activity.class);
                startActivity(intent);
            }
        });

        mFButton = (ImageButton)findViewById(R.id.f_button);
        mFButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(B020101Activity.this, B020103Activity.class);
                startActivity(intent);
            }
        });

        // ls_button is stored in mLButton; like the hub's ls button, it opens B020104Activity.
        mLButton = (ImageButton)findViewById(R.id.ls_button);
        mLButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(B020101Activity.this, B020104Activity.class);
                startActivity(intent);
            }
        });

        mTCButton = (ImageButton)findViewById(R.id.tc_button);
        mTCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(B020101Activity.this, B020105Activity.class);
                startActivity(intent);
            }
        });

        mHButton = (ImageButton)findViewById(R.id.h_button);
        mHButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(B020101Activity.this, B020106Activity.class);
                startActivity(intent);
            }
        });

        mPCButton = (ImageButton)findViewById(R.id.pc_button);
        mPCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(B020101Activity.this, B020107Activity.class);
                startActivity(intent);
            }
        });

        // Calculate and reset are the only buttons that act on this screen's data; the other six
        // only start activities.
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

        mVCTextView = (TextView)findViewById(R.id.vc_value_text_view);
        mDMEditText = (EditText)findViewById(R.id.dm_edit_text);
        mNEditText = (EditText)findViewById(R.id.n_edit_text);
        mFEditText = (EditText)findViewById(R.id.f_edit_text);
        mLSEditText = (EditText)findViewById(R.id.ls_edit_text);
        mTCEditText = (EditText)findViewById(R.id.tc_edit_text);
        mLMEditText = (EditText)findViewById(R.id.lm_edit_text);
        mHEditText = (EditText)findViewById(R.id.h_edit_text);
        mREEditText = (EditText)findViewById(R.id.re_edit_text);
        mPCEditText = (EditText)findViewById(R.id.pc_edit_text);
        mAPEditText = (EditText)findViewById(R.id.ap_edit_text);
        mKCEditText = (EditText)findViewById(R.id.kc_edit_text);
        mETAEditText = (EditText)findViewById(R.id.eta_edit_text);

        // Clearing first keeps the list from holding duplicates if loadState ever runs again on
        // the same instance.
        mEditTextList.clear();
        mEditTextList.add(mDMEditText);
        mEditTextList.add(mNEditText);
        mEditTextList.add(mFEditText);
        mEditTextList.add(mLSEditText);
        mEditTextList.add(mTCEditText);
        mEditTextList.add(mLMEditText);
        mEditTextList.add(mHEditText);
        mEditTextList.add(mREEditText);
        mEditTextList.add(mPCEditText);
        mEditTextList.add(mAPEditText);
        mEditTextList.add(mKCEditText);
        mEditTextList.add(mETAEditText);

        // The focus chain follows the order in which the fields were added above, after filtering
        // by getEnabledEditTextList.
        setEditTextFocusChain(getEnabledEditTextList(mEditTextList));
    }

    private void saveState(Bundle outState) {
    }

    /**
     * onRestoreInstanceState runs before onResume, so mVCTextView and the edit texts are already
     * bound here on both start paths.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CalculatorApplication app = getCalculatorApplication();
        CalculatorApplication.TurningInput t = app.getTurningInput();
        // The result view is emptied on every resume, so a shown vc never outlives the inputs that
        // produced it. The stored t.vc is never read back into the view.
        mVCTextView.setText("");
        // Every input is refilled from TurningInput, so any value held there appears here, and
        // fields cleared by the hub come back empty.
        mDMEditText.setText(t.dm);
        mNEditText.setText(t.n);
        mFEditText.setText(t.f);
        mLSEditText.setText(t.l);
        mTCEditText.setText(t.tc);
        mLMEditText.setText(t.lm);
        mHEditText.setText(t.h);
        mREEditText.setText(t.re);
        mPCEditText.setText(t.pc);
        mAPEditText.setText(t.ap);
        mKCEditText.setText(t.kc);
        mETAEditText.setText(t.eta);
    }

    @Override
    protected void onPause() {
        CalculatorApplication app = getCalculatorApplication();
        CalculatorApplication.TurningInput t = app.getTurningInput();
        // Only vc, dm and n are written back, with vc passed through getCalculatedText along with
        // its stored value. The other ten fields keep what TurningInput already held, so edits to
        // them are lost on the next resume.
        t.vc = getCalculatedText(mVCTextView, t.vc);
        t.dm = mDMEditText.getText().toString();
        t.n = mNEditText.getText().toString();
        super.onPause();
    }

    @Override
    public void onKeyboardShown() {
        // While the keyboard is up, navigation, calculate, reset and home are disabled;
        // onKeyboardHidden re-enables exactly the same set.
        mNButton.setEnabled(false);
        mFButton.setEnabled(false);
        mLButton.setEnabled(false);
        mTCButton.setEnabled(false);
        mHButton.setEnabled(false);
        mPCButton.setEnabled(false);
        mCalcurateButton.setEnabled(false);
        mResetButton.setEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public void onKeyboardHidden() {
        mNButton.setEnabled(true);
        mFButton.setEnabled(true);
        mLButton.setEnabled(true);
        mTCButton.setEnabled(true);
        mHButton.setEnabled(true);
        mPCButton.setEnabled(true);
        mCalcurateButton.setEnabled(true);
        mResetButton.setEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * Reads the two fields, converts them with NumberUtils, picks a formula and writes the
     * formatted result. The unit mode is read on every call, unlike the hints, which are set once
     * in onCreate.
     */
    private void calc() {
        // The last result is cleared first, so only a result of these inputs is shown.
        mVCTextView.setText("");
        String dm = mDMEditText.getText().toString();
        String n = mNEditText.getText().toString();
        // Both Dm and n are required. If either is empty, no result shows.
        if (dm.isEmpty() || n.isEmpty()) {
            return;
        }
        // Any exception from parsing or formatting is swallowed, and the result text is left
        // empty.
        try {
            float fn = NumberUtils.convertStringToFloat(n);
            float fdm = NumberUtils.convertStringToFloat(dm);
            float vc;
            // Any mode other than Meter falls through to the inch formula.
            if (ApplicationSetting.getUnitMode(this) == ApplicationSetting.UnitMode.Meter) {
                vc = calcMeter(fn, fdm);
            } else {
                vc = calcInch(fn, fdm);
            }
            // The float is widened to double for these checks. An overflowing or NaN result is not
            // shown.
            if (Double.isNaN(vc) || Double.isInfinite(vc)) {
                return;
            }
            // A DecimalFormat with "#.###" keeps at most three fraction digits and no trailing
            // zeros, so a result of 157.0 would be formatted as "157".
            DecimalFormat format = new DecimalFormat("#.###");
            mVCTextView.setText(NumberUtils.formatNumberToformatString(vc, format));
        } catch (Exception e) {
        }
    }
    /**
     * The literal 3.14 is a double, so the product is computed in double and then cast to float. A
     * product beyond the float range becomes Infinity, which calc rejects. For example, n 1000 and
     * Dm 50 give 3.14×1000×50/1000 = 157.0.
     */
    private float calcMeter(float n, float dm) {
        // vc = π×N×Dm / 1000
        float vc = (float)(3.14 * n * dm / 1000);
        // Scaling by 1000 before MathUtils.roundf and dividing afterwards puts the rounding at the
        // third decimal place, provided roundf rounds to a whole number.
        return MathUtils.roundf(vc * 1000.0F) / 1000.0F;
    }
    /**
     * For example, n 500 and Dm 2 give 3140/12 = 261.666…; scaled by 1000 this is 261666.67, which
     * rounds to 261667, and dividing back gives 261.667.
     */
    private float calcInch(float n, float dm) {
        // vc = π×N×Dm / 12
        float vc = (float)(3.14 * n * dm / 12);
        return MathUtils.roundf(vc * 1000.0F) / 1000.0F;
    }
    /**
     * Asks for confirmation first. Only Yes empties the result and the fields returned by
     * getEnabledEditTextList, and No closes the dialog with no change. TurningInput is not touched
     * here, so the next onPause writes the current dm and n text back.
     */
    private void reset() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.title_reset_confirm)
                .setMessage(R.string.message_reset_confirm)
                .setPositiveButton(R.string.yes_reset_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mVCTextView.setText("");
                        clearEditText(getEnabledEditTextList(mEditTextList));
                    }
                })
                .setNegativeButton(R.string.no_reset_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }
}
