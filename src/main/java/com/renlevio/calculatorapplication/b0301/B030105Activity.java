/*
 * Computes a time from four text inputs and shows it split into whole minutes and seconds, keeping
 * the inputs in the application's shared DrillingInput object between screens. loadState binds the
 * views, click handlers and focus order, and it must run before onResume, which copies all eight
 * DrillingInput strings into the fields; onPause writes the result and four of the inputs back.
 * calc reads ld, i, n and fr, evaluates (ld × i) / (n × fr) as minutes and fills the two result
 * views, while reset clears them after a confirmation dialog. Four buttons open sibling screens,
 * and every button plus the home arrow is disabled while the soft keyboard is shown.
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

import java.util.ArrayList;

/**
 * 切削条件ツール：加工時間 画面
 */
public class B030105Activity extends BaseActivity implements KeyboardDetectFrameLayout.KeyboardListener {

    // ボタン
    private ImageButton mVFButton = null;
    /**
     * Like mVFButton above, these stay null until loadState binds them, and the keyboard callbacks
     * dereference all six buttons.
     */
    private ImageButton mNButton = null;
    private ImageButton mVCButton = null;
    private ImageButton mFButton = null;

    private ImageButton mCalcurateButton = null;
    private ImageButton mResetButton = null;

    // テキストフィールド
    private TextView mTCMinTextView = null;
    /**
     * An empty text in either result view means that part has no value; onPause skips an empty
     * part, and the below-one-minute case leaves the minutes view empty.
     */
    private TextView mTCSecTextView = null;

    private EditText mVFEditText = null; // 主軸送り速度
    private EditText mNEditText = null; // 主軸回転数
    private EditText mVCEditText = null; // 切削速度
    private EditText mD1EditText = null; // ドリル径
    private EditText mFEditText = null; // 一回転あたりの送り量
    private EditText mLDEditText = null; // 穴の深さ
    /**
     * calc multiplies this value with the depth; it has no unit hint and no navigation button of
     * its own.
     */
    private EditText mIEditText = null;
    private EditText mFREditText = null; // 一回転あたりの送り量

