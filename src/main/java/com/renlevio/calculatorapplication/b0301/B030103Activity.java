/*
 * Computes the feed rate vf as the product of spindle speed n and feed per revolution f, as one
 * screen of the drilling calculator. onResume fills every input field from the application-wide
 * DrillingInput and blanks the result. The calculate button runs calc, and onPause writes the
 * result and the f and n fields back to that shared object, so the sibling screens opened from the
 * vc, n, f and tc buttons see the same values. loadState binds the views and must run before
 * onResume or the keyboard callbacks, since both use the fields it sets.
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

/**
 * Registered in onCreate as the keyboard listener of the root layout, which calls onKeyboardShown
 * and onKeyboardHidden as the soft keyboard appears and goes away.
 */
public class B030103Activity extends BaseActivity implements KeyboardDetectFrameLayout.KeyboardListener {

    private ImageButton mFButton = null;
    private ImageButton mNButton = null;
    private ImageButton mVCButton = null;
    private ImageButton mTCButton = null;
    private ImageButton mCalcurateButton = null;
    private ImageButton mResetButton = null;

    private TextView mVFTextView = null;

    private EditText mFEditText = null;
    private EditText mNEditText = null;
    private EditText mVCEditText = null;
    private EditText mD1EditText = null;
    private EditText mTCEditText = null;
    private EditText mLDEditText = null;
    private EditText mIEditText = null;
    private EditText mFREditText = null;

