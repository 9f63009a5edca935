/*
 * Shows the milling top screen, whose six image buttons each open one milling calculator screen.
 * It also sets unit-dependent hints on three input fields. The buttons are wired in loadState,
 * which runs from onCreate on a fresh start or from onRestoreInstanceState after recreation, so
 * each instance wires them once. On every resume it clears the milling input shared through the
 * application object. Because of this, the calculator screens start from empty values whenever
 * this screen comes back to the front.
 */
package com.renlevio.calculatorapplication.b0101;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.renlevio.calculatorapplication.R;
import com.renlevio.calculatorapplication.common.ApplicationSetting;
import com.renlevio.calculatorapplication.common.BaseActivity;
import com.renlevio.calculatorapplication.common.DecimalEditText;
import com.renlevio.calculatorapplication.common.KeyboardDetectFrameLayout;

/**
 * フライス画面
 */
public class B010100Activity extends BaseActivity
    implements KeyboardDetectFrameLayout.KeyboardListener {

    /**
     * Each of these buttons is looked up and given its click listener in loadState, not in
     * onCreate.
     */
    private ImageButton mVCButton = null;
    private ImageButton mNButton = null;
    private ImageButton mFZButton = null;
    private ImageButton mVFButton = null;
    private ImageButton mTCButton = null;
    private ImageButton mPCButton = null;

    //----------------------------------------------------------------------
    //	画面初期化
    //----------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ベースクラスのonCreate
        super.onCreate(savedInstanceState);
        // レイアウト
        setContentView(R.layout.activity_b010100);

        // This shows the up arrow; a tap on it arrives in onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setLogo(R.drawable.icon);

        // The unit mode is read only here, so a changed setting shows in the hints only when the
        // screen is created again. Only the Meter and Inch branches change the hints; any other
        // mode keeps the hints from the layout.
        ApplicationSetting.UnitMode unitMode =
            ApplicationSetting.getUnitMode(this);
        if (unitMode == ApplicationSetting.UnitMode.Meter) {
            ((DecimalEditText)findViewById(R.id.vc_edit_text)).setHint(
                R.string.hint_cutting_speed);
            ((DecimalEditText)findViewById(R.id.fz_edit_text)).setHint(
                R.string.hint_feed_per_tooth);
            ((DecimalEditText)findViewById(R.id.vf_edit_text)).setHint(
                R.string.hint_table_feed);
        } else if (unitMode == ApplicationSetting.UnitMode.Inch) {
            ((DecimalEditText)findViewById(R.id.vc_edit_text)).setHint(
                R.string.hint_cutting_speed_inch);
            ((DecimalEditText)findViewById(R.id.fz_edit_text)).setHint(
                R.string.hint_feed_per_tooth_inch);
            ((DecimalEditText)findViewById(R.id.vf_edit_text)).setHint(
                R.string.hint_table_feed_inch);
        }

        // This activity receives the keyboard show and hide callbacks, but both are left empty
        // here.
        KeyboardDetectFrameLayout layout =
            (KeyboardDetectFrameLayout)findViewById(R.id.root);
        layout.setKeyboardListener(this);

        // After a recreation, onRestoreInstanceState calls loadState instead, so the listeners are
        // not attached twice.
        if (savedInstanceState == null) {
            // onRestoreInstanceStateは呼ばれないのでここから読み込む
            loadState(null);
        }

    }

    //----------------------------------------------------------------------
    //	ActionBarのメニューボタン押下時の処理
    //----------------------------------------------------------------------
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;

        // The up arrow closes the screen and the item counts as handled, with a result of true;
        // every other item goes to the base class.
        switch (item.getItemId()) {
            case android.R.id.home: {
                back();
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
        // The back key finishes the screen here, and the key event still passes on to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    //----------------------------------------------------------------------
    //	戻る操作の実装
    //----------------------------------------------------------------------
    private void back() {
        // Closing the screen returns to whatever activity lies below it in the back stack.
        finish();
    }

    //----------------------------------------------------------------------
    //	状態保存
    //----------------------------------------------------------------------
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The framework saves its own view state first; saveState adds nothing to the bundle.
        super.onSaveInstanceState(outState);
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

        // ボタン初期化
        mVCButton = (ImageButton)findViewById(R.id.vc_button);
        // Each listener starts its screen with a plain intent and no extras. B010101Activity reads
        // its starting values from the shared milling input in its own onResume.
        mVCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(B010100Activity.this, B010101Activity.class);
                startActivity(intent);
            }
        });
        mNButton = (ImageButton)findViewById(R.id.n_button);
        mNButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(B010100Activity.this, B010102Activity.class);
                startActivity(intent);
            }
        });
        mFZButton = (ImageButton)findViewById(R.id.fz_button);
        mFZButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(B010100Activity.this, B010103Activity.class);
                startActivity(intent);
            }
        });
        mVFButton = (ImageButton)findViewById(R.id.vf_button);
        mVFButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(B010100Activity.this, B010104Activity.class);
                startActivity(intent);
            }
        });
        mTCButton = (ImageButton)findViewById(R.id.tc_button);
        mTCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(B010100Activity.this, B010105Activity.class);
                startActivity(intent);
            }
        });
        mPCButton = (ImageButton)findViewById(R.id.pc_button);
        mPCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(B010100Activity.this, B010106Activity.class);
                startActivity(intent);
            }
        });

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
        // This runs on every resume, including when B010101Activity brings this instance back with
        // CLEAR_TOP and SINGLE_TOP. As a result, all values kept in the shared milling input are
        // dropped each time this screen returns to the front.
        super.onResume();

        // 入力欄クリア
        getCalculatorApplication().getMillingInput().clear();
    }

    //----------------------------------------------------------------------
    //	キーボードが表示された時の通知
    //----------------------------------------------------------------------
    @Override
    public void onKeyboardShown() {
    }

    //----------------------------------------------------------------------
    //	キーボードが隠れた時の通知
    //----------------------------------------------------------------------
    @Override
    public void onKeyboardHidden() {
    }
}
