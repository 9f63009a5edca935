/*
 * Computes the cutting angle from the P-point cutting speed Vcp, depth of cut ap, cutter diameter
 * d and spindle speed n, in mm or inch units per ApplicationSetting, using the inverse of the Vcp
 * formula on the cutting-speed screen. It shares one MillingInput object with that screen.
 * onResume loads Vcp and Vcq from it, including results that screen stored, and onPause writes the
 * inputs back and stores a shown angle as mi.angle, which the cutting-speed screen then shows as
 * its angle input. loadState binds views and listeners, calc parses the inputs and dispatches by
 * unit, and the keyboard callbacks disable navigation while typing.
 */
package com.renlevio.calculatorapplication.b0102;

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
import com.renlevio.calculatorapplication.b0101.B010100Activity;
import com.renlevio.calculatorapplication.b0103.B010301Activity;
import com.renlevio.calculatorapplication.common.ApplicationSetting;
import com.renlevio.calculatorapplication.common.BaseActivity;
import com.renlevio.calculatorapplication.common.DecimalEditText;
import com.renlevio.calculatorapplication.common.KeyboardDetectFrameLayout;
import com.renlevio.calculatorapplication.common.MathUtils;
import com.renlevio.calculatorapplication.common.NumberUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class B010202Activity extends BaseActivity implements KeyboardDetectFrameLayout.KeyboardListener {

    /** キー操作状態. */
    private ImageButton mVCButton = null;
    private ImageButton mNButton = null;

    private ImageButton mCalcurateButton = null;
    private ImageButton mResetButton = null;

    /** コントロール(View). */
    private TextView mAngleTextView = null;

    private EditText mVCPEditText = null;
    private EditText mVCQEditText = null;
    private EditText mAPEditText = null;
    private EditText mDEditText = null;
    private EditText mNEditText = null;
    /**
     * Null until onCreateOptionsMenu runs, so the keyboard callbacks check it before use.
     */
    private MenuItem mPictureMenuItem = null;

    /**
     * Inputs in focus order Vcp, Vcq, ap, d, n; loadState clears the list before refilling it, so
     * repeated calls do not duplicate entries.
     */
    private ArrayList<EditText> mEditTextList = new ArrayList<EditText>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b010202);

        // アクションバー表示
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(android.R.drawable.ic_menu_revert);

        // キーボード表示監視
        KeyboardDetectFrameLayout layout = (KeyboardDetectFrameLayout) findViewById(R.id.root);
        layout.setKeyboardListener(this);

        // On re-creation loadState is instead called from onRestoreInstanceState, which runs
        // before onResume, so the views are bound before onResume fills them.
        if (savedInstanceState == null) {
            loadState(null);
        }

        // 現在の単位を取得
        ApplicationSetting.UnitMode unitMode = ApplicationSetting.getUnitMode(this);
        // mm系
        if (unitMode == ApplicationSetting.UnitMode.Meter) {
            // ヒント文言変更
            ((DecimalEditText) findViewById(R.id.vcp_edit_text)).setHint(R.string.hint_point_p);
            ((DecimalEditText) findViewById(R.id.vcq_edit_text)).setHint(R.string.hint_point_q);
            ((DecimalEditText) findViewById(R.id.ap_edit_text)).setHint(R.string.hint_depth_of_cut);
            ((DecimalEditText) findViewById(R.id.d_edit_text)).setHint(R.string.hint_cutter_diameter);
        }
        // inch系
        else if (unitMode == ApplicationSetting.UnitMode.Inch) {
            // ヒント文言変更
            ((DecimalEditText) findViewById(R.id.vcp_edit_text)).setHint(R.string.hint_point_p_inch);
            ((DecimalEditText) findViewById(R.id.vcq_edit_text)).setHint(R.string.hint_point_q_inch);
            ((DecimalEditText) findViewById(R.id.ap_edit_text)).setHint(R.string.hint_depth_of_cut_inch);
            ((DecimalEditText) findViewById(R.id.d_edit_text)).setHint(R.string.hint_cutter_diameter_inch);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_b010202, menu);
        mPictureMenuItem = menu.findItem(R.id.picture);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items handled here report true; anything else takes the superclass's answer.
        boolean retValue = true;

        switch (item.getItemId()) {
            case android.R.id.home: {
                back();
            } break;

            case R.id.picture: {
                // ヘルプ画面へ遷移
                Intent intent = new Intent(this, B010301Activity.class);
                startActivity(intent);
            } break;

            default: {
                retValue = super.onOptionsItemSelected(item);
            } break;
        }

        return retValue;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // back() runs on key-down, and the event then still goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 戻る処理を行う.
     */
    private void back() {
        // フレーム作成元の取得
        Class<?> activityClass = getCalculatorApplication().getMillingCuttingSpeedReturnActivity();
        // フレーム作成元が存在する場合
        if (activityClass != null) {
            // フレーム作成元へ遷移
            Intent intent = new Intent(this, activityClass);
            // CLEAR_TOP with SINGLE_TOP returns to an existing instance of the target, removing
            // the activities above it and delivering the intent through onNewIntent instead of
            // creating another instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        // フレーム作成元が存在しない場合
        else {
            // メイン画面へ遷移
            Intent intent = new Intent(this, B010100Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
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
     * アクティビティ状態を復元する.
     */
    private void loadState(Bundle savedInstanceState) {
        // 切削速度計算ボタン
        mVCButton = (ImageButton) findViewById(R.id.vcp_button);
        mVCButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 切削速度のフレームへ遷移
                Intent intent = new Intent(B010202Activity.this, B010201Activity.class);
                startActivity(intent);
            }

        });

        // 主軸計算ボタン
        mNButton = (ImageButton) findViewById(R.id.n_button);
        mNButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 主軸回転数のフレームへ遷移
                Intent intent = new Intent(B010202Activity.this, B010203Activity.class);
                startActivity(intent);
            }

        });

        // 計算ボタン
        mCalcurateButton = (ImageButton) findViewById(R.id.calcurate_button);
        mCalcurateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                calc();
            }

        });

        // リセットボタン
        mResetButton = (ImageButton) findViewById(R.id.reset_button);
        mResetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reset();
            }

        });

        mAngleTextView = (TextView) findViewById(R.id.angle_value_text_view);

        mVCPEditText = (EditText) findViewById(R.id.vcp_edit_text);
        mVCQEditText = (EditText) findViewById(R.id.vcq_edit_text);
        mAPEditText = (EditText) findViewById(R.id.ap_edit_text);
        mDEditText = (EditText) findViewById(R.id.d_edit_text);
        mNEditText = (EditText) findViewById(R.id.n_edit_text);

        // リストクリア
        mEditTextList.clear();
        mEditTextList.add(mVCPEditText);
        mEditTextList.add(mVCQEditText);
        mEditTextList.add(mAPEditText);
        mEditTextList.add(mDEditText);
        mEditTextList.add(mNEditText);
        setEditTextFocusChain(getEnabledEditTextList(mEditTextList));
    }

    /**
     * アクティビティ状態を保持する.
     * 現状、処理なし
     */
    private void saveState(Bundle outState) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // シングルトンから画面状態展開
        CalculatorApplication.MillingInput mi = getCalculatorApplication().getMillingInput();
        // The angle result is blanked; its value lives on only in mi.angle. The Vcp and Vcq inputs
        // show whatever the cutting-speed screen last stored.
        mAngleTextView.setText("");
        mVCPEditText.setText(mi.vcp);
        mVCQEditText.setText(mi.vcq);
        mAPEditText.setText(mi.ap);
        mDEditText.setText(mi.d);
        mNEditText.setText(mi.n);
    }

    @Override
    protected void onPause() {
        // シングルトンに画面状態を保持
        CalculatorApplication.MillingInput mi = getCalculatorApplication().getMillingInput();
        // The angle goes to the shared state, where the cutting-speed screen loads it as its angle
        // input. An empty result, not calculated this time, leaves the shared angle as it was.
        mi.angle = getCalculatedText(mAngleTextView, mi.angle);
        // Vcp and Vcq are stored as typed, even when empty, so edits here replace the results the
        // cutting-speed screen left in MillingInput.
        mi.vcp = mVCPEditText.getText().toString();
        mi.vcq = mVCQEditText.getText().toString();
        mi.ap = mAPEditText.getText().toString();
        mi.d = mDEditText.getText().toString();
        mi.n = mNEditText.getText().toString();

        super.onPause();
    }

    @Override
    public void onKeyboardShown() {
        // 各種ボタンを無効化
        mVCButton.setEnabled(false);
        mNButton.setEnabled(false);
        mCalcurateButton.setEnabled(false);
        mResetButton.setEnabled(false);

        // ナビゲーションアイコンを無効化
        getSupportActionBar().setHomeButtonEnabled(false);
        // オプションメニューを無効化
        if (mPictureMenuItem != null) {
            mPictureMenuItem.setEnabled(false);
        }
    }

    @Override
    public void onKeyboardHidden() {
        // 各種ボタンを有効化
        mVCButton.setEnabled(true);
        mNButton.setEnabled(true);
        mCalcurateButton.setEnabled(true);
        mResetButton.setEnabled(true);

        // ナビゲーションアイコンを有効化
        getSupportActionBar().setHomeButtonEnabled(true);
        // オプションメニューを有効化
        if (mPictureMenuItem != null) {
            mPictureMenuItem.setEnabled(true);
        }
    }

    /**
     * 計算処理を行う.
     */
    private void calc() {
        // The last result is cleared first, so only a result of these inputs is shown.
        mAngleTextView.setText("");
        // 入力値取得
        String vcpString = mVCPEditText.getText().toString();
        String apString = mAPEditText.getText().toString();
        String dString = mDEditText.getText().toString();
        String nString = mNEditText.getText().toString();

        // 必須項目が入力されている場合にのみ処理実行
        if (!(vcpString.isEmpty() || apString.isEmpty() || dString.isEmpty() || nString.isEmpty())) {
            // Parse and other exceptions are swallowed and leave the angle view empty.
            try {
                // float変換
                float vcp = NumberUtils.convertStringToFloat(vcpString);
                float ap = NumberUtils.convertStringToFloat(apString);
                float d = NumberUtils.convertStringToFloat(dString);
                // n is truncated toward zero, e.g. "1000.7" gives 1000, and is then widened back
                // to float for the float parameter of calcMeter and calcInch.
                int n = (int) NumberUtils.convertStringToFloat(nString);
                // 計算
                float angle = Float.NaN;
                // mm系
                if (ApplicationSetting.getUnitMode(this) == ApplicationSetting.UnitMode.Meter) {
                    // Any unit mode other than Meter takes the inch formula.
                    angle = calcMeter(vcp, ap, d, n);
                }
                // inch系
                else {
                    angle = calcInch(vcp, ap, d, n);
                }
                // 結果が無限大の場合は処理を行わない
                if (!Float.isNaN(angle) && !Float.isInfinite(angle)) {
                    // NaN or infinite results are not shown. One decimal matches the rounding in
                    // calcMeter and calcInch.
                    DecimalFormat df = new DecimalFormat("#.#");
                    // For example, 106.3 shows as "106.3" and 45.0 as "45", because # drops
                    // trailing zeros.
                    mAngleTextView.setText(NumberUtils.formatNumberToformatString(angle, df));
                }
            }
            // 計算に失敗した場合は処理を行わない
            catch (Exception e) {
                // NOP
            }
        }
    }

    /**
     * 切削角度を計算する(mm).
     * 自動的に小数点第一位でまるめる.
     *
     * @param vcp 切削速度(m/min)
     * @param ap  切り込み(mm)
     * @param d   切削工具径(mm)
     * @param n   主軸回転数(min^-1)
     * @return 切削角度(deg)
     */
    private float calcMeter(float vcp, float ap, float d, float n) {
        // Works in degrees: the arc angle acos((d-2ap)/d) minus asin(1000·Vcp/(π·d·n)) plus 90.
        // The sum is multiplied by 10, rounded and divided by 10, keeping one decimal. Trace with
        // d=10, ap=2, n=1000, Vcp=18.85: acos(0.6)=53.13° and asin(0.6)≈36.87°, so
        // 53.13-36.87+90=106.26, stored as 106.3. The factor 1000 turns Vcp from m/min into mm/min
        // to match d.
        float angle = MathUtils.roundf((float) ((MathUtils.acosf((d - 2 * ap) / d) * 180 / Math.PI
                - MathUtils.asinf((float) ((1000f * vcp) / Math.PI / d / n)) * 180 / Math.PI + 90) * 10)) / 10f;

        return angle;
    }

    /**
     * 切削角度を計算する(inch).
     * 自動的に小数点第一位でまるめる.
     *
     * @param vcp 切削速度(inch/min)
     * @param ap  切り込み(inch)
     * @param d   切削工具径(inch)
     * @param n   主軸回転数(min^-1)
     * @return 切削角度(deg)
     */
    private float calcInch(float vcp, float ap, float d, float n) {
        // Same as calcMeter without the factor 1000, since Vcp is already in inch per minute.
        float angle = MathUtils.roundf((float) ((MathUtils.acosf((d - 2 * ap) / d) * 180 / Math.PI
                - MathUtils.asinf((float) (vcp / Math.PI / d / n)) * 180 / Math.PI + 90) * 10)) / 10f;

        return angle;
    }

    /**
     * リセットボタンが押下された時の処理.
     * 確認ダイアログ（AlertDialog）を表示する.
     */
    private void reset() {
        // ダイアログ表示
        new AlertDialog.Builder(this)
                .setTitle(R.string.title_reset_confirm)
                .setMessage(R.string.message_reset_confirm)
                .setPositiveButton(R.string.yes_reset_confirm, new DialogInterface.OnClickListener() {
                    // Clears the result and the enabled inputs only. MillingInput takes the blank
                    // inputs at the next onPause.
                    public void onClick(DialogInterface dialog, int which) {
                        // 状態を初期化
                        mAngleTextView.setText("");
                        clearEditText(getEnabledEditTextList(mEditTextList));
                    }
                })
                .setNegativeButton(R.string.no_reset_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // 処理なし.
                    }
                })
                .show();
    }

}
