/*
 * Calculates a milling net cutting power pc from ap, ae, vf, kc and eta, using a metric or an inch
 * formula chosen by the unit setting, and shows it rounded to two decimals. The values are kept in
 * the application-wide MillingInput. onResume copies all twelve fields from it into the screen,
 * and onPause writes back pc and the five power inputs, so values stored there by other screens
 * appear here. loadState must run before onResume, because it binds the views and listeners that
 * onResume, calc and the keyboard callbacks use. While the soft keyboard is up, every navigation
 * and calculation control is disabled.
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
import android.widget.EditText;
import android.widget.ImageButton;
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

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Receives keyboard show and hide events from the root KeyboardDetectFrameLayout, which is
 * registered in onCreate.
 */
public class B010106Activity extends BaseActivity implements KeyboardDetectFrameLayout.KeyboardListener{
    private ImageButton mVFButton = null;
    private ImageButton mVCButton = null;
    private ImageButton mNButton = null;
    private ImageButton mFZButton = null;
    private ImageButton mTCButton = null;
    /**
     * Runs calc; the field keeps the name's spelling so it matches the calcurate_button view id.
     */
    private ImageButton mCalcurateButton = null;
    private ImageButton mResetButton = null;
    private TextView mPCTextView = null;
    private EditText mAPEditText = null;
    private EditText mAEEditText = null;
    private EditText mVFEditText = null;
    private EditText mKCEditText = null;
    private EditText mETAEditText = null;
    private EditText mVCEditText = null;
    private EditText mD1EditText = null;
    private EditText mNEditText = null;
    private EditText mFZEditText = null;
    private EditText mZEditText = null;
    private EditText mLEditText = null;
    private EditText mTCEditText = null;
    /**
     * Stays null until onCreateOptionsMenu runs, so each use of it checks for null first.
     */
    private MenuItem mCuttingSpeedMenuItem = null;
    /**
     * Holds all twelve input fields in screen order; loadState clears it before filling it, so a
     * repeated call never adds duplicates.
     */
    private ArrayList<EditText> mEditTextList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b010106);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(R.drawable.small_milling);

        // The cast works only when the layout's root view is a KeyboardDetectFrameLayout;
        // registering this activity is what drives onKeyboardShown and onKeyboardHidden.
        KeyboardDetectFrameLayout layout = (KeyboardDetectFrameLayout)findViewById(R.id.root);
        layout.setKeyboardListener(this);

        // 画面項目の初期化
        if (savedInstanceState == null) {
            // 初回のみ
            loadState(null);
        }

        // 単位系ごとのヒントテキスト設定
        ApplicationSetting.UnitMode unitMode = ApplicationSetting.getUnitMode(this);
        // Only the Meter and Inch modes set hints here; in Meter mode the kc hint and the pc unit
        // label keep their layout defaults, and only Inch mode replaces them.
        if (unitMode == ApplicationSetting.UnitMode.Meter) {
            ((DecimalEditText)findViewById(R.id.ap_edit_text)).setHint(R.string.hint_depth_of_cut);
            ((DecimalEditText)findViewById(R.id.ae_edit_text)).setHint(R.string.hint_cutting_width);
            ((DecimalEditText)findViewById(R.id.vf_edit_text)).setHint(R.string.hint_table_feed);
            ((DecimalEditText)findViewById(R.id.vc_edit_text)).setHint(R.string.hint_cutting_speed);
            ((DecimalEditText)findViewById(R.id.d1_edit_text)).setHint(R.string.hint_cutter_diameter);
            ((DecimalEditText)findViewById(R.id.fz_edit_text)).setHint(R.string.hint_feed_per_tooth);
            ((DecimalEditText)findViewById(R.id.l_edit_text)).setHint(R.string.hint_total_table_feed_length);
        } else if (unitMode == ApplicationSetting.UnitMode.Inch) {
            ((DecimalEditText)findViewById(R.id.ap_edit_text)).setHint(R.string.hint_depth_of_cut_inch);
            ((DecimalEditText)findViewById(R.id.ae_edit_text)).setHint(R.string.hint_cutting_width_inch);
            ((DecimalEditText)findViewById(R.id.vf_edit_text)).setHint(R.string.hint_table_feed_inch);
            ((DecimalEditText)findViewById(R.id.vc_edit_text)).setHint(R.string.hint_cutting_speed_inch);
            ((DecimalEditText)findViewById(R.id.d1_edit_text)).setHint(R.string.hint_cutter_diameter_inch);
            ((DecimalEditText)findViewById(R.id.fz_edit_text)).setHint(R.string.hint_feed_per_tooth_inch);
            ((DecimalEditText)findViewById(R.id.l_edit_text)).setHint(R.string.hint_total_table_feed_length_inch);
            ((EditText)findViewById(R.id.kc_edit_text)).setHint(R.string.hint_specific_cutting_force_inch);
            ((TextView)findViewById(R.id.pc_unit_text_view)).setText(R.string.text_pc_unit_inch);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_b010106, menu);
        // The item is kept so that the keyboard callbacks can enable or disable it later.
        mCuttingSpeedMenuItem = menu.findItem(R.id.cutting_speed);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The result stays true for items handled here and comes from the superclass for any other
        // item.
        switch (item.getItemId()) {
            // アクションバーの戻るボタン
            case android.R.id.home:
                back();
                break;

            // 切削速度/回転数の計算
            case R.id.cutting_speed:
            {
                //切削速度入力画面起動
                Intent intent = new Intent(this, B010201Activity.class);
                // 戻り先のActivityを設定しておく
                getCalculatorApplication().setMillingCuttingSpeedReturnActivity(B010106Activity.class);
                // The return activity is stored in the application before the start, so the
                // cutting-speed screen can read where to come back to.
                startActivity(intent);
                break;
            }

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 戻るキー
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // After back() starts the main menu, the key event still goes on to the superclass
            // handler.
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     * 共通処理
     */
    // 戻る処理
    private void back() {
        // メインメニュー画面起動
        Intent intent = new Intent(this, B010100Activity.class);
        // 途中のActivityを全て破棄してメインメニューを最上位にするフラグを設定する
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Used together with CLEAR_TOP, this brings an existing main menu instance forward: the
        // activities above it are finished, and the intent is delivered to that instance instead
        // of a new one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /*
     * 状態保存処理
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // 現在の状態を保存
        saveState(outState);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This callback runs only when a saved bundle exists, which is exactly the case onCreate
        // skips, so loadState runs once for each creation.
        super.onRestoreInstanceState(savedInstanceState);

        // 保存された状態を復元
        loadState(savedInstanceState);
    }
    /**
     * Binds every button and input field and rebuilds the focus chain; the savedInstanceState
     * argument is not read here.
     */
    private void loadState(Bundle savedInstanceState) {
        // 動作設定
        mVFButton = (ImageButton)findViewById(R.id.vf_button);
        // Each of the five navigation buttons only starts its calculator screen; what is shared
        // between screens travels through MillingInput in onPause and onResume, not through intent
        // extras.
        mVFButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // テーブル送り計算画面起動
                Intent intent = new Intent(B010106Activity.this, B010104Activity.class);
                startActivity(intent);
            }
        });

        mVCButton = (ImageButton)findViewById(R.id.vc_button);
        mVCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 切削速度計算画面起動
                Intent intent = new Intent(B010106Activity.this, B010101Activity.class);
                startActivity(intent);
            }
        });

        mNButton = (ImageButton)findViewById(R.id.n_button);
        mNButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 回転数計算画面起動
                Intent intent = new Intent(B010106Activity.this, B010102Activity.class);
                startActivity(intent);
            }
        });

        mFZButton = (ImageButton)findViewById(R.id.fz_button);
        mFZButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 送り量計算画面起動
                Intent intent = new Intent(B010106Activity.this, B010103Activity.class);
                startActivity(intent);
            }
        });

        mTCButton = (ImageButton)findViewById(R.id.tc_button);
        mTCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 加工時間計算画面起動
                Intent intent = new Intent(B010106Activity.this, B010105Activity.class);
                startActivity(intent);
            }
        });

        mCalcurateButton = (ImageButton)findViewById(R.id.calcurate_button);
        mCalcurateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 計算実行
                calc();
            }
        });

        mResetButton = (ImageButton)findViewById(R.id.reset_button);
        mResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // リセット
                reset();
            }
        });

        // 入力項目
        mPCTextView = (TextView)findViewById(R.id.pc_value_text_view);
        mAPEditText = (EditText)findViewById(R.id.ap_edit_text);
        mAEEditText = (EditText)findViewById(R.id.ae_edit_text);
        mVFEditText = (EditText)findViewById(R.id.vf_edit_text);
        mKCEditText = (EditText)findViewById(R.id.kc_edit_text);
        mETAEditText = (EditText)findViewById(R.id.eta_edit_text);
        mVCEditText = (EditText)findViewById(R.id.vc_edit_text);
        mD1EditText = (EditText)findViewById(R.id.d1_edit_text);
        mNEditText = (EditText)findViewById(R.id.n_edit_text);
        mFZEditText = (EditText)findViewById(R.id.fz_edit_text);
        mZEditText = (EditText)findViewById(R.id.z_edit_text);
        mLEditText = (EditText)findViewById(R.id.l_edit_text);
        mTCEditText = (EditText)findViewById(R.id.tc_edit_text);

        // 全項目のリストを設定
        mEditTextList.clear();
        mEditTextList.add(mAPEditText);
        mEditTextList.add(mAEEditText);
        mEditTextList.add(mVFEditText);
        mEditTextList.add(mKCEditText);
        mEditTextList.add(mETAEditText);
        mEditTextList.add(mVCEditText);
        mEditTextList.add(mD1EditText);
        mEditTextList.add(mNEditText);
        mEditTextList.add(mFZEditText);
        mEditTextList.add(mZEditText);
        mEditTextList.add(mLEditText);
        mEditTextList.add(mTCEditText);

        // 有効な入力項目のフォーカス順を設定
        setEditTextFocusChain(getEnabledEditTextList(mEditTextList));
    }
    private void saveState(Bundle outState) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 計算結果以外復元
        CalculatorApplication.MillingInput mi = getCalculatorApplication().getMillingInput();
        // pc is always cleared on resume, even though onPause saved it, so a result is shown only
        // after calc runs again.
        mPCTextView.setText("");
        // The seven fields from vc to tc are only read here and never written back in onPause, so
        // their stored values are changed elsewhere.
        mAPEditText.setText(mi.ap);
        mAEEditText.setText(mi.ae);
        mVFEditText.setText(mi.vf);
        mKCEditText.setText(mi.kc);
        mETAEditText.setText(mi.eta);
        mVCEditText.setText(mi.vc);
        mD1EditText.setText(mi.d1);
        mNEditText.setText(mi.n);
        mFZEditText.setText(mi.fz);
        mZEditText.setText(mi.z);
        mLEditText.setText(mi.l);
        mTCEditText.setText(mi.tc);
    }

    @Override
    protected void onPause() {
        // 入力値をアプリケーションに保持する
        CalculatorApplication.MillingInput mi = getCalculatorApplication().getMillingInput();
        // Only pc and the five inputs of the power formula are written back; whatever is typed
        // into vc, d1, n, fz, z, l or tc here is not stored.
        mi.pc = mPCTextView.getText().toString();
        mi.ap = mAPEditText.getText().toString();
        mi.ae = mAEEditText.getText().toString();
        mi.vf = mVFEditText.getText().toString();
        mi.kc = mKCEditText.getText().toString();
        mi.eta = mETAEditText.getText().toString();

        super.onPause();
    }

    /*
     * キーボード表示/非表示イベント
     */
    @Override
    public void onKeyboardShown() {
        // Disabling all seven buttons, the home button and the cutting-speed item stops navigation
        // or a calculation from starting while an input is being edited; onKeyboardHidden
        // re-enables exactly the same set.
        mVFButton.setEnabled(false);
        mVCButton.setEnabled(false);
        mNButton.setEnabled(false);
        mFZButton.setEnabled(false);
        mTCButton.setEnabled(false);
        mCalcurateButton.setEnabled(false);
        mResetButton.setEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        // The keyboard can appear before the options menu is created, so the item may still be
        // null.
        if (mCuttingSpeedMenuItem != null) {
            mCuttingSpeedMenuItem.setEnabled(false);
        }
    }
    @Override
    public void onKeyboardHidden() {
        mVFButton.setEnabled(true);
        mVCButton.setEnabled(true);
        mNButton.setEnabled(true);
        mFZButton.setEnabled(true);
        mTCButton.setEnabled(true);
        mCalcurateButton.setEnabled(true);
        mResetButton.setEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        if (mCuttingSpeedMenuItem != null) {
            mCuttingSpeedMenuItem.setEnabled(true);
        }
    }

    /*
     * 計算処理
     */
    private void calc() {
        // The last result is cleared first, so only a result of these inputs is shown.
        mPCTextView.setText("");
        // 入力チェック
        String apString = mAPEditText.getText().toString();
        String aeString = mAEEditText.getText().toString();
        String vfString = mVFEditText.getText().toString();
        String kcString = mKCEditText.getText().toString();
        String etaString = mETAEditText.getText().toString();

        // 全項目入力値チェックNG
        if (
                        apString.isEmpty() ||
                                aeString.isEmpty() ||
                                vfString.isEmpty() ||
                                kcString.isEmpty() ||
                                etaString.isEmpty()
                ) {
            // If any of the five inputs is empty, the calculation stops with no message and no
            // result.
            return;
        }

        // The parse, the formula and the formatting all run inside one try block, so a failure in
        // any step leaves pc empty.
        try {
            float ap = NumberUtils.convertStringToFloat(apString);
            float ae = NumberUtils.convertStringToFloat(aeString);
            float vf = NumberUtils.convertStringToFloat(vfString);
            float kc = NumberUtils.convertStringToFloat(kcString);
            float eta = NumberUtils.convertStringToFloat(etaString);

            // 結果
            float pc = 0f;
            // 単位系ごとの計算
            ApplicationSetting.UnitMode unitMode = ApplicationSetting.getUnitMode(this);
            // Any unit mode other than Meter falls through to the inch formula.
            if (unitMode == ApplicationSetting.UnitMode.Meter) {
                pc = calcMeter(ap, ae, vf, kc, eta);
            } else {
                pc = calcInch(ap, ae, vf, kc, eta);
            }

            // 計算範囲内
            if (!Float.isNaN(pc) && !Float.isInfinite(pc)) {
                // フォーマッタ
                DecimalFormat df = new DecimalFormat("#.##");
                // The pattern "#.##" prints at most two decimals and drops trailing zeros, so 2.10
                // shows as 2.1 and 3.0 as 3.
                mPCTextView.setText(NumberUtils.formatNumberToformatString(pc, df));
            }
        } catch (Exception ex) {
            // A parse failure in any field ends the calculation silently and leaves the result
            // empty.
            return;
        }
    }
    /**
     * Metric form: with ap and ae in mm, vf in mm/min and kc in N/mm², the divisor 60 × 1000 ×
     * 1000 turns N·mm/min into kW. For example, ap=2, ae=50, vf=500, kc=2000 and eta=0.8 give
     * 100,000,000 / 48,000,000 = 2.0833, which is multiplied by 100, rounded by MathUtils.roundf
     * and divided by 100 to give 2.08.
     */
    private float calcMeter(float ap, float ae, float vf, float kc, float eta) {
        // 小数点処理(1/100)
        float pc = MathUtils.roundf(ap * ae * vf * kc / (60 * 1000 * 1000 * eta) * 100f) / 100f;

        return pc;
    }
    /**
     * Inch form in horsepower, with ap and ae in inches, vf in inch/min and kc in psi: 396,000
     * inch-pounds per minute make one horsepower. For example, ap=0.1, ae=1, vf=20, kc=300000 and
     * eta=0.8 give 600,000 / 316,800 = 1.89.
     */
    private float calcInch(float ap, float ae, float vf, float kc, float eta) {
        // 小数点処理(1/100)
        float pc = MathUtils.roundf(ap * ae * vf * kc / (396 * 1000 * eta) * 100f) / 100f;

        return pc;
    }

    /**
     * Resetting needs confirmation; nothing is cleared unless the positive button is chosen.
     */
    private void reset() {
        // リセット確認
        new AlertDialog.Builder(B010106Activity.this)
                .setTitle(R.string.title_reset_confirm)
                .setMessage(R.string.message_reset_confirm)
                .setPositiveButton(R.string.yes_reset_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // リセット
                        mPCTextView.setText ("");
                        // Only the fields returned by getEnabledEditTextList are cleared. The next
                        // onPause then writes the empty values into MillingInput, replacing the
                        // stored ones.
                        clearEditText(getEnabledEditTextList(mEditTextList));
                    }
                })
                .setNegativeButton(R.string.no_reset_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 何もしない
                    }
                })
                .show();
    }
}
