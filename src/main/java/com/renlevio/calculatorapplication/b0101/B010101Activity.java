/*
 * Computes the milling cutting speed Vc from the cutter diameter D1 and the spindle speed n, using
 * a formula chosen by the unit mode. Its twelve input fields are filled from the shared milling
 * input on each resume, but on pause it writes back only Vc, D1 and n. The image buttons open the
 * sibling calculator screens. A menu item opens the cutting speed preset screen after recording
 * this class as the screen to return to. While the soft keyboard is visible, the buttons, up arrow
 * and menu item are disabled. Back always returns to the milling top screen.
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
 * フライス Vc計算画面
 */
public class B010101Activity extends BaseActivity
    implements KeyboardDetectFrameLayout.KeyboardListener {

    // ボタン
    private ImageButton mNButton = null;
    private ImageButton mFZButton = null;
    private ImageButton mVFButton = null;
    private ImageButton mTCButton = null;
    private ImageButton mPCButton = null;
    /**
     * These two buttons run the calculation and the reset confirmation. Like the navigation
     * buttons, they are disabled while the keyboard is shown.
     */
    private ImageButton mCalcurateButton = null;
    private ImageButton mResetButton = null;

    // Vc値のテキスト
    private TextView mVCTextView = null;

    // D1
    private EditText mD1EditText = null;
    // n
    private EditText mNEditText = null;
    // fz
    private EditText mFZEditText = null;
    // Vf
    private EditText mVFEditText = null;
    // Ｚ
    private EditText mZEditText = null;
    // L
    private EditText mLEditText = null;
    // Tc
    private EditText mTCEditText = null;
    // Pc
    private EditText mPCEditText = null;
    // Ap
    private EditText mAPEditText = null;
    // Ae
    private EditText mAEEditText = null;
    // Kc
    private EditText mKCEditText = null;
    // η
    private EditText mETAEditText = null;

    // メニューアイテム
    private MenuItem mCuttingSpeedMenuItem = null;

    // 全テキストエディットのリスト
    private ArrayList<EditText> mEditTextList = new ArrayList<EditText>();

    //----------------------------------------------------------------------
    //	画面初期化
    //----------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // レイアウト
        setContentView(R.layout.activity_b010101);

        // アクションバーに戻るボタンを表示
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // アイコン
        getSupportActionBar().setLogo(R.drawable.small_milling);

        // The keyboard callbacks registered here switch the buttons and the menu item off and on.
        KeyboardDetectFrameLayout layout =
            (KeyboardDetectFrameLayout)findViewById(R.id.root);
        layout.setKeyboardListener(this);

        // 状態復元
        if (savedInstanceState == null) {
            // loadState must have run before onResume, which uses the cached views. After a
            // recreation, onRestoreInstanceState runs before onResume and performs this step
            // instead.
            loadState(null);
        }

        // The unit label and hints are set after loadState. A mode other than Meter or Inch keeps
        // the texts from the layout.
        ApplicationSetting.UnitMode unitMode =
            ApplicationSetting.getUnitMode(this);
        if (unitMode == ApplicationSetting.UnitMode.Meter) {
            ((TextView)findViewById(R.id.vc_unit_text_view)).setText(
                R.string.text_top_bar_vc_unit_text_view);
            ((DecimalEditText)findViewById(R.id.d1_edit_text)).setHint(
                R.string.hint_cutter_diameter);
            ((DecimalEditText)findViewById(R.id.fz_edit_text)).setHint(
                R.string.hint_feed_per_tooth);
            ((DecimalEditText)findViewById(R.id.vf_edit_text)).setHint(
                R.string.hint_table_feed);
            ((DecimalEditText)findViewById(R.id.l_edit_text)).setHint(
                R.string.hint_total_table_feed_length);
            ((DecimalEditText)findViewById(R.id.ap_edit_text)).setHint(
                R.string.hint_depth_of_cut);
            ((DecimalEditText)findViewById(R.id.ae_edit_text)).setHint(
                R.string.hint_cutting_width);
        } else if (unitMode == ApplicationSetting.UnitMode.Inch) {
            ((TextView)findViewById(R.id.vc_unit_text_view)).setText(
                R.string.text_top_bar_vc_unit_text_view_inch);
            ((DecimalEditText)findViewById(R.id.d1_edit_text)).setHint(
                R.string.hint_cutter_diameter_inch);
            ((DecimalEditText)findViewById(R.id.fz_edit_text)).setHint(
                R.string.hint_feed_per_tooth_inch);
            ((DecimalEditText)findViewById(R.id.vf_edit_text)).setHint(
                R.string.hint_table_feed_inch);
            ((DecimalEditText)findViewById(R.id.l_edit_text)).setHint(
                R.string.hint_total_table_feed_length_inch);
            ((DecimalEditText)findViewById(R.id.ap_edit_text)).setHint(
                R.string.hint_depth_of_cut_inch);
            ((DecimalEditText)findViewById(R.id.ae_edit_text)).setHint(
                R.string.hint_cutting_width_inch);

        }
    }

    //----------------------------------------------------------------------
    //	メニューアイテム作成
    //----------------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_b010101, menu);

        // The item is kept so the keyboard callbacks can enable or disable it. It stays null until
        // the menu is created, which is why those callbacks check for null.
        mCuttingSpeedMenuItem = menu.findItem(R.id.cutting_speed);

        return super.onCreateOptionsMenu(menu);
    }

    //----------------------------------------------------------------------
    //	ActionBarのメニューボタン押下時の処理
    //----------------------------------------------------------------------
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home: {
                back();
                break;
            }
            case R.id.cutting_speed: {
                // Vcのプリセット設定に遷移
                Intent intent = new Intent(
                    B010101Activity.this, B010201Activity.class);
                // Passes this class to setMillingCuttingSpeedReturnActivity before starting
                // B010201Activity.
                getCalculatorApplication().setMillingCuttingSpeedReturnActivity(
                    B010101Activity.class);
                startActivity(intent);
                break;
            }
            default: {
                result =  super.onOptionsItemSelected(item);
                break;
            }
        }

        return result;
    }

    //----------------------------------------------------------------------
    //	戻るキー押下時の処理
    //----------------------------------------------------------------------
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back() starts the top screen, and the key event still passes on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    //----------------------------------------------------------------------
    //	戻る操作の実装
    //----------------------------------------------------------------------
    private void back() {
        // 常にフライス画面へ戻る
        Intent intent = new Intent(B010101Activity.this, B010100Activity.class);
        // CLEAR_TOP removes the activities above an existing B010100Activity in the task.
        // SINGLE_TOP then hands the intent to that instance instead of creating a new one. Its
        // onResume then clears the shared milling input. This method does not call finish itself.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    //----------------------------------------------------------------------
    //	状態保存
    //----------------------------------------------------------------------
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The framework saves its view state first; saveState adds nothing to the bundle.
        saveState(outState);
    }

    //----------------------------------------------------------------------
    //	状態復元
    //----------------------------------------------------------------------
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        loadState(savedInstanceState);
    }

    //----------------------------------------------------------------------
    //	状態を読み込む
    //----------------------------------------------------------------------
    private void loadState(final Bundle savedInstanceState) {

        // The five navigation listeners each start one sibling screen with a plain intent; none of
        // them leads back to this class.
        mNButton = (ImageButton)findViewById(R.id.n_button);
        mNButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                    B010101Activity.this, B010102Activity.class);
                startActivity(intent);
            }
        });
        mFZButton = (ImageButton)findViewById(R.id.fz_button);
        mFZButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                    B010101Activity.this, B010103Activity.class);
                startActivity(intent);
            }
        });
        mVFButton = (ImageButton)findViewById(R.id.vf_button);
        mVFButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                    B010101Activity.this, B010104Activity.class);
                startActivity(intent);
            }
        });
        mTCButton = (ImageButton)findViewById(R.id.tc_button);
        mTCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                    B010101Activity.this, B010105Activity.class);
                startActivity(intent);
            }
        });
        mPCButton = (ImageButton)findViewById(R.id.pc_button);
        mPCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                    B010101Activity.this, B010106Activity.class);
                startActivity(intent);
            }
        });
        mCalcurateButton = (ImageButton)findViewById(R.id.calcurate_button);
        // Vc is computed only when this button is tapped, not while the user types.
        mCalcurateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 計算
                calc();
            }
        });
        mResetButton = (ImageButton)findViewById(R.id.reset_button);
        mResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 全リセット
                reset();
            }
        });

        // These cached views are used later by onResume, onPause, calc, reset and the keyboard
        // callbacks.
        mVCTextView = (TextView)findViewById(R.id.vc_value_text_view);
        mD1EditText = (EditText)findViewById(R.id.d1_edit_text);
        mNEditText = (EditText)findViewById(R.id.n_edit_text);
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

        // すべてのエディットテキストを登録
        mEditTextList.clear();
        // The list is cleared just before this, so a repeated loadState on the same instance does
        // not register any field twice. The order from D1 to η is the order handed on to the focus
        // chain, after getEnabledEditTextList filters the list.
        mEditTextList.add(mD1EditText);
        mEditTextList.add(mNEditText);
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
        // フォーカスチェーン設定
        setEditTextFocusChain(getEnabledEditTextList(mEditTextList));
    }

    //----------------------------------------------------------------------
    //	状態を保存する
    //----------------------------------------------------------------------
    private void saveState(Bundle outState) {
    }

    //----------------------------------------------------------------------
    //	再開時の処理
    //----------------------------------------------------------------------
    @Override
    protected void onResume() {
        // The Vc text is blanked and all twelve fields are refilled from the shared input. onPause
        // stores only D1 and n, so text typed into the other fields is replaced by what the shared
        // input holds for them.
        super.onResume();

        // 記憶している入力値を反映
        CalculatorApplication.MillingInput mi =
            getCalculatorApplication().getMillingInput();
        mVCTextView.setText("");
        mD1EditText.setText(mi.d1);
        mNEditText.setText(mi.n);
        mFZEditText.setText(mi.fz);
        mVFEditText.setText(mi.vf);
        mZEditText.setText(mi.z);
        mLEditText.setText(mi.l);
        mTCEditText.setText(mi.tc);
        mPCEditText.setText(mi.pc);
        mAPEditText.setText(mi.ap);
        mAEEditText.setText(mi.ae);
        mKCEditText.setText(mi.kc);
        mETAEditText.setText(mi.eta);
    }

    //----------------------------------------------------------------------
    //	ポーズ時の処理
    //----------------------------------------------------------------------
    @Override
    protected void onPause() {
        // vc, d1, nを記憶
        CalculatorApplication.MillingInput mi =
            getCalculatorApplication().getMillingInput();
        // Vc is stored through getCalculatedText, which also receives the previously stored value.
        // D1 and n are stored as raw text, empty strings included.
        mi.vc = getCalculatedText(mVCTextView, mi.vc);
        mi.d1 = mD1EditText.getText().toString();
        mi.n = mNEditText.getText().toString();

        // The values are stored before super.onPause runs.
        super.onPause();
    }

    //----------------------------------------------------------------------
    //	キーボードが表示された時の通知
    //----------------------------------------------------------------------
    @Override
    public void onKeyboardShown() {
        // While the keyboard is shown, no navigation, calculation or reset can start; the up arrow
        // is disabled too.
        mNButton.setEnabled(false);
        mFZButton.setEnabled(false);
        mVFButton.setEnabled(false);
        mTCButton.setEnabled(false);
        mPCButton.setEnabled(false);
        mCalcurateButton.setEnabled(false);
        mResetButton.setEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        if (mCuttingSpeedMenuItem != null) {
            mCuttingSpeedMenuItem.setEnabled(false);
        }
    }

    //----------------------------------------------------------------------
    //	キーボードが隠れた時の通知
    //----------------------------------------------------------------------
    @Override
    public void onKeyboardHidden() {
        // This mirrors onKeyboardShown and turns every control back on.
        mNButton.setEnabled(true);
        mFZButton.setEnabled(true);
        mVFButton.setEnabled(true);
        mTCButton.setEnabled(true);
        mPCButton.setEnabled(true);
        mCalcurateButton.setEnabled(true);
        mResetButton.setEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        if (mCuttingSpeedMenuItem != null) {
            mCuttingSpeedMenuItem.setEnabled(true);
        }
    }

    //----------------------------------------------------------------------
    //	計算
    //----------------------------------------------------------------------
    private void calc() {
        // The last result is cleared first, so only a result of these inputs is shown.
        mVCTextView.setText("");

        // 値の取得
        String d1String = mD1EditText.getText().toString();
        String nString = mNEditText.getText().toString();

        // 最低限D1 and nの入力が必要
        if ((d1String.isEmpty() == true)
                || (nString.isEmpty() == true)) {
            // With d1 or n empty nothing is computed, and no Vc result shows.
            return;
        }

        // Any exception from conversion or calculation is swallowed, and no Vc result shows.
        try {
            // 数値に変換
            double d1 = NumberUtils.convertStringToDouble(d1String);
            // Both strings are converted before any unit-specific formula runs.
            double n = NumberUtils.convertStringToDouble(nString);

            // 計算式
            // Vc = Π*n*Φ

            double vc = 0.0f;
            // The unit mode is read on every calculation, so a changed setting applies on the next
            // tap. Any mode other than Meter uses the inch formula.
            if (ApplicationSetting.getUnitMode(this)
                == ApplicationSetting.UnitMode.Meter) {
                vc = calcMeter(d1, n);
            } else {
                vc = calcInch(d1, n);
            }

            // 小数点４桁目を四捨五入
            // 不正な演算結果は表示しない
            if (Double.isNaN(vc) == false) {
                // NaN or infinite results leave the Vc text empty. The pattern #.###
                // allows up to three decimals and drops trailing zeros, so 31.400 goes through it
                // as 31.4.
                if (Double.isInfinite(vc) == false) {
                    // Example in Meter mode: D1 = 10 and n = 1000 give 31.4 from calcMeter, which
                    // shows as "31.4".
                    DecimalFormat df = new DecimalFormat("#.###");
                    mVCTextView.setText(NumberUtils.formatNumberToformatString(
                        vc, df));
                }
            }
        } catch (Exception e) {
        }
    }

    //----------------------------------------------------------------------
    //	Vc計算（メートル）
    //----------------------------------------------------------------------
    private double calcMeter(final double d1, final double n) {
        // The code computes 3.14 × n × D1 / 1000, then scales the value by 1000 before
        // MathUtils.roundf and divides by 1000 after. The cast to float keeps about seven
        // significant digits. Example: D1 = 10 and n = 1000 give 3.14 × 1000 × 10 / 1000 = 31.4,
        // so 31400 goes into roundf.
        final double vc = MathUtils.roundf(
            (float)((3.14 * n * d1 / 1000.0f) * 1000.0)) / 1000.0f;
        return vc;
    }
    //----------------------------------------------------------------------
    //	Vc計算（インチ）
    //----------------------------------------------------------------------
    private double calcInch(final double d1, final double n) {
        // This is the same as calcMeter except that it divides by 12 instead of 1000. Example: D1
        // = 2 and n = 600 give 3.14 × 600 × 2 / 12 = 314.0, so 314000 goes into roundf.
        final double vc = MathUtils.roundf(
            (float)((3.14 * n * d1 / 12.0f) * 1000.0)) / 1000.0f;
        return vc;
    }

    //----------------------------------------------------------------------
    //	リセット処理
    //----------------------------------------------------------------------
    private void reset() {

        // Nothing is cleared until the user confirms. The shared milling input is not changed
        // here, so the next onPause stores whatever D1 and n then contain.
        new AlertDialog.Builder(this)
            .setTitle(R.string.title_reset_confirm)
            .setMessage(R.string.message_reset_confirm)
            .setPositiveButton(R.string.yes_reset_confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                        DialogInterface dialog, int which) {

                        // On "yes", the Vc text is blanked and the fields that
                        // getEnabledEditTextList returns are cleared.
                        mVCTextView.setText("");
                        clearEditText(getEnabledEditTextList(mEditTextList));
                }
            })
            .setNegativeButton(R.string.no_reset_confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                // 何もしない
            }
        })
        .show();
    }
}
