/*
 * Computes the spindle speed N for milling and shows it as an integer, either from cutting speed
 * and cutter diameter or from table feed, feed per tooth and tooth count, depending on which radio
 * button is checked and on the meter/inch unit setting. loadState looks up every view, wires the
 * listeners and applies the input mode, and it must run before anything else touches the view
 * fields. onCreate calls it on a fresh start, and onRestoreInstanceState calls it on recreation;
 * both run before onResume. Input values live in the application's shared MillingInput: onResume
 * copies them into the fields and onPause copies part of them back. While the soft keyboard is
 * open, the navigation, mode and action controls are disabled, and they are enabled again when it
 * hides.
 */
package com.renlevio.calculatorapplication.b0101;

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
import com.renlevio.calculatorapplication.b0102.B010201Activity;
import com.renlevio.calculatorapplication.common.ApplicationSetting;
import com.renlevio.calculatorapplication.common.BaseActivity;
import com.renlevio.calculatorapplication.common.DecimalEditText;
import com.renlevio.calculatorapplication.common.KeyboardDetectFrameLayout;
import com.renlevio.calculatorapplication.common.MathUtils;
import com.renlevio.calculatorapplication.common.NumberUtils;

import java.util.ArrayList;

public class B010102Activity extends BaseActivity implements KeyboardDetectFrameLayout.KeyboardListener{
    private ImageButton mVCButton = null;
    private ImageButton mFZButton = null;
    private ImageButton mVFButton = null;
    private ImageButton mTCButton = null;
    private ImageButton mPCButton = null;

    private ImageButton mCalcurateButton = null;
    private ImageButton mResetButton = null;

    private TextView mNTextView = null;

    private EditText mVCEditText = null;
    private EditText mD1EditText = null;
    private EditText mFZEditText = null;
    private EditText mVFEditText = null;
    private EditText mZEditText = null;
    private EditText mLEditText = null;
    private EditText mTCEditText = null;
    private EditText mPCEditText = null;
    private EditText mAPEditText = null;
    private EditText mAEEditText = null;
    private EditText mKCEditText = null;
    private EditText mETAEditText = null;

    private RadioButton mVCRadioButton = null;
    private RadioButton mFZRadioButton = null;

    private MenuItem mCuttingSpeedMenuItem = null;

