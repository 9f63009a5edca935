/*
 * Milling calculation screen that derives fz from the vf, z and n fields as vf / (z × n), kept to
 * at most three decimals. Field values are shared with the sibling calculation screens through the
 * application's MillingInput: onResume fills all twelve input fields from it, and onPause writes
 * back fz, vf, z and n. loadState binds every view field and button listener, so it must run
 * before onResume; it is called from onCreate on a fresh start and from onRestoreInstanceState on
 * re-creation. While the soft keyboard is visible, the keyboard callbacks disable every navigation
 * and action control, and they re-enable the same set when it hides.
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
import android.view.View.OnClickListener;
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
 * 工具送り計算の画面クラスです。
 */
public class B010103Activity extends BaseActivity implements KeyboardDetectFrameLayout.KeyboardListener
{
	/**
	 * The five navigation buttons plus calculate and reset; all seven are bound in loadState and
	 * are switched on and off together by the keyboard callbacks.
	 */
	private ImageButton mVFButton = null;
	private ImageButton mNButton = null;
	private ImageButton mVCButton = null;
	private ImageButton mTCButton = null;
	private ImageButton mPCButton = null;
	private ImageButton mCalcurateButton = null;
	private ImageButton mResetButton = null;
	
	/**
	 * Result display for fz; calc writes it, while onResume and the reset confirmation blank it.
	 */
	private TextView mFZTextView = null;
	/**
	 * Of these twelve inputs only vf, z and n feed calc, and only those three are written back to
	 * MillingInput in onPause.
	 */
	private EditText mVFEditText = null;
	private EditText mZEditText = null;
	private EditText mNEditText = null;
	private EditText mVCEditText = null;
	private EditText mD1EditText = null;
	private EditText mLEditText = null;
	private EditText mTCEditText = null;
	private EditText mPCEditText = null;
	private EditText mAPEditText = null;
	private EditText mAEEditText = null;
	private EditText mKCEditText = null;
	private EditText mETAEditText = null;

	/**
	 * Kept from onCreateOptionsMenu so the keyboard callbacks can toggle it; it stays null until
	 * the menu exists, which is why those callbacks check for null.
	 */
	private MenuItem mCuttingSpeedMenuItem = null;

