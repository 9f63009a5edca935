/*
 * Calculates a whole number n in one of two modes picked by radio buttons: from the vc and dm
 * fields with a metric or inch formula, or as l divided by f. Views and listeners are bound in
 * loadState, reached from onCreate on a fresh start or from onRestoreInstanceState after
 * recreation, so both paths finish before onResume fills all twelve fields from the application's
 * shared turning input. onPause writes part of that input back. Each mode enables only its own
 * pair of fields. While the soft keyboard is shown, navigation, the mode switches, calculate,
 * reset and home are disabled.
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
 * Implements KeyboardListener so the root KeyboardDetectFrameLayout, registered in onCreate, can
 * report when the soft keyboard appears and disappears.
 */
public class B020102Activity extends BaseActivity
    implements KeyboardDetectFrameLayout.KeyboardListener
{
    /**
     * Six image buttons each start another activity of the same group and leave this one on the
     * stack; they are bound in loadState and disabled while the keyboard is up.
     */
    private ImageButton mVCButton = null;
    private ImageButton mFButton = null;
    private ImageButton mLButton = null;
    private ImageButton mTCButton = null;
    private ImageButton mHButton = null;
    private ImageButton mPCButton = null;

    private ImageButton mCalcurateButton = null;
    private ImageButton mResetButton = null;

    /**
     * Read-only output for n; calc, reset and onResume empty it, and onPause stores whatever it
     * holds through getCalculatedText.
     */
    private TextView mNTextView = null;
    /**
     * Of the twelve input fields, only vc/dm or f/l are enabled at a time and read by calc; all
     * twelve are loaded in onResume, but only vc, dm, f and l are written back in onPause.
     */
    private EditText mVCEditText = null;
    private EditText mDMEditText = null;
    private EditText mFEditText = null;
    private EditText mLEditText = null;
    private EditText mTCEditText = null;
    private EditText mLMEditText = null;
    private EditText mHEditText = null;
    private EditText mREEditText = null;
    private EditText mPCEditText = null;
    private EditText mAPEditText = null;
    private EditText mKCEditText = null;
    private EditText mETAEditText = null;

    /**
     * The two radio buttons pick the mode; calc tests only mVCRadioButton, so any state where it
     * is unchecked runs the f and l branch.
     */
    private RadioButton mVCRadioButton = null;
    private RadioButton mFRadioButton = null;

	/**
	 * All twelve input fields in a fixed order, filled in loadState; the mode setters walk it to
	 * disable every field, and the focus chain and reset take their subsets from it, so a new
	 * field must be added here too.
	 */
	private ArrayList<EditText> mEditTextList = new ArrayList<EditText>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b020102);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(R.drawable.small_turning);
        KeyboardDetectFrameLayout rootFrameLayout = (KeyboardDetectFrameLayout)findViewById(R.id.root);
        rootFrameLayout.setKeyboardListener(this);
        // With a saved bundle the views are bound later by onRestoreInstanceState, which also
        // calls loadState, so on either path the fields exist before onResume touches them.
        if (savedInstanceState == null) {
            loadState(null);
        }
    	// Hints follow the unit setting; if it is neither Meter nor Inch, the hints from the
    	// layout stay.
    	ApplicationSetting.UnitMode unitMode = ApplicationSetting.getUnitMode(this);
        if (unitMode == ApplicationSetting.UnitMode.Meter) {
	        ((DecimalEditText)findViewById(R.id.vc_edit_text)).setHint(R.string.hint_cutting_speed);
	        ((DecimalEditText)findViewById(R.id.dm_edit_text)).setHint(R.string.hint_workpiece_diameter);
	        ((DecimalEditText)findViewById(R.id.f_edit_text)).setHint(R.string.hint_feed_per_revolution);
	        ((DecimalEditText)findViewById(R.id.ls_edit_text)).setHint(R.string.hint_cutting_length_per_min);
	        ((DecimalEditText)findViewById(R.id.lm_edit_text)).setHint(R.string.hint_workpiece_length);
	        ((DecimalEditText)findViewById(R.id.h_edit_text)).setHint(R.string.hint_theoretical_finished_surface_roughness);
	        ((DecimalEditText)findViewById(R.id.re_edit_text)).setHint(R.string.hint_incert_corner_radius);
	        ((DecimalEditText)findViewById(R.id.ap_edit_text)).setHint(R.string.hint_depth_of_cut);
        } else if (unitMode == ApplicationSetting.UnitMode.Inch) {
            ((DecimalEditText)findViewById(R.id.vc_edit_text)).setHint(R.string.hint_cutting_speed_inch);
            ((DecimalEditText)findViewById(R.id.dm_edit_text)).setHint(R.string.hint_workpiece_diameter_inch);
            ((DecimalEditText)findViewById(R.id.f_edit_text)).setHint(R.string.hint_feed_per_revolution_inch);
            ((DecimalEditText)findViewById(R.id.ls_edit_text)).setHint(R.string.hint_cutting_length_per_min_inch);
            ((DecimalEditText)findViewById(R.id.lm_edit_text)).setHint(R.string.hint_workpiece_length_inch);
            ((DecimalEditText)findViewById(R.id.h_edit_text)).setHint(R.string.hint_theoretical_finished_surface_roughness_inch);
            ((DecimalEditText)findViewById(R.id.re_edit_text)).setHint(R.string.hint_incert_corner_radius_inch);
            ((DecimalEditText)findViewById(R.id.ap_edit_text)).setHint(R.string.hint_depth_of_cut_inch);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId())
        {
        case android.R.id.home:
            // Home goes to the B020100 screen through back() instead of the default up handling.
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
        // After back() starts B020100Activity, the event still goes to the superclass, so the
        // default back handling runs as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }


    private void back()
    {
        // With CLEAR_TOP and SINGLE_TOP, an existing B020100Activity in the task is brought
        // forward and the activities above it, this one included, are finished, instead of a
        // second copy being created.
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


    private void loadState(Bundle savedInstanceState)
    {
        // Listeners are set on each call, so a repeated loadState replaces them rather than
        // stacking them.
        mVCButton = (ImageButton)findViewById(R.id.vc_button);
        mVCButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
		        Intent intent = new Intent(B020102Activity.this, B020101Activity.class);
		        startActivity(intent);
			}
        });
        mFButton = (ImageButton)findViewById(R.id.f_button);
        mFButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
		        Intent intent = new Intent(B020102Activity.this, B020103Activity.class);
		        startActivity(intent);
			}
        });
        mLButton = (ImageButton)findViewById(R.id.ls_button);
        mLButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
		        Intent intent = new Intent(B020102Activity.this, B020104Activity.class);
		        startActivity(intent);
			}
        });
        mTCButton = (ImageButton)findViewById(R.id.tc_button);
        mTCButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
		        Intent intent = new Intent(B020102Activity.this, B020105Activity.class);
		        startActivity(intent);
			}
        });
        mHButton = (ImageButton)findViewById(R.id.h_button);
        mHButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
		        Intent intent = new Intent(B020102Activity.this, B020106Activity.class);
		        startActivity(intent);
			}
        });
        mPCButton = (ImageButton)findViewById(R.id.pc_button);
        mPCButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
		        Intent intent = new Intent(B020102Activity.this, B020107Activity.class);
		        startActivity(intent);
			}
        });


        mCalcurateButton = (ImageButton)findViewById(R.id.calcurate_button);
        mCalcurateButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				calc();
			}
        });

        mResetButton = (ImageButton)findViewById(R.id.reset_button);
        mResetButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				reset();
			}
        });


        mNTextView = (TextView)findViewById(R.id.n_value_text_view);
        mVCEditText = (EditText)findViewById(R.id.vc_edit_text);
        mDMEditText = (EditText)findViewById(R.id.dm_edit_text);
        mFEditText = (EditText)findViewById(R.id.f_edit_text);
        mLEditText = (EditText)findViewById(R.id.ls_edit_text);
        mTCEditText = (EditText)findViewById(R.id.tc_edit_text);
        mLMEditText = (EditText)findViewById(R.id.lm_edit_text);
        mHEditText = (EditText)findViewById(R.id.h_edit_text);
        mREEditText = (EditText)findViewById(R.id.re_edit_text);
        mPCEditText = (EditText)findViewById(R.id.pc_edit_text);
        mAPEditText = (EditText)findViewById(R.id.ap_edit_text);
        mKCEditText = (EditText)findViewById(R.id.kc_edit_text);
        mETAEditText = (EditText)findViewById(R.id.eta_edit_text);
        // Cleared first so that a repeated loadState does not add the same fields twice, which
        // would duplicate them in the focus chain and in the mode loops.
        mEditTextList.clear();
        mEditTextList.add(mVCEditText);
        mEditTextList.add(mDMEditText);
        mEditTextList.add(mFEditText);
        mEditTextList.add(mLEditText);
        mEditTextList.add(mTCEditText);
        mEditTextList.add(mLMEditText);
        mEditTextList.add(mHEditText);
        mEditTextList.add(mREEditText);
        mEditTextList.add(mPCEditText);
        mEditTextList.add(mAPEditText);
        mEditTextList.add(mKCEditText);
        mEditTextList.add(mETAEditText);
        // This runs before the mode setter below, so the focus chain is built from the fields
        // enabled in the layout at this point, not from one mode's pair alone.
        setEditTextFocusChain(getEnabledEditTextList(mEditTextList));

        mVCRadioButton = (RadioButton)findViewById(R.id.vc_radio_button);
        // Checking one radio button unchecks the other; that call arrives with isChecked false and
        // is ignored, so each switch sets the enabled state once.
        mVCRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// ラジオボタンがチェックされたら有効・無効の状態を切り替える
				if (isChecked) {
					setEditTextModeVC();
				}
			}
        });
        mFRadioButton = (RadioButton)findViewById(R.id.f_radio_button);
        mFRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// ラジオボタンがチェックされたら有効・無効の状態を切り替える
				if (isChecked) {
					setEditTextModeFZ();
				}
			}
        });
        // The screen opens in the mode of the checked radio button: VC with only vc and dm
        // editable on a fresh start, the restored mode after recreation.
        if (mFRadioButton.isChecked()) {
            setEditTextModeFZ();
        } else {
            setEditTextModeVC();
        }
    }


    private void saveState(Bundle outState)
    {
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The shared turning input outlives this activity, so values typed on other screens of the
        // group appear here; n is not loaded, and the text view is emptied so an old result is not
        // shown beside new inputs.
        CalculatorApplication.TurningInput inputData = getCalculatorApplication().getTurningInput();

        mNTextView.setText("");
        mVCEditText.setText(inputData.vc);
        mDMEditText.setText(inputData.dm);
        mFEditText.setText(inputData.f);
        mLEditText.setText(inputData.l);
        mTCEditText.setText(inputData.tc);
        mLMEditText.setText(inputData.lm);
        mHEditText.setText(inputData.h);
        mREEditText.setText(inputData.re);
        mPCEditText.setText(inputData.pc);
        mAPEditText.setText(inputData.ap);
        mKCEditText.setText(inputData.kc);
        mETAEditText.setText(inputData.eta);
    }

    @Override
    protected void onPause() {
        // n and the inputs of both modes are written back. The other fields in the shared turning
        // input keep their earlier values, and onResume reloads all twelve from it.
        CalculatorApplication.TurningInput inputData = getCalculatorApplication().getTurningInput();
        inputData.n = getCalculatedText(mNTextView, inputData.n);
        inputData.vc = mVCEditText.getText().toString();
        inputData.dm = mDMEditText.getText().toString();
        inputData.f = mFEditText.getText().toString();
        inputData.l = mLEditText.getText().toString();

        super.onPause();
    }

    @Override
    public void onKeyboardShown() {
        // Everything that leaves the screen or changes the mode is disabled while typing, and
        // onKeyboardHidden re-enables the same controls.
        mVCButton.setEnabled(false);
        mFButton.setEnabled(false);
        mLButton.setEnabled(false);
        mTCButton.setEnabled(false);
        mHButton.setEnabled(false);
        mPCButton.setEnabled(false);

        mVCRadioButton.setEnabled(false);
        mFRadioButton.setEnabled(false);

        mCalcurateButton.setEnabled(false);
        mResetButton.setEnabled(false);

        getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public void onKeyboardHidden() {
        mVCButton.setEnabled(true);
        mFButton.setEnabled(true);
        mLButton.setEnabled(true);
        mTCButton.setEnabled(true);
        mHButton.setEnabled(true);
        mPCButton.setEnabled(true);

        mVCRadioButton.setEnabled(true);
        mFRadioButton.setEnabled(true);

        mCalcurateButton.setEnabled(true);
        mResetButton.setEnabled(true);

        getSupportActionBar().setHomeButtonEnabled(true);
    }


    private void calc()
    {
        // The last result is cleared first, so only a result of these inputs is shown.
        mNTextView.setText("");
        // Example in meter mode: vc 100 and dm 50 give 1000 × 100 / (3.14 × 50) = 100000 / 157 ≈
        // 636.9 before MathUtils.roundf, and the int cast then drops any fraction that is left.
        if (mVCRadioButton.isChecked())
        {
            String vc = mVCEditText.getText().toString();
            String dm = mDMEditText.getText().toString();

            // Both fields must be filled; otherwise no result is shown.
            if (vc.isEmpty() || dm.isEmpty() == true) {
                return;
            }
            try
            {
                float vcValue = NumberUtils.convertStringToFloat(vc);
                float dmValue = NumberUtils.convertStringToFloat(dm);
                float n;

                if (ApplicationSetting.getUnitMode(this) == ApplicationSetting.UnitMode.Meter) {
                    n = calcMeterVC(vcValue, dmValue);
                } else {
                    n = calcInchVC(vcValue, dmValue);
                }
                // A dm of 0 gives an infinite quotient, and vc and dm both 0 give NaN; either
                // leaves the output empty, as does a parse failure, which the catch below ends
                // silently.
                if (Float.isNaN(n) == true || Float.isInfinite(n) == true)
                {
                    return;
                }

                mNTextView.setText(String.valueOf((int)n));
            }
            catch(Exception ex)
            {
            }
        }
        else
        {
            String f = mFEditText.getText().toString();
            String l = mLEditText.getText().toString();

            // Same rule as in VC mode: an empty f or l shows no result.
            if (f.isEmpty() || l.isEmpty() == true) {
                return;
            }
            float fValue;
            float lValue;
            // A value that cannot be parsed, such as a lone '.', ends the calculation with no
            // result.
            try
            {
                fValue = NumberUtils.convertStringToFloat(f);
                lValue = NumberUtils.convertStringToFloat(l);
            }
            catch(Exception ex)
            {
                return;
            }
            // Example: l 200 and f 0.25 give 800; an f of 0 gives infinity, or NaN when l is also
            // 0, and the check below leaves the output empty.
            float n = lValue / fValue;
            if (Float.isNaN(n) == true || Float.isInfinite(n) == true)
            {
                return;
            }
            n = MathUtils.roundf(n);

            mNTextView.setText(String.valueOf((int)n));
        }
    }


    /**
     * Metric formula with 3.14 as the value of pi; 1000 * vc is float, the division by the double
     * 3.14 * dm is done in double, and the cast narrows it back.
     */
    private float calcMeterVC(float vc, float dm)
    {
    	float n = (float)(1000 * vc / (3.14 * dm));
    	n = MathUtils.roundf(n);
    	return n;
    }


    /**
     * Same shape as calcMeterVC with 12 in place of 1000. Example: vc 500 and dm 2 give 6000 /
     * 6.28 ≈ 955.4 before MathUtils.roundf.
     */
    private float calcInchVC(float vc, float dm)
    {
    	float n = (float)(12 * vc / (3.14 * dm));
    	n = MathUtils.roundf(n);
    	return n;
    }


    private void reset()
    {
    	// Nothing is cleared until the positive button is pressed; the negative button only closes
    	// the dialog.
    	AlertDialog.Builder dialog = new AlertDialog.Builder(B020102Activity.this);

    	dialog.setTitle(R.string.title_reset_confirm).setMessage(R.string.message_reset_confirm)
                .setPositiveButton(R.string.yes_reset_confirm,
                    new DialogInterface.OnClickListener(){
                        //確定ボタン処理
                        @Override
                        public void onClick(DialogInterface dialog, int which){
                            mNTextView.setText("");
                            // Clearing covers only the list that getEnabledEditTextList returns
                            // for mEditTextList, and the shared input is not touched here; onPause
                            // later stores the cleared vc, dm, f and l.
                            clearEditText(getEnabledEditTextList(mEditTextList));
                        }
                    }
                )
                .setNegativeButton(R.string.no_reset_confirm,
                    new DialogInterface.OnClickListener(){
                        //キャンセルボタン処理
                        @Override
                        public void onClick(DialogInterface dialog, int which){

                        }
                    }
                )
                .show();

    }


    /**
     * All twelve fields are disabled first, so a field left on by FZ mode is turned off, then vc
     * and dm are enabled to match what calc reads in its VC branch.
     */
    private void setEditTextModeVC()
    {
        for (EditText editText : mEditTextList) {
			editText.setEnabled(false);
        }

        mVCEditText.setEnabled(true);
        mDMEditText.setEnabled(true);
    }


    /**
     * Counterpart of setEditTextModeVC: every field is disabled, then f and l are enabled,
     * matching the fields calc reads in its else branch.
     */
    private void setEditTextModeFZ()
    {
        for (EditText editText : mEditTextList) {
			editText.setEnabled(false);
        }

        mFEditText.setEnabled(true);
        mLEditText.setEnabled(true);
    }
}
