/*
 * Computes milling cutting speeds at two points of the cut width, P (Vcp) and Q (Vcq), from depth
 * of cut ap, cutter diameter d, spindle speed n and an optional cutting angle, in mm or inch units
 * chosen by ApplicationSetting. loadState binds the views and button listeners. onResume fills the
 * inputs from the application-wide MillingInput, and onPause writes the inputs and any shown
 * results back there; that shared object is how values pass to and from the screens opened by the
 * angle and n buttons. calc reads the fields, dispatches to the unit-specific formulas and shows
 * only finite results, while the keyboard callbacks lock navigation and actions during typing.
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

public class B010201Activity extends BaseActivity implements KeyboardDetectFrameLayout.KeyboardListener {

    /** キー操作状態. */
    private ImageButton mAngleButton = null;
    private ImageButton mNButton = null;

    private ImageButton mCalcurateButton = null;
    private ImageButton mResetButton = null;

    /** コントロール(View). */
    private TextView mVCPTextView = null;
    private TextView mVCQTextView = null;

    private EditText mAPEditText = null;
    private EditText mDEditText = null;
    private EditText mAngleEditText = null;
    private EditText mNEditText = null;
    /**
     * Set only once onCreateOptionsMenu has run, so it can still be null when a keyboard callback
     * fires; both callbacks check for that.
     */
    private MenuItem mPictureMenuItem = null;

    /**
     * Holds the inputs that the focus chain and reset work on; loadState clears it before
     * refilling, so a second call does not duplicate entries.
     */
    private ArrayList<EditText> mEditTextList = new ArrayList<EditText>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b010201);

        // アクションバー表示
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(android.R.drawable.ic_menu_revert);

        // キーボード表示監視
        KeyboardDetectFrameLayout layout = (KeyboardDetectFrameLayout) findViewById(R.id.root);
        layout.setKeyboardListener(this);

        // A fresh start binds views here. On re-creation onRestoreInstanceState calls loadState
        // instead, and the framework runs that after onStart and before onResume, so the fields
        // are set before onResume reads them either way.
        if (savedInstanceState == null) {
            loadState(null);
        }

        // 現在の単位を取得
        ApplicationSetting.UnitMode unitMode = ApplicationSetting.getUnitMode(this);
        // mm系
        if (unitMode == ApplicationSetting.UnitMode.Meter) {
            // ヒント文言変更
            ((TextView) findViewById(R.id.vcp_vcq_unit_text_view)).setText(R.string.text_top_bar_vcp_vcq_unit_text_view);
            ((DecimalEditText) findViewById(R.id.ap_edit_text)).setHint(R.string.hint_depth_of_cut);
            ((DecimalEditText) findViewById(R.id.d_edit_text)).setHint(R.string.hint_cutter_diameter);
        }
        // inch系
        else if (unitMode == ApplicationSetting.UnitMode.Inch) {
            // ヒント文言変更
            ((TextView) findViewById(R.id.vcp_vcq_unit_text_view)).setText(R.string.text_top_bar_vcp_vcq_unit_text_view_inch);
            ((DecimalEditText) findViewById(R.id.ap_edit_text)).setHint(R.string.hint_depth_of_cut_inch);
            ((DecimalEditText) findViewById(R.id.d_edit_text)).setHint(R.string.hint_cutter_diameter_inch);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_b010201, menu);
        mPictureMenuItem = menu.findItem(R.id.picture);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true so that items handled here report the event as consumed; only unknown items
        // take the superclass's answer.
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

        // back() runs on key-down, and the event is still passed on to the superclass afterwards.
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
            // CLEAR_TOP with SINGLE_TOP removes the activities above an existing instance of the
            // target in the task and delivers the intent to that instance through onNewIntent,
            // rather than stacking a new copy on each back.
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
        // 角度計算ボタン
        mAngleButton = (ImageButton) findViewById(R.id.angle_button);
        mAngleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 切削角度のフレームへ遷移
                Intent intent = new Intent(B010201Activity.this, B010202Activity.class);
                startActivity(intent);
            }

        });

        // 主軸計算ボタン
        mNButton = (ImageButton) findViewById(R.id.n_button);
        mNButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 主軸回転数のフレームへ遷移
                Intent intent = new Intent(B010201Activity.this, B010203Activity.class);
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

        mVCPTextView = (TextView) findViewById(R.id.vcp_value_text_view);
        mVCQTextView = (TextView) findViewById(R.id.vcq_value_text_view);

        mAPEditText = (EditText) findViewById(R.id.ap_edit_text);
        mDEditText = (EditText) findViewById(R.id.d_edit_text);
        mAngleEditText = (EditText) findViewById(R.id.angle_edit_text);
        mNEditText = (EditText) findViewById(R.id.n_edit_text);

        // リストクリア
        mEditTextList.clear();
        mEditTextList.add(mAPEditText);
        mEditTextList.add(mDEditText);
        mEditTextList.add(mAngleEditText);
        mEditTextList.add(mNEditText);
        // Focus moves through the list returned by getEnabledEditTextList, taken in the order ap,
        // d, angle, n.
        setEditTextFocusChain(getEnabledEditTextList(mEditTextList));
    }

    /**
     * アクティビティ状態を保持する.
     * 現状、処理なし.
     */
    private void saveState(Bundle outState) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // シングルトンから画面状態展開
        CalculatorApplication.MillingInput mi = getCalculatorApplication().getMillingInput();
        // Results are blanked rather than restored, so a result shown before leaving is gone on
        // return; its value survives only in MillingInput, through onPause.
        mVCPTextView.setText("");
        mVCQTextView.setText("");
        // Inputs come from the shared MillingInput, so values the other screens left there appear
        // here, such as the angle that B010202Activity stores in mi.angle.
        mAPEditText.setText(mi.ap);
        mDEditText.setText(mi.d);
        mAngleEditText.setText(mi.angle);
        mNEditText.setText(mi.n);
    }

    @Override
    protected void onPause() {
        // シングルトンに画面状態を保持
        CalculatorApplication.MillingInput mi = getCalculatorApplication().getMillingInput();
        // Results go to the shared state too, and the angle screen loads them into its Vcp and Vcq
        // inputs. An empty result, not calculated this time, leaves the shared value as it was.
        mi.vcp = getCalculatedText(mVCPTextView, mi.vcp);
        mi.vcq = getCalculatedText(mVCQTextView, mi.vcq);
        // Inputs are stored as typed, even when empty, unlike the results above.
        mi.ap = mAPEditText.getText().toString();
        mi.d = mDEditText.getText().toString();
        mi.angle = mAngleEditText.getText().toString();
        mi.n = mNEditText.getText().toString();

        super.onPause();
    }

    @Override
    public void onKeyboardShown() {
        // 各種ボタンを無効化.
        mAngleButton.setEnabled(false);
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
        mAngleButton.setEnabled(true);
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
        // The last results are cleared first, so only results of these inputs are shown.
        mVCPTextView.setText("");
        mVCQTextView.setText("");
        // 入力値取得
        String apString = mAPEditText.getText().toString();
        String dString = mDEditText.getText().toString();
        String angleString = mAngleEditText.getText().toString();
        String nString = mNEditText.getText().toString();

        // 必須項目が入力されている場合にのみ処理実行
        if (!(apString.isEmpty() || dString.isEmpty() || nString.isEmpty())) {
            // Any exception here, such as a parse failure, is swallowed and leaves both result
            // views empty.
            try {
                // float変換
                float ap = NumberUtils.convertStringToFloat(apString);
                float d = NumberUtils.convertStringToFloat(dString);
                float n = NumberUtils.convertStringToFloat(nString);
                // 切削角度が入力されている場合にのみ切削角度を計算
                if (!angleString.isEmpty()) {
                    // With no angle, Vcp is not computed and its view stays empty.
                    float angle = NumberUtils.convertStringToFloat(angleString);
                    float vcp = Float.NaN;
                    // mm系
                    if (ApplicationSetting.getUnitMode(this) == ApplicationSetting.UnitMode.Meter) {
                        vcp = calcMeterVcp(ap, d, n, angle);
                    }
                    // inch系
                    else {
                        vcp = calcInchVcp(ap, d, n, angle);
                    }
                    // 結果が無限大の場合は処理を行わない
                    if (!Float.isNaN(vcp) && !Float.isInfinite(vcp)) {
                        // NaN or infinite results are not shown. The pattern shows at most three
                        // decimals.
                        DecimalFormat df = new DecimalFormat("#.###");
                        mVCPTextView.setText(NumberUtils.formatNumberToformatString(vcp, df));
                    }
                }

                // An angle that fails to parse throws before this point, so Vcq is then not shown
                // either, even though it does not use the angle.
                float vcq = Float.NaN;
                // mm系
                if (ApplicationSetting.getUnitMode(this) == ApplicationSetting.UnitMode.Meter) {
                    vcq = calcMeterVcq(ap, d, n);
                }
                // inch系
                else {
                    vcq = calcInchVcq(ap, d, n);
                }
                // 結果が無限大の場合は処理を行わない
                if (!Float.isNaN(vcq) && !Float.isInfinite(vcq)) {
                    // For example, 25.133 shows as "25.133" and 25.0 as "25", because # drops
                    // trailing zeros.
                    DecimalFormat df = new DecimalFormat("#.###");
                    mVCQTextView.setText(NumberUtils.formatNumberToformatString(vcq, df));
                }
            }
            // 計算に失敗した場合は処理を行わない
            catch (Exception e) {
                // NOP
            }
        }
    }

    /**
     * P点の切削速度を計算する.
     * P点：切削幅の始点(m/min).
     *
     * @param ap    切り込み(mm)
     * @param d     切削工具径(mm)
     * @param n     主軸回転数(min^-1)
     * @param angle 切削角度(deg)
     * @return 切削速度(m/min)
     */
    private float calcMeterVcp(float ap, float d, float n, float angle) {
        // acos((d-2ap)/d) is converted to degrees so that 90 - angle can be added, then the sum
        // goes back to radians for sinf. Trace with d=10, ap=2, n=1000, angle=0: acos(0.6)=53.13°,
        // plus 90 gives 143.13°, whose sine is 0.6, so π·10·0.6·1000/1000 ≈ 18.85 m/min. The /1000
        // turns mm/min into m/min.
        float vcp = (float) (Math.PI * d * MathUtils.sinf((float) ((MathUtils.acosf((d - 2 * ap) / d) * 180 / Math.PI + 90 - angle)
                * Math.PI / 180)) * n / 1000);
        // 小数点第4位で丸め
        vcp = MathUtils.roundf(vcp * 1000f) / 1000f;
        return vcp;
    }

    /**
     * P点の切削速度を計算する.
     * P点：切削幅の始点(inch/min).
     *
     * @param ap    切り込み(inch)
     * @param d     切削工具径(inch)
     * @param n     主軸回転数(min^-1)
     * @param angle 切削角度(deg)
     * @return 切削速度(inch/min)
     */
    private float calcInchVcp(float ap, float d, float n, float angle) {
        // Same formula as calcMeterVcp without the final /1000, so inch inputs give inch per
        // minute directly.
        float vcp = (float) (Math.PI * d * MathUtils.sinf((float) ((MathUtils.acosf((d - 2 * ap) / d) * 180 / Math.PI + 90 - angle)
                * Math.PI / 180)) * n);
        //　小数点第4位で丸め
        vcp = MathUtils.roundf(vcp * 1000f) / 1000f;
        return vcp;
    }

    /**
     * Q点の切削速度を計算する.
     * Q点：切削幅の終点(m/min)
     *
     * @param ap 切り込み(mm)
     * @param d  切削工具径(mm)
     * @param n  主軸回転数(min^-1)
     * @return 切削速度(m/min)
     */
    private float calcMeterVcq(float ap, float d, float n) {
        // Equals π·d·n·sin(acos((d-2ap)/d))/1000, rewritten as 2·π·n·√((d-ap)·ap)/1000. Trace with
        // d=10, ap=2, n=1000: √16=4, so 2π·1000·4/1000 ≈ 25.133 m/min. An ap greater than d makes
        // the root's argument negative.
        float vcq = (float) (2 * Math.PI * n * MathUtils.sqrtf((d - ap) * ap) / 1000);
        // 小数点第4位で丸め
        vcq = MathUtils.roundf(vcq * 1000f) / 1000f;
        return vcq;
    }

    /**
     * Q点の切削速度を計算する.
     * Q点：切削幅の終点(inch/min)
     *
     * @param ap 切り込み(inch)
     * @param d  切削工具径(inch)
     * @param n  主軸回転数(min^-1)
     * @return 切削速度(inch/min)
     */
    private float calcInchVcq(float ap, float d, float n) {
        // Same as calcMeterVcq without the /1000, giving inch per minute.
        float vcq = (float) (2 * Math.PI * n * MathUtils.sqrtf((d - ap) * ap));
        // 小数点第4位で丸め
        vcq = MathUtils.roundf(vcq * 1000f) / 1000f;
        return vcq;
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
                    // Clears both results and the inputs returned by getEnabledEditTextList. The
                    // blank inputs reach MillingInput at the next onPause, while the stored
                    // results stay as they were because empty results are not written.
                    public void onClick(DialogInterface dialog, int which) {
                        // 状態を初期化
                        mVCPTextView.setText("");
                        mVCQTextView.setText("");
                        clearEditText(getEnabledEditTextList(mEditTextList));
                    }
                })
                .setNegativeButton(R.string.no_reset_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // 処理なし
                    }
                })
                .show();
    }

}