	/**
	 * The twelve inputs in a fixed order, used for the focus chain and for clearing on reset.
	 */
	private ArrayList<EditText> mEditTextList = new ArrayList<EditText>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b010103);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    getSupportActionBar().setLogo(R.drawable.small_milling);
		
		// キーボードの表示/非表示を監視する
		KeyboardDetectFrameLayout layout = (KeyboardDetectFrameLayout)findViewById(R.id.root);
		// The activity itself receives keyboard shown and hidden events, and those handlers use
		// the buttons that loadState binds.
		layout.setKeyboardListener(this);
		
		// On a fresh start the views are bound here; on re-creation onRestoreInstanceState binds
		// them instead, so in both paths loadState runs before onResume.
		if(savedInstanceState == null) {
			loadState(null);
		}
		
		// 単位設定に応じて画面表示を切り替えます。
		ApplicationSetting.UnitMode unitMode = ApplicationSetting.getUnitMode(this);
		// Only the fz unit label and the input hints follow the unit mode; values already entered
		// are not converted. Any other mode keeps the layout's defaults.
		if(unitMode == ApplicationSetting.UnitMode.Meter) {
			// メートル
			((TextView)findViewById(R.id.fz_unit_text_view)).setText(R.string.text_top_bar_fz_unit_text_view);
			((DecimalEditText)findViewById(R.id.vc_edit_text)).setHint(R.string.hint_cutting_speed);
			((DecimalEditText)findViewById(R.id.d1_edit_text)).setHint(R.string.hint_cutter_diameter);
			((DecimalEditText)findViewById(R.id.vf_edit_text)).setHint(R.string.hint_table_feed);
			((DecimalEditText)findViewById(R.id.l_edit_text)).setHint(R.string.hint_total_table_feed_length);
			((DecimalEditText)findViewById(R.id.ap_edit_text)).setHint(R.string.hint_depth_of_cut);
			((DecimalEditText)findViewById(R.id.ae_edit_text)).setHint(R.string.hint_cutting_width);
		} else if(unitMode == ApplicationSetting.UnitMode.Inch) {
			// インチ
			((TextView)findViewById(R.id.fz_unit_text_view)).setText(R.string.text_top_bar_fz_unit_text_view_inch);
			((DecimalEditText)findViewById(R.id.vc_edit_text)).setHint(R.string.hint_cutting_speed_inch);
			((DecimalEditText)findViewById(R.id.d1_edit_text)).setHint(R.string.hint_cutter_diameter_inch);
			((DecimalEditText)findViewById(R.id.vf_edit_text)).setHint(R.string.hint_table_feed_inch);
			((DecimalEditText)findViewById(R.id.l_edit_text)).setHint(R.string.hint_total_table_feed_length_inch);
			((DecimalEditText)findViewById(R.id.ap_edit_text)).setHint(R.string.hint_depth_of_cut_inch);
			((DecimalEditText)findViewById(R.id.ae_edit_text)).setHint(R.string.hint_cutting_width_inch);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_b010103, menu);
		mCuttingSpeedMenuItem = menu.findItem(R.id.cutting_speed);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			back();
			break;
		case R.id.cutting_speed:
{
			// 切削速度／切削速度推奨表画面に遷移します。
			Intent i = new Intent(B010103Activity.this, B010201Activity.class);
			// This class is recorded in the application as the cutting-speed return activity
			// before that screen is started.
			getCalculatorApplication().setMillingCuttingSpeedReturnActivity(B010103Activity.class);
			startActivity(i);
}
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 端末の「戻る」ボタンを押したとき
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// 加工種別選択画面に戻ります。
			back();
		}
		// The back key still goes on to the superclass after back() has started the selection
		// screen.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 加工種別選択画面に戻ります。
	 */
	private void back() {
		// 加工種別選択画面に戻ります。
		Intent i = new Intent(this, B010100Activity.class);
		// CLEAR_TOP together with SINGLE_TOP finishes any activities above an existing selection
		// screen and hands it this intent rather than creating a new instance.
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
	 * 画面の状態を復元します。
	 * @param savedInstanceState
	 */
	private void loadState(Bundle savedInstanceState) {
		
		// Each navigation button starts its screen with an intent that carries no extras; shared
		// values move through MillingInput in onPause and onResume instead.
		mVFButton = ((ImageButton)findViewById(R.id.vf_button));
		mVFButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 画面遷移（V→f計算画面）します。
				Intent intent = new Intent(B010103Activity.this, B010104Activity.class);
				startActivity(intent);
			}
		});
		mNButton = ((ImageButton)findViewById(R.id.n_button));
		mNButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 画面遷移（n計算画面）します。
				Intent intent = new Intent(B010103Activity.this, B010102Activity.class);
				startActivity(intent);
			}
		});
		mVCButton = ((ImageButton)findViewById(R.id.vc_button));
		mVCButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 画面遷移（Vc計算画面）します。
				Intent intent = new Intent(B010103Activity.this, B010101Activity.class);
				startActivity(intent);
			}
		});
		mTCButton = ((ImageButton)findViewById(R.id.tc_button));
		mTCButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 画面遷移（Tc計算画面）します。
				Intent intent = new Intent(B010103Activity.this, B010105Activity.class);
				startActivity(intent);
			}
		});
		mPCButton = ((ImageButton)findViewById(R.id.pc_button));
		mPCButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 画面遷移（Pc計算画面）します。
				Intent intent = new Intent(B010103Activity.this, B010106Activity.class);
				startActivity(intent);
			}
		});
		
		mCalcurateButton = ((ImageButton)findViewById(R.id.calcurate_button));
		mCalcurateButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 計算実行
				calc();
			}
		});
		mResetButton = ((ImageButton)findViewById(R.id.reset_button));
		mResetButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// リセット
				reset();
			}
		});
		
		mFZTextView = (TextView)findViewById(R.id.fz_value_text_view);
		mVFEditText = (EditText)findViewById(R.id.vf_edit_text);
		mZEditText = (EditText)findViewById(R.id.z_edit_text);
		mNEditText = (EditText)findViewById(R.id.n_edit_text);
		mVCEditText = (EditText)findViewById(R.id.vc_edit_text);
		mD1EditText = (EditText)findViewById(R.id.d1_edit_text);
		mLEditText = (EditText)findViewById(R.id.l_edit_text);
		mTCEditText = (EditText)findViewById(R.id.tc_edit_text);
		mPCEditText = (EditText)findViewById(R.id.pc_edit_text);
		mAPEditText = (EditText)findViewById(R.id.ap_edit_text);
		mAEEditText = (EditText)findViewById(R.id.ae_edit_text);
		mKCEditText = (EditText)findViewById(R.id.kc_edit_text);
		mETAEditText = (EditText)findViewById(R.id.eta_edit_text);
		
		// Clearing first keeps the list free of duplicates if loadState runs again; the order of
		// insertion is the order handed to getEnabledEditTextList for the focus chain.
		mEditTextList.clear();
		mEditTextList.add(mVFEditText);
		mEditTextList.add(mZEditText);
		mEditTextList.add(mNEditText);
		mEditTextList.add(mVCEditText);
		mEditTextList.add(mD1EditText);
		mEditTextList.add(mLEditText);
		mEditTextList.add(mTCEditText);
		mEditTextList.add(mPCEditText);
		mEditTextList.add(mAPEditText);
		mEditTextList.add(mAEEditText);
		mEditTextList.add(mKCEditText);
		mEditTextList.add(mETAEditText);
		setEditTextFocusChain(getEnabledEditTextList(mEditTextList));
	}

	/**
	 * 画面の状態を保存します。
	 * @param outState
	 */
	private void saveState(Bundle outState) {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// 引継ぎデータを反映します。
		CalculatorApplication.MillingInput mi = getCalculatorApplication().getMillingInput();
		
		// fz is blanked on every resume, so a result appears only after calc runs again, while the
		// inputs are refilled from MillingInput.
		mFZTextView.setText("");
		mVFEditText.setText(mi.vf);
		mZEditText.setText(mi.z);
		mNEditText.setText(mi.n);
		mVCEditText.setText(mi.vc);
		mD1EditText.setText(mi.d1);
		mLEditText.setText(mi.l);
		mTCEditText.setText(mi.tc);
		mPCEditText.setText(mi.pc);
		mAPEditText.setText(mi.ap);
		mAEEditText.setText(mi.ae);
		mKCEditText.setText(mi.kc);
		mETAEditText.setText(mi.eta);
	}

	@Override
	protected void onPause() {

		// 引継ぎデータを設定します。
		CalculatorApplication.MillingInput mi = getCalculatorApplication().getMillingInput();
		
		// The previous mi.fz is passed to getCalculatedText together with the display. The nine
		// inputs after n are not written back here, so edits to them are not stored in
		// MillingInput by this screen.
		mi.fz = getCalculatedText(mFZTextView, mi.fz);
		mi.vf = mVFEditText.getText().toString();
		mi.z = mZEditText.getText().toString();
		mi.n = mNEditText.getText().toString();
		
		super.onPause();
	}

	/* (非 Javadoc)
	 * @see com.renlevio.calculatorapplication.common.KeyboardDetectFrameLayout.KeyboardListener#onKeyboardShown()
	 */
	@Override
	public void onKeyboardShown() {
		// 画面遷移ボタン無効化
		mVFButton.setEnabled(false);
		// Seven buttons, the home button and the cutting-speed item are disabled as one set, and
		// onKeyboardHidden re-enables exactly this set.
		mNButton.setEnabled(false);
		mVCButton.setEnabled(false);
		mTCButton.setEnabled(false);
		mPCButton.setEnabled(false);
		mCalcurateButton.setEnabled(false);
		mResetButton.setEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		if(mCuttingSpeedMenuItem != null) {
			mCuttingSpeedMenuItem.setEnabled(false);
		}
	}

	/* (非 Javadoc)
	 * @see com.renlevio.calculatorapplication.common.KeyboardDetectFrameLayout.KeyboardListener#onKeyboardHidden()
	 */
	@Override
	public void onKeyboardHidden() {
		// 画面遷移ボタン有効化
		mVFButton.setEnabled(true);
		mNButton.setEnabled(true);
		mVCButton.setEnabled(true);
		mTCButton.setEnabled(true);
		mPCButton.setEnabled(true);
		mCalcurateButton.setEnabled(true);
		mResetButton.setEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		if(mCuttingSpeedMenuItem != null) {
			mCuttingSpeedMenuItem.setEnabled(true);
		}
	}
	
	/**
	 * 計算を実行します。
	 */
	private void calc() {
		// The last result is cleared first, so only a result of these inputs is shown.
		mFZTextView.setText("");
		// The inputs are read as raw strings so that the emptiness check runs before any parsing.
		String vfString = mVFEditText.getText().toString();
		String zString = mZEditText.getText().toString();
		String nString = mNEditText.getText().toString();
		
		// All three inputs are required. If any one is empty, nothing is parsed and the fz display
		// stays empty.
		if(vfString.isEmpty() || zString.isEmpty() || nString.isEmpty()) {
			// 入力が無いときは計算しません。
			return;
		}
		
		try {
			float vf = NumberUtils.convertStringToFloat(vfString);
			float z = NumberUtils.convertStringToFloat(zString);
			float n = NumberUtils.convertStringToFloat(nString);
			
			// Scaling by 1000 around roundf and dividing back keeps three decimal places, matching
			// the #.### pattern. Example: vf 500, z 4, n 1000 gives 500 / 4000 = 0.125, scaled to
			// 125 and back to 0.125, so fz shows 0.125.
			float fz = MathUtils.roundf(vf / (z * n) * 1000) / 1000;

			// A z or n of zero makes the quotient infinite or NaN. Such a result is not shown.
			if(Float.isNaN(fz) || Float.isInfinite(fz)) {
				// 不正な値の場合
			} else {
				// 表示形式の指定
				DecimalFormat df = new DecimalFormat("#.###");
				// The pattern has only optional digits, so it allows at most three decimals and
				// adds no padding zeros.
				mFZTextView.setText(NumberUtils.formatNumberToformatString(fz, df));
			}
		
		} catch (Exception e) {
			// A value that cannot be parsed ends the calculation quietly and also leaves the fz
			// display empty.
			return;
		}
		
		
	}
	/**
	 * 初期化します。
	 */
	private void reset() {
		// The dialog asks for confirmation first. Only the positive button blanks fz and clears
		// the inputs, and the negative button leaves everything unchanged. Cleared vf, z and n
		// reach MillingInput only at the next onPause.
		new AlertDialog.Builder(this)
		.setTitle(R.string.title_reset_confirm)
		.setMessage(R.string.message_reset_confirm)
		.setPositiveButton(R.string.yes_reset_confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// OK ボタンがクリックされた時のコード
				mFZTextView.setText("");
				clearEditText(getEnabledEditTextList(mEditTextList));
			}
		}).setNegativeButton(R.string.no_reset_confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// No ボタンがクリックされた時のコード
			}
		}).show();
	}
	
}
