/*
 * Computes turning cutting time as workpiece length divided by cutting length per minute, and
 * shows it as whole minutes plus leftover seconds. loadState binds the views and sets their
 * listeners. It runs from onCreate on a fresh start, or from onRestoreInstanceState after
 * re-creation, so the fields exist before onResume fills all twelve inputs from the application's
 * shared TurningInput. onPause copies only the time result and the two inputs the formula uses
 * back into that shared object. The six image buttons open other calculator screens, and while the
 * soft keyboard is up every button and the Up action are disabled.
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

import java.util.ArrayList;

/**
 * Implements KeyboardListener so the root layout can report keyboard visibility to onKeyboardShown
 * and onKeyboardHidden.
 */
public class B020105Activity extends BaseActivity implements KeyboardDetectFrameLayout.KeyboardListener {

    /** 1分間当りの切削長さ */
    private ImageButton mLButton = null;

    /** 切削速度 */
    private ImageButton mVCButton = null;

    /** 主軸回転数 */
    private ImageButton mNButton = null;

    /** 送り速度 */
    private ImageButton mFButton = null;

    /** 理論面粗度 */
    private ImageButton mHButton = null;

    /** 動力 */
    private ImageButton mPCButton = null;

    /** 計算ボタン */
    private ImageButton mCalcurateButton = null;

    /** リセットボタン */
    private ImageButton mResetButton = null;

    /** 切削時間(分) */
    private TextView mTcMinTextView = null;

    /** 切削時間(秒) */
    private TextView mTcSecTextView = null;


    /** 工作物長さ */
    private EditText mLMEditText = null;

    /** 1分間当りの切削長さ */
    private EditText mLEditText = null;

    /** 切削速度 */
    private EditText mVCEditText = null;

    /** 工作物直径 */
    private EditText mDMEditText = null;

    /** 主軸回転数 */
    private EditText mNEditText = null;

    /** 1回転当りの送り量 */
    private EditText mFEditText = null;

    /** 理論面粗度 */
    private EditText mHEditText = null;

    /** 刃先R */
    private EditText mREEditText = null;

    /** 切削力 */
    private EditText mPCEditText = null;

    /** 切込み量 */
    private EditText mAPEditText = null;

    /** 比切削力 */
    private EditText mKCEditText = null;

    /** 機械効率 */
    private EditText mETAEditText = null;

    /** EditText List */
    private ArrayList<EditText> mEditTextList = new ArrayList<EditText>();