    /**
     * Holds all twelve input fields in a fixed order. The focus chain, the mode setters and reset
     * all work from this list, so a new input field must be added here in loadState to take part
     * in any of them.
     */
    private ArrayList<EditText> mEditTextList = new ArrayList<EditText>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b010102);

        //Back button setting
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(R.drawable.small_milling);

        //Keyboard detect layout
        KeyboardDetectFrameLayout root = (KeyboardDetectFrameLayout)findViewById(R.id.root);
        root.setKeyboardListener(this);

        // With a saved state, loading is left to onRestoreInstanceState, so loadState runs exactly
        // once on either path.
        if(savedInstanceState == null){
            loadState(null);
        }

        // Only the hints change with the unit mode. The formulas read the mode again at each
        // calculation, so a changed setting is picked up without recreating the screen.
        ApplicationSetting.UnitMode mode = ApplicationSetting.getUnitMode(this);
        if(mode == ApplicationSetting.UnitMode.Meter){
            ((DecimalEditText)findViewById(R.id.vc_edit_text)).setHint(R.string.hint_cutting_speed);
            ((DecimalEditText)findViewById(R.id.d1_edit_text)).setHint(R.string.hint_cutter_diameter);
            ((DecimalEditText)findViewById(R.id.fz_edit_text)).setHint(R.string.hint_feed_per_tooth);
            ((DecimalEditText)findViewById(R.id.vf_edit_text)).setHint(R.string.hint_table_feed);
            ((DecimalEditText)findViewById(R.id.l_edit_text)).setHint(R.string.hint_total_table_feed_length);
            ((DecimalEditText)findViewById(R.id.ap_edit_text)).setHint(R.string.hint_depth_of_cut);
            ((DecimalEditText)findViewById(R.id.ae_edit_text)).setHint(R.string.hint_cutting_width);
        }else if(mode == ApplicationSetting.UnitMode.Inch){
            ((DecimalEditText)findViewById(R.id.vc_edit_text)).setHint(R.string.hint_cutting_speed_inch);
            ((DecimalEditText)findViewById(R.id.d1_edit_text)).setHint(R.string.hint_cutter_diameter_inch);
            ((DecimalEditText)findViewById(R.id.fz_edit_text)).setHint(R.string.hint_feed_per_tooth_inch);
            ((DecimalEditText)findViewById(R.id.vf_edit_text)).setHint(R.string.hint_table_feed_inch);
            ((DecimalEditText)findViewById(R.id.l_edit_text)).setHint(R.string.hint_total_table_feed_length_inch);
            ((DecimalEditText)findViewById(R.id.ap_edit_text)).setHint(R.string.hint_depth_of_cut_inch);
            ((DecimalEditText)findViewById(R.id.ae_edit_text)).setHint(R.string.hint_cutting_width_inch);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflate menu
        //Add menu items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_b010102, menu);

        //Get the menu item for enable/disable
        mCuttingSpeedMenuItem = menu.findItem(R.id.cutting_speed);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean isSelected = true;

        switch(item.getItemId()){
            case android.R.id.home :
                back();
                break;
            case R.id.cutting_speed :
                Intent intent = new Intent(this, B010201Activity.class);
                CalculatorApplication calculatorApplication = getCalculatorApplication();
                // The application is told which activity to return to before the cutting-speed
                // screen starts, so that screen can come back here.
                calculatorApplication.setMillingCuttingSpeedReturnActivity(B010102Activity.class);
                startActivity(intent);
                break;
            default:
                isSelected = super.onOptionsItemSelected(item);
        }

        return isSelected;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            back();
        }
        // The back key is still passed on to the default handling after back() has started the
        // parent screen.
        return super.onKeyDown(keyCode, event);
    }

    private void back(){
        // CLEAR_TOP together with SINGLE_TOP finishes the activities above an existing
        // B010100Activity and hands it the intent instead of creating a second instance.
        Intent intent = new Intent(this, B010100Activity.class);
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

    private void loadState(Bundle savedInstanceState){
        // Each formula button opens its own sibling screen with a plain intent. Nothing is passed
        // along because the screens share input through the application object.
        mVCButton= (ImageButton)findViewById(R.id.vc_button);
        mVCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(B010102Activity.this, B010101Activity.class);
                startActivity(intent);
            }
        });

        mFZButton = (ImageButton)findViewById(R.id.fz_button);
        mFZButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(B010102Activity.this, B010103Activity.class);
                startActivity(intent);
            }
        });

        mVFButton = (ImageButton)findViewById(R.id.vf_button);
        mVFButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(B010102Activity.this, B010104Activity.class);
                startActivity(intent);
            }
        });

        mTCButton = (ImageButton)findViewById(R.id.tc_button);
        mTCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(B010102Activity.this, B010105Activity.class);
                startActivity(intent);
            }
        });

        mPCButton = (ImageButton)findViewById(R.id.pc_button);
        mPCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(B010102Activity.this, B010106Activity.class);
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

        mNTextView = (TextView) findViewById(R.id.n_value_text_view);
        mVCEditText = (EditText)findViewById(R.id.vc_edit_text);
        mD1EditText = (EditText)findViewById(R.id.d1_edit_text);
        mFZEditText = (EditText)findViewById(R.id.fz_edit_text);
        mVFEditText = (EditText)findViewById(R.id.vf_edit_text);
        mZEditText = (EditText)findViewById(R.id.z_edit_text);
        mLEditText = (EditText)findViewById(R.id.l_edit_text);
        mTCEditText = (EditText)findViewById(R.id.tc_edit_text);
        mPCEditText = (EditText)findViewById(R.id.pc_edit_text);
        mAPEditText = (EditText)findViewById(R.id.ap_edit_text);
        mAEEditText = (EditText)findViewById(R.id.ae_edit_text);
        mKCEditText = (EditText)findViewById(R.id.kc_edit_text);
        mETAEditText = (EditText)findViewById(R.id.eta_edit_text);

        mEditTextList.clear();
        mEditTextList.add(mVCEditText);
        mEditTextList.add(mD1EditText);
        mEditTextList.add(mFZEditText);
        mEditTextList.add(mVFEditText);
        mEditTextList.add(mZEditText);
        mEditTextList.add(mLEditText);
        mEditTextList.add(mTCEditText);
        mEditTextList.add(mPCEditText);
        mEditTextList.add(mAPEditText);
        mEditTextList.add(mAEEditText);
        mEditTextList.add(mKCEditText);
        mEditTextList.add(mETAEditText);

        // The chain is built from whichever fields are enabled at this moment, before the mode
        // setter below narrows them.
        setEditTextFocusChain(getEnabledEditTextList(mEditTextList));

        mVCRadioButton = (RadioButton)findViewById(R.id.vc_radio_button);
        // Checking one radio button unchecks the other and fires its listener with false. The
        // isChecked guard keeps that second callback from applying the wrong mode.
        mVCRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    setEditTextModeVC();
                }
            }
        });

        mFZRadioButton = (RadioButton)findViewById(R.id.fz_radio_button);
        mFZRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    setEditTextModeFZ();
                }
            }
        });

        // The fields follow the checked radio button: VC mode on a fresh start, and after
        // recreation whichever mode the restored radio buttons show.
        if(mFZRadioButton.isChecked()){
            setEditTextModeFZ();
        }else{
            setEditTextModeVC();
        }
    }

    /**
     * Writes nothing to the bundle. Field values survive through the shared MillingInput written
     * in onPause, and the checked radio button comes back with the restored views.
     */
    private void saveState(Bundle outState){

    }

    @Override
    protected void onResume() {
        super.onResume();

        CalculatorApplication.MillingInput millingInput = getCalculatorApplication().getMillingInput();

        // N is cleared on every resume, so a result from before leaving the screen is not shown
        // again until Calculate is pressed.
        mNTextView.setText("");
        mVCEditText.setText(millingInput.vc);
        mD1EditText.setText(millingInput.d1);
        mFZEditText.setText(millingInput.fz);
        mVFEditText.setText(millingInput.vf);
        mZEditText.setText(millingInput.z);
        mLEditText.setText(millingInput.l);
        mTCEditText.setText(millingInput.tc);
        mPCEditText.setText(millingInput.pc);
        mAPEditText.setText(millingInput.ap);
        mAEEditText.setText(millingInput.ae);
        mKCEditText.setText(millingInput.kc);
        mETAEditText.setText(millingInput.eta);
    }

    @Override
    protected void onPause() {
        CalculatorApplication.MillingInput millingInput = getCalculatorApplication().getMillingInput();
        // The displayed N goes through getCalculatedText together with the previously stored n,
        // and that value becomes the new stored n.
        millingInput.n = getCalculatedText(mNTextView, millingInput.n);
        // Only vc, d1, fz, vf and z are written back here. The l, tc, pc, ap, ae, kc and eta
        // fields are refilled on resume from whatever the shared input already holds.
        millingInput.vc = mVCEditText.getText().toString();
        millingInput.d1 = mD1EditText.getText().toString();
        millingInput.fz = mFZEditText.getText().toString();
        millingInput.vf = mVFEditText.getText().toString();
        millingInput.z = mZEditText.getText().toString();

        super.onPause();
    }

    @Override
    public void onKeyboardShown() {
        // The input fields are left enabled so typing can continue. Everything that would leave
        // the screen, switch the mode or act on the values is blocked until onKeyboardHidden
        // reverses each of these calls.
        mVCButton.setEnabled(false);
        mFZButton.setEnabled(false);
        mVFButton.setEnabled(false);
        mTCButton.setEnabled(false);
        mPCButton.setEnabled(false);
        mVCRadioButton.setEnabled(false);
        mFZRadioButton.setEnabled(false);
        mCalcurateButton.setEnabled(false);
        mResetButton.setEnabled(false);

        getSupportActionBar().setHomeButtonEnabled(false);

        if(mCuttingSpeedMenuItem != null){
            mCuttingSpeedMenuItem.setEnabled(false);
        }
    }

    @Override
    public void onKeyboardHidden() {
        mVCButton.setEnabled(true);
        mFZButton.setEnabled(true);
        mVFButton.setEnabled(true);
        mTCButton.setEnabled(true);
        mPCButton.setEnabled(true);
        mVCRadioButton.setEnabled(true);
        mFZRadioButton.setEnabled(true);
        mCalcurateButton.setEnabled(true);
        mResetButton.setEnabled(true);

        getSupportActionBar().setHomeButtonEnabled(true);

        if(mCuttingSpeedMenuItem != null){
            mCuttingSpeedMenuItem.setEnabled(true);
        }
    }

    /**
     * Shows no N when a needed field is empty, when parsing throws, or when the result is NaN or
     * infinite.
     */
    private void calc() {
        float result;
        // The old result is cleared first, so every early exit below, whether from an empty field,
        // an exception or a non-finite value, leaves N blank.
        mNTextView.setText("");

        if(mVCRadioButton.isChecked()){
            String vcStr = mVCEditText.getText().toString();
            String d1Str = mD1EditText.getText().toString();

            // Only the two fields the VC formula uses are read. The other enabled state does not
            // matter here because the radio button decides the branch.
            if(!vcStr.isEmpty() && !d1Str.isEmpty()){
                try{
                    float vc = NumberUtils.convertStringToFloat(vcStr);
                    float d1 = NumberUtils.convertStringToFloat(d1Str);

                    if(ApplicationSetting.getUnitMode(this) == ApplicationSetting.UnitMode.Meter) {
                        result = calcMeterVC(d1, vc);
                    }else{
                        result = calcInchVC(d1, vc);
                    }

                    // The rounded value is shown after an int cast, which drops any fraction.
                    // Before rounding, a zero diameter makes the quotient infinite, and this check
                    // is what keeps a non-finite result off the screen.
                    if(!Float.isNaN(result) && !Float.isInfinite(result)){
                        mNTextView.setText(String.valueOf((int)result));
                    }
                }catch(Exception e){

                }
            }

        }else{
            String vfStr = mVFEditText.getText().toString();
            String fzStr = mFZEditText.getText().toString();
            String zStr = mZEditText.getText().toString();

            // All three values are required. A zero feed per tooth or tooth count makes the
            // divisor zero, and the NaN/infinity check below handles that case.
            if(!vfStr.isEmpty() && !fzStr.isEmpty() && !zStr.isEmpty()){
                try{
                    float vf = NumberUtils.convertStringToFloat(vfStr);
                    float fz = NumberUtils.convertStringToFloat(fzStr);
                    float z = NumberUtils.convertStringToFloat(zStr);

                    if(ApplicationSetting.getUnitMode(this) == ApplicationSetting.UnitMode.Meter) {
                        result = calcMeterFz(vf, fz, z);
                    }else{
                        result = calcInchFz(vf, fz, z);
                    }

                    if(!Float.isNaN(result) && !Float.isInfinite(result)){
                        mNTextView.setText(String.valueOf((int)result));
                    }
                }catch(Exception e){

                }
            }
        }
    }

    /**
     * Computes N = 1000·vc / (π·d1), with 3.14 for π, because vc is per minute in metres and d1 is
     * in millimetres. For example, vc 100 and d1 10 give 100000 / 31.4 ≈ 3184.7 before
     * MathUtils.roundf is applied.
     */
    private float calcMeterVC(float d1, float vc){
        float result = MathUtils.roundf((float) (1000 * vc / (3.14 * d1)));
        return result;
    }

    /**
     * Computes N = vf / (fz·z), the revolutions needed so that z teeth each advancing fz add up to
     * the table feed. For example, vf 600, fz 0.1 and z 4 give 600 / 0.4 = 1500.
     */
    private float calcMeterFz(float vf, float fz, float z){
        float result = MathUtils.roundf(vf / (fz * z));
        return result;
    }

    /**
     * This is the inch form of the cutting-speed formula: N = 12·vc / (π·d1), where the 12
     * converts feet of cutting speed to inches of diameter. For example, vc 300 and d1 2 give 3600
     * / 6.28 ≈ 573.2 before rounding.
     */
    private float calcInchVC(float d1, float vc){
        float result = MathUtils.roundf((float) (12 * vc / (3.14 * d1)));
        return result;
    }

    /**
     * The formula matches calcMeterFz, because feed and feed per tooth share the same length unit
     * in either system.
     */
    private float calcInchFz(float vf, float fz, float z){
        float result = MathUtils.roundf(vf / (fz * z));
        return result;
    }

    private void reset() {
        // The result is cleared only after the user confirms. Choosing no closes the dialog and
        // changes nothing.
        new AlertDialog.Builder(this)
        .setTitle(R.string.title_reset_confirm)
        .setMessage(R.string.message_reset_confirm)
        .setPositiveButton(R.string.yes_reset_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mNTextView.setText("");
                // Only the fields that getEnabledEditTextList picks from the full list are
                // cleared, so inputs of the inactive mode keep their values.
                clearEditText(getEnabledEditTextList(mEditTextList));
            }
        })
        .setNegativeButton(R.string.no_reset_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        })
        .show();
    }

    /**
     * Every field is disabled first, so that only vc and d1 end up enabled whatever the previous
     * mode was. Reset and the keyboard-driven focus both depend on that enabled set.
     */
    private void setEditTextModeVC(){
        for(EditText editText : mEditTextList){
            editText.setEnabled(false);
        }
        mVCEditText.setEnabled(true);
        mD1EditText.setEnabled(true);
    }

    /**
     * This follows the same disable-all-then-enable pattern as the VC mode, leaving exactly the
     * three inputs of the feed formula editable.
     */
    private void setEditTextModeFZ(){
        for(EditText editText : mEditTextList){
            editText.setEnabled(false);
        }
        mFZEditText.setEnabled(true);
        mVFEditText.setEnabled(true);
        mZEditText.setEnabled(true);
    }
}