    /**
     * Lists every input field in focus order; loadState rebuilds it, and both the focus chain and
     * reset use only the entries that getEnabledEditTextList keeps.
     */
    private ArrayList<EditText> mEditTextList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_b030105);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(R.drawable.small_drilling);

        KeyboardDetectFrameLayout kdfLayout = (KeyboardDetectFrameLayout) findViewById(R.id.root);
        // The root layout reports soft-keyboard changes to onKeyboardShown and onKeyboardHidden of
        // this activity.
        kdfLayout.setKeyboardListener(this);

        // After recreation, onRestoreInstanceState calls loadState instead, and Android runs it
        // before onResume, so the views are bound on both paths before onResume writes into them.
        if(savedInstanceState == null) {
            // 初回起動時のみ保存された状態をロードする
            loadState(null);
        }

        // 単位に応じたhint文字列に変更
        ApplicationSetting.UnitMode unitMode = ApplicationSetting.getUnitMode(B030105Activity.this);
        // Only six hints follow the unit setting; the n and i fields keep their layout hints, and
        // a mode that is neither Meter nor Inch changes no hint.
        if (unitMode == ApplicationSetting.UnitMode.Meter) {                // [mm]
            ((DecimalEditText) findViewById(R.id.ld_edit_text)).setHint(R.string.hint_hole_depth);
            ((DecimalEditText) findViewById(R.id.fr_edit_text)).setHint(R.string.hint_feed_per_revolution);
            ((DecimalEditText) findViewById(R.id.vc_edit_text)).setHint(R.string.hint_cutting_speed);
            ((DecimalEditText) findViewById(R.id.d1_edit_text)).setHint(R.string.hint_drill_diameter);
            ((DecimalEditText) findViewById(R.id.vf_edit_text)).setHint(R.string.hint_feed_Speed_of_the_main_spindle);
            ((DecimalEditText) findViewById(R.id.f_edit_text)).setHint(R.string.hint_feed_per_revolution);
        }
        else if (unitMode == ApplicationSetting.UnitMode.Inch) {           // [inch]
            ((DecimalEditText) findViewById(R.id.ld_edit_text)).setHint(R.string.hint_hole_depth_inch);
            ((DecimalEditText) findViewById(R.id.fr_edit_text)).setHint(R.string.hint_feed_per_revolution_inch);
            ((DecimalEditText) findViewById(R.id.vc_edit_text)).setHint(R.string.hint_cutting_speed_inch);
            ((DecimalEditText) findViewById(R.id.d1_edit_text)).setHint(R.string.hint_drill_diameter_inch);
            ((DecimalEditText) findViewById(R.id.vf_edit_text)).setHint(R.string.hint_feed_Speed_of_the_main_spindle_inch);
            ((DecimalEditText) findViewById(R.id.f_edit_text)).setHint(R.string.hint_feed_per_revolution_inch);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        // The up arrow leads to the parent screen the same way as the back key; other items are
        // left to the base class.
        switch (item.getItemId()) {
            case android.R.id.home: // 戻るボタン
                back();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also goes through back(), and the event is still passed to the base class
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            back();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 戻る
     */
    private void back() {
        // CLEAR_TOP together with SINGLE_TOP reuses an existing B030100Activity in the task,
        // finishing the activities above it and delivering this intent to its onNewIntent, instead
        // of stacking a new copy.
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

        // The bundle is not read; this call binds the views and listeners of the recreated
        // activity.
        loadState(savedInstanceState);
    }

    /**
     * 状態のロード.
     *
     * @param savedInstanceState
     */
    private void loadState(Bundle savedInstanceState) {
        // The bundle argument is unused. The method binds views and listeners, so it must run once
        // per activity instance before onResume or the keyboard callbacks touch the fields.
        mVCButton = (ImageButton)findViewById(R.id.vc_button);
        // Each of the four buttons opens a sibling screen on top of this one; on return onResume
        // reloads the shared DrillingInput, so values written there show up here.
        mVCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(B030105Activity.this, B030101Activity.class);
                startActivity(intent);

            }
        });

        mNButton = (ImageButton)findViewById(R.id.n_button);
        mNButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(B030105Activity.this, B030102Activity.class);
                startActivity(intent);

            }
        });

        mVFButton = (ImageButton)findViewById(R.id.vf_button);
        mVFButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(B030105Activity.this, B030103Activity.class);
                startActivity(intent);

            }
        });

        mFButton = (ImageButton)findViewById(R.id.f_button);
        mFButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(B030105Activity.this, B030104Activity.class);
                startActivity(intent);

            }
        });


        // 計算ボタンをタッチしたとき
        mCalcurateButton = (ImageButton) findViewById(R.id.calcurate_button);
        // The listener calls calc directly; it does nothing while the button is disabled by
        // onKeyboardShown.
        mCalcurateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                calc();
            }
        });

        // クリアボタンをタッチしたとき
        mResetButton = (ImageButton) findViewById(R.id.reset_button);
        mResetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                reset();
            }
        });

        // テキストヘッダの設定
        mTCMinTextView = (TextView) findViewById(R.id.tc_value_min_text_view);
        mTCSecTextView = (TextView) findViewById(R.id.tc_value_sec_text_view);
        mVCEditText = (EditText) findViewById(R.id.vc_edit_text); // 切削速度
        mD1EditText = (EditText) findViewById(R.id.d1_edit_text); // ドリル径
        mNEditText = (EditText) findViewById(R.id.n_edit_text); // 主軸回転数
        mVFEditText = (EditText) findViewById(R.id.vf_edit_text); // 主軸送り速度
        mFEditText = (EditText) findViewById(R.id.f_edit_text); // 一回転あたりの送り量
        mLDEditText = (EditText) findViewById(R.id.ld_edit_text); // 穴の深さ
        mIEditText = (EditText) findViewById(R.id.i_edit_text);
        mFREditText = (EditText) findViewById(R.id.fr_edit_text); // 一回転あたりの送り量



        // フォーカス変更対象
        mEditTextList.clear();
        mEditTextList.add(mVCEditText);
        mEditTextList.add(mD1EditText);
        mEditTextList.add(mNEditText);
        mEditTextList.add(mVFEditText);
        mEditTextList.add(mFEditText);
        mEditTextList.add(mLDEditText);
        mEditTextList.add(mIEditText);
        mEditTextList.add(mFREditText);

        // フォーカス順変更
        setEditTextFocusChain(getEnabledEditTextList(mEditTextList));

    }

    /**
     * 状態のセーブ.
     *
     * @param outState
     */
    private void saveState(Bundle outState) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // 入力値あるいは計算結果の設定
        CalculatorApplication.DrillingInput drillingInput = getCalculatorApplication().getDrillingInput();

        // Each resume starts with empty result views, even though onPause stored the last result
        // in tc; only the input fields are refilled here.
        mTCMinTextView.setText("");
        mTCSecTextView.setText("");
        mVCEditText.setText(drillingInput.vc); // 切削速度
        mD1EditText.setText(drillingInput.d1); // ドリル径
        mNEditText.setText(drillingInput.n); // 主軸回転数
        mVFEditText.setText(drillingInput.vf); // 主軸送り速度
        mFEditText.setText(drillingInput.f); // 一回転あたりの送り量
        mLDEditText.setText(drillingInput.ld); // 穴の深さ
        mIEditText.setText(drillingInput.i);
        mFREditText.setText(drillingInput.fr); // 一回転あたりの送り量

    }

    @Override
    protected void onPause() {

        // 計算結果などの保存
        CalculatorApplication.DrillingInput drillingInput = getCalculatorApplication().getDrillingInput();

        // tc is built as minutes plus the minute unit, then seconds plus the second unit, skipping
        // an empty part. For example, 3 and an empty seconds view give 3 followed by the minute
        // unit; two empty views give an empty string.
        String timeMinValue = mTCMinTextView.getText().toString();
        String timeSecValue = mTCSecTextView.getText().toString();

        StringBuilder timeString = new StringBuilder();
        if (!timeMinValue.isEmpty()) {
            timeString.append(timeMinValue);
            timeString.append(getResources().getString(R.string.text_tc_unit_min));
        }
        if (!timeSecValue.isEmpty()) {
            timeString.append(timeSecValue);
            timeString.append(getResources().getString(R.string.text_tc_unit_sec));
        }

        drillingInput.tc = timeString.toString();

        // Only ld, i, n and fr are written back here; vc, d1, vf and f in DrillingInput keep
        // whatever they held before.
        drillingInput.ld = mLDEditText.getText().toString();
        drillingInput.i = mIEditText.getText().toString();
        drillingInput.n = mNEditText.getText().toString();

        drillingInput.fr = mFREditText.getText().toString();

        super.onPause();
    }

    @Override
    public void onKeyboardShown() {
        // While the keyboard is up, none of these six buttons or the home arrow responds;
        // onKeyboardHidden re-enables the same seven in the same way.
        mVCButton.setEnabled(false);
        mNButton.setEnabled(false);
        mVFButton.setEnabled(false);
        mFButton.setEnabled(false);
        mCalcurateButton.setEnabled(false);
        mResetButton.setEnabled(false);

        getSupportActionBar().setHomeButtonEnabled(false);

    }

    @Override
    public void onKeyboardHidden() {
        mVCButton.setEnabled(true);
        mNButton.setEnabled(true);
        mVFButton.setEnabled(true);
        mFButton.setEnabled(true);
        mCalcurateButton.setEnabled(true);
        mResetButton.setEnabled(true);

        getSupportActionBar().setHomeButtonEnabled(true);
    }

    // 計算ボタン
    private void calc() {
        // The last result is cleared first, so only a result of these inputs is shown.
        mTCMinTextView.setText("");
        mTCSecTextView.setText("");

        // Only these four fields feed the calculation; vc, d1, vf and f are not read by calc.
        String ldValue = mLDEditText.getText().toString();
        String frValue = mFREditText.getText().toString();
        String iValue = mIEditText.getText().toString();
        String nValue = mNEditText.getText().toString();

        // 各項目の何れかが空の場合は計算不可
        if (ldValue.isEmpty() ||  frValue.isEmpty() ||  iValue.isEmpty() ||  nValue.isEmpty()) {
            // All four inputs are required. If any is empty, the method returns and the result
            // fields stay empty.
            return;
        }

        // Any failure while converting the inputs is swallowed, and the result fields stay empty.
        try {

            // データの取得
            float ldFigure = NumberUtils.convertStringToFloat(ldValue);
            float frFigure = NumberUtils.convertStringToFloat(frValue);
            float iFigure = NumberUtils.convertStringToFloat(iValue);
            float nFigure = NumberUtils.convertStringToFloat(nValue);

            // The time in minutes is ld times i divided by n times fr. For example, ld 30, i 2, n
            // 1000 and fr 0.1 give 60 / 100 = 0.6 min, about 36 s once multiplied by 60.
            float tcMinFigure = (ldFigure * iFigure) / (nFigure * frFigure);
            // Both branches below work from this seconds figure passed through MathUtils.roundf,
            // not from tcMinFigure, so minutes and seconds always come from the same value.
            float tcSecFigure = MathUtils.roundf(tcMinFigure * 60);

            // 計算結果が異常な場合は何もしない
            if (Double.isNaN(tcMinFigure) || Double.isInfinite(tcMinFigure)
                    || Double.isNaN(tcSecFigure) || Double.isInfinite(tcSecFigure)) {
                // Float division by zero does not throw. A zero n or fr gives Infinity, and 0/0
                // gives NaN; roundf throws on them and the catch below leaves the result empty.
                return;
            }
            // 1分未満の場合
            if (tcSecFigure < 60) {
                // Below one minute once rounded, only whole seconds are shown and the minutes field
                // is cleared. For example, 0.2 min becomes 12 s, and 59.6 s is one minute.
                int result = (int) MathUtils.roundf(tcSecFigure);
                // 経過時間(秒)
                String tcSec = String.valueOf(result);
                mTCSecTextView.setText(tcSec);
                mTCMinTextView.setText("");
            }
            // 1分以上の場合
            else {
                // At one minute or more, minutes are recomputed from the rounded seconds value. For
                // example, 2.5 min becomes 150 s, which shows 2 min and 30 s.
                tcMinFigure = tcSecFigure / 60; // 分
                // The int cast drops any fraction before the modulo; for a seconds figure of 180
                // the remainder is 0.
                tcSecFigure = ((int) tcSecFigure) % 60; // 秒

                // 経過時間(分)
                String tcMin = String.valueOf((int)MathUtils.floor(tcMinFigure));
                // 経過時間(秒)
                String tcSec = "";
                // A zero remainder leaves the seconds view empty, so 180 s shows only 3 in the
                // minutes view and nothing in the seconds view.
                if (tcSecFigure != 0) {
                    tcSec = String.valueOf((int)MathUtils.floor(tcSecFigure));
                }
                mTCSecTextView.setText(tcSec);
                mTCMinTextView.setText(tcMin);
            }

        } catch (Exception e) {

        }

    }


    /**
     * リセットする.
     */
    private void reset() {

        // Nothing is cleared until the positive button is pressed; the shared DrillingInput keeps
        // its old values until onPause writes the cleared fields back.
        new AlertDialog.Builder(this)
                .setTitle(R.string.title_reset_confirm)
                .setMessage(R.string.message_reset_confirm)
                .setPositiveButton(R.string.yes_reset_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The result views are emptied together with the inputs, so the next
                        // onPause stores an empty tc.
                        mTCMinTextView.setText("");
                        mTCSecTextView.setText("");

                        // すべてのフィールドを空文字にリセット
                        clearEditText(getEnabledEditTextList(mEditTextList));
                    }
                })
                .setNegativeButton(R.string.no_reset_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // 何もせず終了
                    }
                })
                .show();
    }


}