    /**
     * Sets the layout, the app bar and the keyboard listener, binds views for a fresh start, then
     * picks unit-specific hints.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById call, since every lookup below depends on this layout.
        setContentView(R.layout.activity_b020105);

        // AppBarを設定
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // ロゴを設定
        getSupportActionBar().setLogo(R.drawable.small_turning);

        // The root view in the layout must be a KeyboardDetectFrameLayout, or this cast throws.
        KeyboardDetectFrameLayout layout = (KeyboardDetectFrameLayout) findViewById(R.id.root);
        layout.setKeyboardListener(this);

        // インスタンスの状態を読み込む
        if (savedInstanceState == null) {
            // On re-creation this call is skipped because onRestoreInstanceState calls loadState
            // instead, so the views are bound once on either path.
            loadState(null);
        }

        // 単位が2つある項目はここで切り替え
        ApplicationSetting.UnitMode unitMode =
                ApplicationSetting.getUnitMode(this);
        // Only the eight length-related fields get per-unit hints. Any other unit mode keeps the
        // hints from the layout.
        if (unitMode == ApplicationSetting.UnitMode.Meter) {
            ((DecimalEditText) findViewById(R.id.lm_edit_text))
                    .setHint(R.string.hint_workpiece_length);
            ((DecimalEditText) findViewById(R.id.ls_edit_text))
                    .setHint(R.string.hint_cutting_length_per_min);
            ((DecimalEditText) findViewById(R.id.vc_edit_text))
                    .setHint(R.string.hint_cutting_speed);
            ((DecimalEditText) findViewById(R.id.dm_edit_text))
                    .setHint(R.string.hint_workpiece_diameter);
            ((DecimalEditText) findViewById(R.id.f_edit_text))
                    .setHint(R.string.hint_feed_per_revolution);
            ((DecimalEditText) findViewById(R.id.h_edit_text))
                    .setHint(R.string.hint_theoretical_finished_surface_roughness);
            ((DecimalEditText) findViewById(R.id.re_edit_text))
                    .setHint(R.string.hint_incert_corner_radius);
            ((DecimalEditText) findViewById(R.id.ap_edit_text))
                    .setHint(R.string.hint_depth_of_cut);
        } else if (unitMode == ApplicationSetting.UnitMode.Inch) {
            ((DecimalEditText) findViewById(R.id.lm_edit_text))
                    .setHint(R.string.hint_workpiece_length_inch);
            ((DecimalEditText) findViewById(R.id.ls_edit_text))
                    .setHint(R.string.hint_cutting_length_per_min_inch);
            ((DecimalEditText) findViewById(R.id.vc_edit_text))
                    .setHint(R.string.hint_cutting_speed_inch);
            ((DecimalEditText) findViewById(R.id.dm_edit_text))
                    .setHint(R.string.hint_workpiece_diameter_inch);
            ((DecimalEditText) findViewById(R.id.f_edit_text))
                    .setHint(R.string.hint_feed_per_revolution_inch);
            ((DecimalEditText) findViewById(R.id.h_edit_text))
                    .setHint(R.string.hint_theoretical_finished_surface_roughness_inch);
            ((DecimalEditText) findViewById(R.id.re_edit_text))
                   .setHint(R.string.hint_incert_corner_radius_inch);
            ((DecimalEditText) findViewById(R.id.ap_edit_text))
                    .setHint(R.string.hint_depth_of_cut_inch);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // メニュー設定（右上の)
        return super.onCreateOptionsMenu(menu);

    }

    /**
     * Reports the event as handled (true) for the Up action; other items return the base class
     * result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            // AppBarの戻る処理
            case android.R.id.home:
                back();
                break;
            // システム戻るキーやAppBarの戻る以外は、基底クラスの処理を実行
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also starts the menu screen, and the super result is still returned, so the
        // default back handling runs as well.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 旋削メニュー画面に戻る
     */
    private void back() {
        // CLEAR_TOP together with SINGLE_TOP brings an existing menu activity in the task forward
        // and removes the screens above it, instead of stacking a new copy.
        Intent intent = new Intent(this, B020100Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // インスタンスの状態を保存
        saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onStart and before onResume, so the fields bound here are ready when onResume
        // reads them.
        super.onRestoreInstanceState(savedInstanceState);

        // インスタンスの状態を復元
        loadState(savedInstanceState);
    }

    /**
     * インスタンスの状態を保存する
     *
     * @param savedInstanceState インスタンスの状態
     */
    private void saveState(Bundle savedInstanceState) {
    }

    /**
     * インスタンスの状態を読み込む
     *
     * @param savedInstanceState インスタンスの状態
     */
    private void loadState(Bundle savedInstanceState) {
        // Each navigation button only starts its target screen. No input is passed in the Intent.
        mLButton = (ImageButton) findViewById(R.id.ls_button);
        mLButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(B020105Activity.this, B020104Activity.class);
                startActivity(intent);
            }
        });

        mVCButton = (ImageButton) findViewById(R.id.vc_button);
        mVCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(B020105Activity.this, B020101Activity.class);
                startActivity(intent);
            }
        });

        mNButton = (ImageButton) findViewById(R.id.n_button);
        mNButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(B020105Activity.this, B020102Activity.class);
                startActivity(intent);
            }
        });

        mFButton = (ImageButton) findViewById(R.id.f_button);
        mFButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(B020105Activity.this, B020103Activity.class);
                startActivity(intent);
            }
        });

        mHButton = (ImageButton) findViewById(R.id.h_button);
        mHButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(B020105Activity.this, B020106Activity.class);
                startActivity(intent);
            }
        });

        mPCButton = (ImageButton) findViewById(R.id.pc_button);
        mPCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(B020105Activity.this, B020107Activity.class);
                startActivity(intent);
            }
        });

        // The calculate and reset buttons stay on this screen and act only on its own views.
        mCalcurateButton = (ImageButton) findViewById(R.id.calcurate_button);
        mCalcurateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calc();
            }
        });

        mResetButton = (ImageButton) findViewById(R.id.reset_button);
        mResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });


        mTcMinTextView = (TextView) findViewById(R.id.tc_value_min_text_view);
        mTcSecTextView = (TextView) findViewById(R.id.tc_value_sec_text_view);


        mLMEditText = (EditText) findViewById(R.id.lm_edit_text);
        mLEditText = (EditText) findViewById(R.id.ls_edit_text);
        mVCEditText = (EditText) findViewById(R.id.vc_edit_text);
        mDMEditText = (EditText) findViewById(R.id.dm_edit_text);
        mNEditText = (EditText) findViewById(R.id.n_edit_text);
        mFEditText = (EditText) findViewById(R.id.f_edit_text);
        mHEditText = (EditText) findViewById(R.id.h_edit_text);
        mREEditText = (EditText) findViewById(R.id.re_edit_text);
        mPCEditText = (EditText) findViewById(R.id.pc_edit_text);
        mAPEditText = (EditText) findViewById(R.id.ap_edit_text);
        mKCEditText = (EditText) findViewById(R.id.kc_edit_text);
        mETAEditText = (EditText) findViewById(R.id.eta_edit_text);


        // Clearing first keeps the list from holding duplicate entries if loadState runs more than
        // once on the same instance.
        mEditTextList.clear();
        mEditTextList.add(mLMEditText);
        mEditTextList.add(mLEditText);
        mEditTextList.add(mVCEditText);
        mEditTextList.add(mDMEditText);
        mEditTextList.add(mNEditText);
        mEditTextList.add(mFEditText);
        mEditTextList.add(mHEditText);
        mEditTextList.add(mREEditText);
        mEditTextList.add(mPCEditText);
        mEditTextList.add(mAPEditText);
        mEditTextList.add(mKCEditText);
        mEditTextList.add(mETAEditText);


        // The order of the additions above sets the order of the list handed to the focus chain,
        // after it passes through getEnabledEditTextList.
        setEditTextFocusChain(getEnabledEditTextList(mEditTextList));

    }

    /**
     * Result views are blanked on every resume, so a result shown earlier is not redisplayed even
     * though onPause stored it as text.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 入力値を取得
        CalculatorApplication.TurningInput turningInput =
                getCalculatorApplication().getTurningInput();


        mTcMinTextView.setText("");
        mTcSecTextView.setText("");

        // All twelve inputs are restored from the shared object, including those this screen's
        // formula does not read.
        mLMEditText.setText(turningInput.lm);
        mLEditText.setText(turningInput.l);
        mVCEditText.setText(turningInput.vc);
        mDMEditText.setText(turningInput.dm);
        mNEditText.setText(turningInput.n);
        mFEditText.setText(turningInput.f);
        mHEditText.setText(turningInput.h);
        mREEditText.setText(turningInput.re);
        mPCEditText.setText(turningInput.pc);
        mAPEditText.setText(turningInput.ap);
        mKCEditText.setText(turningInput.kc);
        mETAEditText.setText(turningInput.eta);
    }

    /**
     * Runs before super.onPause, so the shared object is updated while this screen's views still
     * hold their current text.
     */
    @Override
    protected void onPause() {
        // 入力値をアプリケーションに保存
        CalculatorApplication.TurningInput turningInput = getCalculatorApplication().getTurningInput();

        // The result text joins each non-empty part with its unit, for example "3", the minute
        // unit, "20", the second unit. If both views are empty, tc becomes an empty string.
        String tcMinString = mTcMinTextView.getText().toString();
        String tcSecString = mTcSecTextView.getText().toString();
        StringBuilder tcString = new StringBuilder();
        if (tcMinString.isEmpty() == false) {
            tcString.append(tcMinString);
            tcString.append(getResources().getString(R.string.text_tc_unit_min));
        }
        if (tcSecString.isEmpty() == false) {
            tcString.append(tcSecString);
            tcString.append(getResources().getString(R.string.text_tc_unit_sec));
        }

        // Only tc, lm and l are written back. The other nine fields keep whatever value the shared
        // object already had.
        turningInput.tc = tcString.toString();
        turningInput.lm = mLMEditText.getText().toString();
        turningInput.l = mLEditText.getText().toString();


        super.onPause();
    }

    @Override
    public void onKeyboardShown() {
        // While the keyboard is shown, navigation, calculation and reset are all blocked, so none
        // of them act on a half-typed value.
        mLButton.setEnabled(false);
        mVCButton.setEnabled(false);
        mNButton.setEnabled(false);
        mFButton.setEnabled(false);
        mHButton.setEnabled(false);
        mPCButton.setEnabled(false);

        mCalcurateButton.setEnabled(false);
        mResetButton.setEnabled(false);

        // onKeyboardHidden re-enables the same set of controls, so the two callbacks must stay in
        // step.
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public void onKeyboardHidden() {
        mLButton.setEnabled(true);
        mVCButton.setEnabled(true);
        mNButton.setEnabled(true);
        mFButton.setEnabled(true);
        mHButton.setEnabled(true);
        mPCButton.setEnabled(true);

        mCalcurateButton.setEnabled(true);
        mResetButton.setEnabled(true);

        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * 計算を実行
     */
    private void calc() {
        // The last result is cleared first, so only a result of these inputs is shown.
        mTcSecTextView.setText("");
        mTcMinTextView.setText("");
        // If either conversion throws, the exception is swallowed and the result views are left
        // empty.
        try {
            // L is the divisor and LM the dividend in the formula below. The result is in minutes
            // when L is a length per minute.
            float l = NumberUtils.convertStringToFloat(mLEditText.getText().toString());
            float lm = NumberUtils.convertStringToFloat(mLMEditText.getText().toString());

            // (1) Tc = LM / L …(分)
            float tc = (lm / l);
            // 一度、最小単位：秒に変換する
            float tcs = MathUtils.roundf(tc * 60);

            // A zero L makes tc infinite, or NaN when LM is also zero. Such results are skipped,
            // so the result views stay empty.
            if (Double.isNaN(tc) == false &&
                    Double.isInfinite(tc) == false &&
                    Double.isNaN(tcs) == false &&
                    Double.isInfinite(tcs) == false) {
                // 結果を設定
                // (2) 分に満たない場合、秒で表示を行う
                // The rounded seconds decide, so 59.6 seconds shows as one minute.
                if (tcs < 60) {
                    // Example: LM 10 and L 40 give tc 0.25 minutes and tcs 15, so only "15"
                    // appears in the seconds view.
                    String tcSecString = String.valueOf((int) MathUtils.roundf(tcs));

                    mTcSecTextView.setText(tcSecString);
                    // The minutes view is blanked here as well, so the two views never show stale
                    // parts together.
                    mTcMinTextView.setText("");
                } else {
                    // 分に変換
                    float tcMinutes = tcs / 60;
                    // 分に満たない端数の秒を算出
                    tcs = (int) tcs % 60;

                    // Example: LM 100 and L 30 give tc about 3.333 and tcs 200. tcMinutes is about
                    // 3.333 and floors to 3. The cast applies before the modulo, so (int) 200 % 60
                    // leaves 20, and the views show 3 and 20.
                    String tcMinString = String.valueOf((int) MathUtils.floor(tcMinutes));
                    String tcSecString = "";
                    // A whole number of minutes, such as tcs 120, leaves the seconds view empty
                    // instead of showing 0.
                    if (tcs != 0) {
                        // 変換後の秒を算出
                        tcSecString = String.valueOf((int) MathUtils.floor(tcs));
                    }

                    // Both views are set together, so the minutes and seconds shown always come
                    // from the same calculation.
                    mTcSecTextView.setText(tcSecString);
                    mTcMinTextView.setText(tcMinString);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * リセット
     */
    private void reset() {
        // 確認ダイアログを表示
        new AlertDialog.Builder(this)
                .setTitle(R.string.title_reset_confirm)
                .setMessage(R.string.message_reset_confirm)
                .setPositiveButton(R.string.yes_reset_confirm, new DialogInterface.OnClickListener() {
                    // Results and the inputs from getEnabledEditTextList are cleared only on the
                    // positive answer. The shared TurningInput changes only later, when onPause
                    // copies the now-empty lm, l and tc.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 切削時間、計算条件入力をリセット
                        mTcMinTextView.setText("");
                        mTcSecTextView.setText("");

                        clearEditText(getEnabledEditTextList(mEditTextList));
                    }
                })
                .setNegativeButton(R.string.no_reset_confirm, new DialogInterface.OnClickListener() {
                    // The negative answer only closes the dialog, leaving every input and result
                    // as it was.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 何もしない
                    }
                })
                .show();


    }
}