    /**
     * Holds the eight input fields in the order vc, d1, n, f, tc, ld, i, fr. After filtering by
     * getEnabledEditTextList, this order is passed to setEditTextFocusChain, and the same filtered
     * list decides which fields reset clears.
     */
    private ArrayList<EditText> mEditTextList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b030103);
        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(R.drawable.small_drilling);
        KeyboardDetectFrameLayout layout = (KeyboardDetectFrameLayout) findViewById(R.id.root);
        layout.setKeyboardListener(this);

        // A fresh start binds the views here. When state is being restored, onRestoreInstanceState
        // calls loadState instead, and Android runs it after onStart and before onResume, so the
        // fields are set on both paths before onResume uses them.
        if (savedInstanceState == null) {
            loadState(null);
        }

        // Only Meter and Inch change the unit label and hints; a mode other than these two keeps
        // what the layout defines. The f and fr fields get the same feed-per-revolution hint in
        // each mode.
        ApplicationSetting.UnitMode unitMode = ApplicationSetting.getUnitMode(this);
        if(unitMode == ApplicationSetting.UnitMode.Meter){
            ((TextView)findViewById(R.id.vf_unit_text_view)).setText(R.string.text_top_bar_vf_unit_text_view);
            ((DecimalEditText)findViewById(R.id.f_edit_text)).setHint(R.string.hint_feed_per_revolution);
            ((DecimalEditText)findViewById(R.id.vc_edit_text)).setHint(R.string.hint_cutting_speed);
            ((DecimalEditText)findViewById(R.id.d1_edit_text)).setHint(R.string.hint_drill_diameter);
            ((DecimalEditText)findViewById(R.id.ld_edit_text)).setHint(R.string.hint_hole_depth);
            ((DecimalEditText)findViewById(R.id.fr_edit_text)).setHint(R.string.hint_feed_per_revolution);
        }else if(unitMode == ApplicationSetting.UnitMode.Inch){
            ((TextView)findViewById(R.id.vf_unit_text_view)).setText(R.string.text_top_bar_vf_unit_text_view_inch);
            ((DecimalEditText)findViewById(R.id.f_edit_text)).setHint(R.string.hint_feed_per_revolution_inch);
            ((DecimalEditText)findViewById(R.id.vc_edit_text)).setHint(R.string.hint_cutting_speed_inch);
            ((DecimalEditText)findViewById(R.id.d1_edit_text)).setHint(R.string.hint_drill_diameter_inch);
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
        boolean ret;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up button returns to the drilling menu.
                back();
                ret = true;
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, the menu activity is started first and super then handles the key as
        // usual, so the default back behaviour still runs; other keys pass straight to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP brings an existing B030100Activity in the task forward
     * and removes the screens above it, rather than stacking a new copy. This keeps calculators
     * opened from one another from piling up on the back stack.
     */
    private void back(){
        Intent intent = new Intent(this, B030100Activity.class);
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

    /**
     * Binds every button and field and wires their listeners; the Bundle argument is not read, so
     * the shown values come only from onResume. Each of the four navigation buttons opens a
     * sibling calculator without finishing this one.
     */
    private void loadState(Bundle savedInstanceState){
        mVCButton = (ImageButton) findViewById(R.id.vc_button);
        mVCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(B030103Activity.this, B030101Activity.class);
                startActivity(intent);
            }
        });

        mNButton = (ImageButton) findViewById(R.id.n_button);
        mNButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(B030103Activity.this, B030102Activity.class);
                startActivity(intent);
            }
        });

        mFButton = (ImageButton) findViewById(R.id.f_button);
        mFButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(B030103Activity.this, B030104Activity.class);
                startActivity(intent);
            }
        });

        mTCButton = (ImageButton) findViewById(R.id.tc_button);
        mTCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(B030103Activity.this, B030105Activity.class);
                startActivity(intent);
            }
        });

        mCalcurateButton = (ImageButton) findViewById(R.id.calcurate_button);
        mCalcurateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calc();
            }
        });

        mResetButton = (ImageButton) findViewById(R.id.reset_button);
        mResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reset();
            }
        });

        mVFTextView = (TextView) findViewById(R.id.vf_value_text_view);
        mVCEditText = (EditText) findViewById(R.id.vc_edit_text);
        mD1EditText = (EditText) findViewById(R.id.d1_edit_text);
        mNEditText = (EditText) findViewById(R.id.n_edit_text);
        mFEditText = (EditText) findViewById(R.id.f_edit_text);
        mTCEditText = (EditText) findViewById(R.id.tc_edit_text);
        mLDEditText = (EditText) findViewById(R.id.ld_edit_text);
        mIEditText = (EditText) findViewById(R.id.i_edit_text);
        mFREditText = (EditText) findViewById(R.id.fr_edit_text);

        // Clearing first keeps the list at exactly these eight entries if loadState runs again on
        // this instance.
        mEditTextList.clear();
        mEditTextList.add(mVCEditText);
        mEditTextList.add(mD1EditText);
        mEditTextList.add(mNEditText);
        mEditTextList.add(mFEditText);
        mEditTextList.add(mTCEditText);
        mEditTextList.add(mLDEditText);
        mEditTextList.add(mIEditText);
        mEditTextList.add(mFREditText);
        setEditTextFocusChain(getEnabledEditTextList(mEditTextList));
    }

    private void saveState(Bundle outState){

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes back to the front, so values that a sibling screen's
        // onPause saved appear here. The result is blanked so an old vf is not left beside inputs
        // that may have changed.
        CalculatorApplication.DrillingInput di = getCalculatorApplication().getDrillingInput();

        mVFTextView.setText("");
        mVCEditText.setText(di.vc);
        mD1EditText.setText(di.d1);
        mNEditText.setText(di.n);
        mFEditText.setText(di.f);
        mTCEditText.setText(di.tc);
        mLDEditText.setText(di.ld);
        mIEditText.setText(di.i);
        mFREditText.setText(di.fr);
    }

    @Override
    protected void onPause() {
        // Writes back only the result and the f and n fields, before super.onPause; vc, d1, tc,
        // ld, i and fr are not written back here. When a sibling screen is started, this onPause
        // completes before that screen's onResume reads the shared input. For example, a vf of 144
        // computed here becomes the vf input on the f screen.
        CalculatorApplication.DrillingInput ti = getCalculatorApplication().getDrillingInput();
        ti.vf = getCalculatedText(mVFTextView, ti.vf);
        ti.f = mFEditText.getText().toString();
        ti.n = mNEditText.getText().toString();

        super.onPause();
    }

    @Override
    public void onKeyboardShown() {
        // The six buttons and the Up action stay disabled until onKeyboardHidden re-enables the
        // same seven controls. The back key is not gated, because onKeyDown does not check the
        // keyboard state.
        mVCButton.setEnabled(false);
        mNButton.setEnabled(false);
        mFButton.setEnabled(false);
        mTCButton.setEnabled(false);
        mCalcurateButton.setEnabled(false);
        mResetButton.setEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public void onKeyboardHidden() {
        mVCButton.setEnabled(true);
        mNButton.setEnabled(true);
        mFButton.setEnabled(true);
        mTCButton.setEnabled(true);
        mCalcurateButton.setEnabled(true);
        mResetButton.setEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * Computes vf = n * f, kept to three decimals. Example: n = 1200 and f = 0.12 give 144.
     * No result shows when either field is empty.
     */
    private void calc(){
        // Blanking the result first means an empty field, a failed conversion or a non-finite
        // product leaves it empty instead of showing the previous value.
        mVFTextView.setText("");
        String nString = mNEditText.getText().toString();
        String fString = mFEditText.getText().toString();

        // Only emptiness is checked here; any other text goes to convertStringToFloat, and an
        // exception it raises falls to the catch below.
        if(!nString.isEmpty() && !fString.isEmpty()){
            // If a conversion throws, the exception is caught and no result shows.
            try {
                float n = NumberUtils.convertStringToFloat(nString);
                float f = NumberUtils.convertStringToFloat(fString);

                float vf = n * f;

                // An overflowing product gives Infinity. In that case no result is shown.
                if (!Float.isNaN(vf) && !Float.isInfinite(vf)) {
                    // Scaling by 1000 around MathUtils.roundf keeps three decimals. The #.###
                    // pattern given to formatNumberToformatString allows at most three fraction
                    // digits and no trailing zeros, so 144.0 prints as 144.
                    vf = MathUtils.roundf(vf*1000.0f)/1000.0f;
                    DecimalFormat df = new DecimalFormat("#.###");
                    mVFTextView.setText(NumberUtils.formatNumberToformatString(vf, df));
                }
            }catch(Exception e){

            }
        }
    }

    private void reset() {
        // Clears only after the user confirms. The negative button's handler is empty, so it just
        // closes the dialog and leaves every value as it was.
        new AlertDialog.Builder(this)
                .setTitle(R.string.title_reset_confirm)
                .setMessage(R.string.message_reset_confirm)
                .setPositiveButton(R.string.yes_reset_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        mVFTextView.setText("");
                        // The cleared f and n reach the shared input only at the next onPause.
                        clearEditText(getEnabledEditTextList(mEditTextList));
                    }
                })
                .setNegativeButton(R.string.no_reset_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .show();
    }
}
