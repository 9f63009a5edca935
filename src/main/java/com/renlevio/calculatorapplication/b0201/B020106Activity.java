/*
 * Computes a height h from a feed f and a corner radius re typed into a turning-calculator screen,
 * as f·f·1000/(8·re) in meter mode with one more factor of 1000 in inch mode, and shows it to at
 * most three decimals. The other turning inputs come from the application's shared TurningInput on
 * every resume, and on pause only h, f and re are written back to it. loadState finds the views
 * and wires the buttons, and it must run before onResume reads those fields: onCreate runs it only
 * when there is no saved state, otherwise onRestoreInstanceState does, and both come before
 * onResume. Six buttons open the sibling calculation screens, and all buttons are disabled while
 * the soft keyboard is showing.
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
import com.renlevio.calculatorapplication.common.ApplicationSetting.UnitMode;
import com.renlevio.calculatorapplication.common.BaseActivity;
import com.renlevio.calculatorapplication.common.DecimalEditText;
import com.renlevio.calculatorapplication.common.KeyboardDetectFrameLayout;
import com.renlevio.calculatorapplication.common.MathUtils;
import com.renlevio.calculatorapplication.common.NumberUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 高さ 計算クラス(旋削)
 * 
 */
public class B020106Activity
    extends BaseActivity
    implements KeyboardDetectFrameLayout.KeyboardListener {

    /**
     * Navigation buttons, each opening another calculation screen; they are enabled and disabled
     * together by the keyboard callbacks.
     */
    private ImageButton mLButton = null;
    private ImageButton mVCButton = null;
    private ImageButton mNButton = null;
    private ImageButton mFButton = null;
    private ImageButton mTCButton = null;
    private ImageButton mPCButton = null;

    /**
     * Calculate and reset buttons; calc and reset are reached only through these listeners.
     */
    private ImageButton mCalcurateButton = null;
    private ImageButton mResetButton = null;

    /**
     * Result view for h; it is emptied on each resume, at the start of each calculation and on
     * reset.
     */
    private TextView mHTextView = null;

    //計算プロセス要素
    private EditText mFEditText = null;
    private EditText mREEditText = null;
    private EditText mVCEditText = null;
    private EditText mDMEditText = null;
    private EditText mNEditText = null;
    private EditText mLEditText = null;
    private EditText mLMEditText = null;
    private EditText mTCEditText = null;

    /**
     * These EditTexts are all filled from TurningInput in onResume, but only f and re are read by
     * calc or saved in onPause.
     */
    private EditText mPCEditText = null;
    private EditText mAPEditText = null;
    private EditText mKCEditText = null;
    private EditText mETAEditText = null;

    //順序を指定したEditTextリスト
    private ArrayList<EditText> mEditTextList = new ArrayList<EditText>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById, including the ones in loadState.
        setContentView(R.layout.activity_b020106);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(R.drawable.small_turning);

        // The root layout reports soft-keyboard visibility back through onKeyboardShown and
        // onKeyboardHidden.
        KeyboardDetectFrameLayout layout = (KeyboardDetectFrameLayout)findViewById(R.id.root);
        layout.setKeyboardListener(this);

        // With a saved state, wiring is deferred to onRestoreInstanceState, so loadState runs once
        // per creation either way.
        if (savedInstanceState == null) {
            loadState(null);
        }

        //単位の判別
        UnitMode unitMode = ApplicationSetting.getUnitMode(this);
        // Only the unit label and hints change with the unit mode; the arithmetic is switched
        // separately in calc. If the mode is neither Meter nor Inch, the layout's own hints stay.
        if (unitMode == UnitMode.Meter) {
            //単位がメーターの場合
            TextView hUnitTextView = (TextView)findViewById(R.id.h_unit_text_view);
            hUnitTextView.setText(R.string.text_top_bar_h_unit_text_view);
            DecimalEditText fEditText = (DecimalEditText)findViewById(R.id.f_edit_text);
            fEditText.setHint(R.string.hint_feed_per_revolution);
            DecimalEditText reEditText = (DecimalEditText)findViewById(R.id.re_edit_text);
            reEditText.setHint(R.string.hint_incert_corner_radius);
            DecimalEditText vcEditText = (DecimalEditText)findViewById(R.id.vc_edit_text);
            vcEditText.setHint(R.string.hint_cutting_speed);
            DecimalEditText dmEditText = (DecimalEditText)findViewById(R.id.dm_edit_text);
            dmEditText.setHint(R.string.hint_workpiece_diameter);
            DecimalEditText lsEditText = (DecimalEditText)findViewById(R.id.ls_edit_text);
            lsEditText.setHint(R.string.hint_cutting_length_per_min);
            DecimalEditText lmEditText = (DecimalEditText)findViewById(R.id.lm_edit_text);
            lmEditText.setHint(R.string.hint_workpiece_length);
            DecimalEditText apEditText = (DecimalEditText)findViewById(R.id.ap_edit_text);
            apEditText.setHint(R.string.hint_depth_of_cut);
        }
        else if (unitMode == UnitMode.Inch) {
            //単位がインチの場合
            TextView hUnitTextView = (TextView)findViewById(R.id.h_unit_text_view);
            hUnitTextView.setText(R.string.text_top_bar_h_unit_text_view_inch);
            DecimalEditText fEditText = (DecimalEditText)findViewById(R.id.f_edit_text);
            fEditText.setHint(R.string.hint_feed_per_revolution_inch);
            DecimalEditText reEditText = (DecimalEditText)findViewById(R.id.re_edit_text);
            reEditText.setHint(R.string.hint_incert_corner_radius_inch);
            DecimalEditText vcEditText = (DecimalEditText)findViewById(R.id.vc_edit_text);
            vcEditText.setHint(R.string.hint_cutting_speed_inch);
            DecimalEditText dmEditText = (DecimalEditText)findViewById(R.id.dm_edit_text);
            dmEditText.setHint(R.string.hint_workpiece_diameter_inch);
            DecimalEditText lsEditText = (DecimalEditText)findViewById(R.id.ls_edit_text);
            lsEditText.setHint(R.string.hint_cutting_length_per_min_inch);
            DecimalEditText lmEditText = (DecimalEditText)findViewById(R.id.lm_edit_text);
            lmEditText.setHint(R.string.hint_workpiece_length_inch);
            DecimalEditText apEditText = (DecimalEditText)findViewById(R.id.ap_edit_text);
            apEditText.setHint(R.string.hint_depth_of_cut_inch);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        // The home (up) button returns to the parent screen the same way the hardware back key
        // does.
        int id = item.getItemId(); switch (id) {
            case android.R.id.home:
                back();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back() starts the parent screen, and the key event is still passed on to super, so the
        // default back handling also runs after the navigation.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing B020100Activity to the front and drops the
     * screens above it, instead of stacking a new copy.
     */
    private void back() {
        Intent i = new Intent(this, B020100Activity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        startActivity(i);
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
     * Despite its name, this reads nothing from the bundle; it only finds views and attaches
     * listeners, so it can be run again without harm.
     */
    private void loadState(Bundle savedInstanceState) {
        mLButton = (ImageButton)findViewById(R.id.ls_button);
        mLButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(B020106Activity.this, B020104Activity.class);
                startActivity(i);
            }
        });
        mVCButton = (ImageButton)findViewById(R.id.vc_button);
        mVCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(B020106Activity.this, B020101Activity.class);
                startActivity(i);
            }
        });
        mNButton = (ImageButton)findViewById(R.id.n_button);
        mNButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(B020106Activity.this, B020102Activity.class);
                startActivity(i);
            }
        });
        mFButton = (ImageButton)findViewById(R.id.f_button);
        mFButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(B020106Activity.this, B020103Activity.class);
                startActivity(i);
            }
        });
        mTCButton = (ImageButton)findViewById(R.id.tc_button);
        mTCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(B020106Activity.this, B020105Activity.class);
                startActivity(i);
            }
        });
        mPCButton = (ImageButton)findViewById(R.id.pc_button);
        mPCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(B020106Activity.this, B020107Activity.class);
                startActivity(i);
            }
        });
        // The calculate listener is the only caller of calc.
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
        mHTextView = (TextView)findViewById(R.id.h_value_text_view);
        mLMEditText = (EditText)findViewById(R.id.lm_edit_text);
        mLEditText = (EditText)findViewById(R.id.ls_edit_text);
        mVCEditText = (EditText)findViewById(R.id.vc_edit_text);
        mDMEditText = (EditText)findViewById(R.id.dm_edit_text);
        mNEditText = (EditText)findViewById(R.id.n_edit_text);
        mFEditText = (EditText)findViewById(R.id.f_edit_text);
        mTCEditText = (EditText)findViewById(R.id.tc_edit_text);
        mREEditText = (EditText)findViewById(R.id.re_edit_text);
        mPCEditText = (EditText)findViewById(R.id.pc_edit_text);
        mAPEditText = (EditText)findViewById(R.id.ap_edit_text);
        mKCEditText = (EditText)findViewById(R.id.kc_edit_text);
        mETAEditText = (EditText)findViewById(R.id.eta_edit_text);
        // Clearing first keeps a repeated loadState from adding every field twice.
        mEditTextList.clear();
        // The insertion order sets the focus order of the fields; only the enabled ones are kept
        // for the focus chain and later for reset.
        mEditTextList.add(mLMEditText);
        mEditTextList.add(mLEditText);
        mEditTextList.add(mVCEditText);
        mEditTextList.add(mDMEditText);
        mEditTextList.add(mNEditText);
        mEditTextList.add(mFEditText);
        mEditTextList.add(mTCEditText);
        mEditTextList.add(mREEditText);
        mEditTextList.add(mPCEditText);
        mEditTextList.add(mAPEditText);
        mEditTextList.add(mKCEditText);
        mEditTextList.add(mETAEditText);
        //編集有効のものだけで作り直し
        setEditTextFocusChain(getEnabledEditTextList(mEditTextList));
    }

    private void saveState(Bundle outState) {
    }

    /**
     * 表示状態の復旧
     */
    @Override
    protected void onResume() {
        super.onResume();

        // TurningInput is held by the application object, so values entered on the sibling turning
        // screens show up here when this screen resumes.
        CalculatorApplication.TurningInput ti = getCalculatorApplication().getTurningInput();
        // The result is always blanked, even though onPause stored it in ti.h; ti.h is not read
        // back here.
        mHTextView.setText("");
        mLMEditText.setText(ti.lm);
        mLEditText.setText(ti.l);
        mVCEditText.setText(ti.vc);
        mDMEditText.setText(ti.dm);
        mNEditText.setText(ti.n);
        mFEditText.setText(ti.f);
        mTCEditText.setText(ti.tc);
        mREEditText.setText(ti.re);
        mPCEditText.setText(ti.pc);
        mAPEditText.setText(ti.ap);
        mKCEditText.setText(ti.kc);
        mETAEditText.setText(ti.eta);
    }

    /**
     * 表示状態の保存
     */
    @Override
    protected void onPause() {
        // Only the two inputs this screen calculates from and its result are copied back; the
        // other fields are left as they are in TurningInput.
        CalculatorApplication.TurningInput ti = getCalculatorApplication().getTurningInput();
        ti.h = mHTextView.getText().toString();
        ti.f = mFEditText.getText().toString();
        ti.re = mREEditText.getText().toString();

        // The values are copied before super.onPause, while the views still hold what the user
        // typed.
        super.onPause();
    }

    @Override
    public void onKeyboardShown() {
        // While the keyboard is up, no other screen can be opened and calculate and reset cannot
        // run until the keyboard is hidden again.
        mLButton.setEnabled(false);
        mVCButton.setEnabled(false);
        mNButton.setEnabled(false);
        mFButton.setEnabled(false);
        mTCButton.setEnabled(false);
        mPCButton.setEnabled(false);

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
        mPCButton.setEnabled(true);

        mCalcurateButton.setEnabled(true);
        mResetButton.setEnabled(true);

        // Mirrors onKeyboardShown, so the two callbacks must list the same buttons.
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * 計算
     */
    private void calc() {
        // The last result is cleared first, so only a result of these inputs is shown.
        mHTextView.setText("");

        try {
            String fString = mFEditText.getText().toString();
            String reString = mREEditText.getText().toString();

            // If either input is empty, nothing is calculated and the result view is left
            // empty.
            if ((fString.isEmpty() == false) && (reString.isEmpty() == false)) {

                // Any exception thrown from here on is swallowed below, so a value that cannot be
                // parsed also leaves the result empty.
                float f = NumberUtils.convertStringToFloat(fString);
                // The unit mode is read again at calculation time rather than cached from
                // onCreate, so h always uses the current setting. Any mode other than Meter takes
                // the inch formula.
                float re = NumberUtils.convertStringToFloat(reString);

                float h;
                //単位の判別
                if (ApplicationSetting.getUnitMode(this) == UnitMode.Meter) {
                    //単位がメーターの場合
                    // メーターの計算処理
                    h = calcMeter(f, re);
                }
                else {
                    //単位がインチの場合
                    // インチの計算処理
                    h = calcInch(f, re);
                }
                // If re is 0, float division gives Infinity, or NaN when f is also 0. Such results
                // are not shown.
                if(!Double.isNaN(h) && !Double.isInfinite(h)) {
                    // The pattern allows at most three decimals and drops trailing zeros, so 6.250
                    // is shown as 6.25.
                    DecimalFormat decimalFormat = new DecimalFormat("#.###");
                    mHTextView.setText(NumberUtils.formatNumberToformatString(h, decimalFormat));
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Works in floats: for f = 0.2 and re = 0.8 the raw value is 0.04·1000/6.4 = 6.25. It is
     * scaled by 1000, passed through MathUtils.roundf and divided by 1000, which keeps three
     * decimal places when roundf returns a whole number.
     */
    private float  calcMeter(float f, float re) {
        float h = f * f * 1000f / (8f * re);
        h = MathUtils.roundf(h * 1000f);
        h = (h / 1000f);

        return h;
     }

   /**
    * Same as calcMeter but with an extra factor of 1000: for f = 0.004 and re = 0.031 the raw
    * value is 0.000016·1,000,000/0.248 ≈ 64.516 before the same scaling by 1000 and rounding.
    */
   private float  calcInch(float f, float re) {
        float h = f * f * 1000f * 1000f / (8f * re);
        h = MathUtils.roundf(h * 1000f);
        h = (h / 1000f);

        return h;
    }

    /**
     * リセット
     */
    private void reset() {
        // Nothing is cleared until the user confirms, and the negative button only closes the
        // dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.title_reset_confirm)
                .setMessage(R.string.message_reset_confirm)
                .setPositiveButton(R.string.yes_reset_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mHTextView.setText("");
                        // Only the enabled fields are cleared, the same set that makes up the
                        // focus chain. TurningInput is updated only later, when onPause copies f,
                        // re and the now-empty h.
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
}
