/*
 * Computes cutting speed vc from spindle speed n and drill diameter d1, and shows it in a text
 * view in metric or inch form according to ApplicationSetting's unit mode. Inputs live in the
 * application-wide DrillingInput: onResume fills all eight edit texts from it, and onPause writes
 * back vc, d1 and n. loadState binds the navigation, calculate and reset buttons, collects the
 * edit texts and builds their focus chain. It runs from onCreate on a fresh start, or from
 * onRestoreInstanceState otherwise, and in both cases before onResume reads those fields. While
 * the soft keyboard is open, every button and the action bar home button are disabled.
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

import java.text.DecimalFormat;
import java.util.ArrayList;

public class B030101Activity extends BaseActivity  implements KeyboardDetectFrameLayout.KeyboardListener {

	/** ボタン等のUI部品 */
	private ImageButton mNButton = null;
	private ImageButton mVFButton = null;
	private ImageButton mFButton = null;
	private ImageButton mTCButton = null;
	private ImageButton mCalcurateButton = null;
	private ImageButton mResetButton = null;

	/** 編集欄等のUI部品 */
	private TextView mVCTextView = null;
	/**
	 * Of these fields, only n and d1 feed calc; all eight are filled from DrillingInput in
	 * onResume and registered in mEditTextList.
	 */
	private EditText mD1EditText = null;
	private EditText mNEditText = null;
	private EditText mVFEditText = null;
	private EditText mFEditText = null;
	private EditText mTCEditText = null;
	private EditText mLDEditText = null;
	private EditText mIEditText = null;
	private EditText mFREditText = null;

	/** EditTextのリスト(フォーカスの設定に使用) */
	private ArrayList<EditText> mEditTextList = new ArrayList<EditText>();

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Viewを配置
		setContentView(R.layout.activity_b030101);

		// アクションバーに戻るボタンを追加
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// アクションバーにアイコンを設定
		getSupportActionBar().setLogo(R.drawable.small_drilling);

		// ソフトキーボードの開閉を検知する為のリスナーを設定
		KeyboardDetectFrameLayout layout = (KeyboardDetectFrameLayout)findViewById(R.id.root);
		// This registration is what makes the layout call onKeyboardShown and onKeyboardHidden
		// below.
		layout.setKeyboardListener(this);

		// インスタンスの状態を読み込む。
		if (savedInstanceState == null) {
			// savedInstanceStateはnullなので初期化処理を行なう
			loadState(null);
		}
		
		// 単位モードに応じてUIを設定
		ApplicationSetting.UnitMode mode = ApplicationSetting.getUnitMode(this);
		// Only Meter and Inch change the unit label and hints; fr is given the same
		// feed-per-revolution hint as f.
		if ( mode == ApplicationSetting.UnitMode.Meter ) {
			((TextView)findViewById(R.id.vc_unit_text_view)).setText(R.string.text_top_bar_vc_unit_text_view);
			((DecimalEditText)findViewById(R.id.d1_edit_text)).setHint(R.string.hint_drill_diameter);
			((DecimalEditText)findViewById(R.id.vf_edit_text)).setHint(R.string.hint_feed_Speed_of_the_main_spindle);
			((DecimalEditText)findViewById(R.id.f_edit_text)).setHint(R.string.hint_feed_per_revolution);
			((DecimalEditText)findViewById(R.id.ld_edit_text)).setHint(R.string.hint_hole_depth);
			((DecimalEditText)findViewById(R.id.fr_edit_text)).setHint(R.string.hint_feed_per_revolution);
		
		} else if ( mode == ApplicationSetting.UnitMode.Inch ) {
			((TextView)findViewById(R.id.vc_unit_text_view)).setText(R.string.text_top_bar_vc_unit_text_view_inch);
			((DecimalEditText)findViewById(R.id.d1_edit_text)).setHint(R.string.hint_drill_diameter_inch);
			((DecimalEditText)findViewById(R.id.vf_edit_text)).setHint(R.string.hint_feed_Speed_of_the_main_spindle_inch);
			((DecimalEditText)findViewById(R.id.f_edit_text)).setHint(R.string.hint_feed_per_revolution_inch);			
			((DecimalEditText)findViewById(R.id.ld_edit_text)).setHint(R.string.hint_hole_depth_inch);
			((DecimalEditText)findViewById(R.id.fr_edit_text)).setHint(R.string.hint_feed_per_revolution_inch);
		}
	}

	// メニューを配置
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean ret;
		// Adds no items of its own and returns the superclass result.
		ret = super.onCreateOptionsMenu(menu);
		return ret;
	}

	// メニューが選択された時に読びだされる。
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		// Home goes through back(), which returns to the menu screen instead of simply finishing
		// this one.
		switch ( item.getItemId() ) {
		case android.R.id.home:
			// 戻るボタンの挙動。
			back();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	// ハードウェアキーが押された時に読び出される。
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// back() starts the menu screen, and the key event is then still passed to the default
		// handling, whose result is returned.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// 「戻る」キーが押された時の動作。
			back();
		}
		return super.onKeyDown(keyCode, event);
	};

	// 戻る動作。B030100Activityの画面に戻る。
	private void back() {
		// CLEAR_TOP with SINGLE_TOP removes activities above an existing B030100Activity and
		// reuses that instance, whose onResume then clears DrillingInput.
		Intent intent = new Intent(this, B030100Activity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	// Activityの状態を保存(復元)する場合に以下のコードを実装すること。
	// アクティビティの状態を保存する。
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// インスタンスの状態を保存するコード
		saveState(savedInstanceState);
	}

	// アクティビティの状態を復元する。
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// A restored activity skips the loadState call in onCreate, so views and listeners are
		// bound here, before onResume uses them.
		super.onRestoreInstanceState(savedInstanceState);

		// インスタンスの状態を読み込むコード
		loadState(savedInstanceState);
	}

	// Activityの状態を読み込むメソッド。
	// ※必ずしも上記のonSaveInstanceState,onRestoreInstanceState
	//   から呼び出される訳ではないことに注意。
	private void loadState(Bundle savedInstanceState) {

		// ボタンにリスナ設定。
		mNButton = (ImageButton)findViewById(R.id.n_button);
		// There is no vc navigation button on this screen, since it is the vc screen; the other
		// four open their screens on top of this one.
		mNButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 「n」計算画面へ遷移。
				Intent intent = new Intent(B030101Activity.this, B030102Activity.class);
				startActivity(intent);
			}
		});
		mVFButton = (ImageButton)findViewById(R.id.vf_button);
		mVFButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 「vf」計算画面へ遷移。
				Intent intent = new Intent(B030101Activity.this, B030103Activity.class);
				startActivity(intent);
			}
		});
		mFButton = (ImageButton)findViewById(R.id.f_button);
		mFButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 「f」計算画面へ遷移。
				Intent intent = new Intent(B030101Activity.this, B030104Activity.class);
				startActivity(intent);
			}
		});
		mTCButton = (ImageButton)findViewById(R.id.tc_button);
		mTCButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 「tc」計算画面へ遷移。
				Intent intent = new Intent(B030101Activity.this, B030105Activity.class);
				startActivity(intent);
			}
		});
		mCalcurateButton = (ImageButton)findViewById(R.id.calcurate_button);
		// The calculate button runs calc, which reads the current n and d1 text.
		mCalcurateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 「切削速度」を計算。
				calc();
			}
		});
		mResetButton = (ImageButton)findViewById(R.id.reset_button);
		// Reset only asks for confirmation; the fields are cleared in the dialog's positive
		// handler.
		mResetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// リセットを実行。
				reset();
			}
		});

		// 編集欄のTextViewを取得。
		mVCTextView = (TextView)findViewById(R.id.vc_value_text_view);
		mD1EditText = (EditText)findViewById(R.id.d1_edit_text);
		mNEditText = (EditText)findViewById(R.id.n_edit_text);
		mVFEditText = (EditText)findViewById(R.id.vf_edit_text);
		mFEditText = (EditText)findViewById(R.id.f_edit_text);
		mTCEditText = (EditText)findViewById(R.id.tc_edit_text);
		mLDEditText = (EditText)findViewById(R.id.ld_edit_text);
		mIEditText = (EditText)findViewById(R.id.i_edit_text);
		mFREditText = (EditText)findViewById(R.id.fr_edit_text);

		// EditTextのリストにEditTextを登録。
		mEditTextList.clear();
		mEditTextList.add(mD1EditText);
		mEditTextList.add(mNEditText);
		mEditTextList.add(mVFEditText);
		mEditTextList.add(mFEditText);
		mEditTextList.add(mTCEditText);
		mEditTextList.add(mLDEditText);
		mEditTextList.add(mIEditText);
		mEditTextList.add(mFREditText);

		// EditTextのフォーカス設定。
		setEditTextFocusChain(getEnabledEditTextList(mEditTextList));
	}

	// Activityの状態を保存するメソッド。
	// ※必ずしも上記のonSaveInstanceState,onRestoreInstanceState
	//   から呼び出される訳ではないことに注意。
	private void saveState(Bundle savedInstanceState) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// 切削条件エリアの入力状態を読込
		CalculatorApplication.DrillingInput di = getCalculatorApplication().getDrillingInput();
		mVCTextView.setText("");
		mD1EditText.setText(di.d1);
		mNEditText.setText(di.n);
		mVFEditText.setText(di.vf);
		mFEditText.setText(di.f);
		mTCEditText.setText(di.tc);
		mLDEditText.setText(di.ld);
		mIEditText.setText(di.i);
		mFREditText.setText(di.fr);
	}
	
	@Override
	protected void onPause() {
		// 現画面で入力された切削条件エリアの入力状態を保存
		CalculatorApplication.DrillingInput di = getCalculatorApplication().getDrillingInput();
		// Only vc, d1 and n are written back; vc goes through getCalculatedText with the stored vc
		// as its second argument.
		di.vc = getCalculatedText(mVCTextView, di.vc);
		di.d1 = mD1EditText.getText().toString();
		di.n = mNEditText.getText().toString();
		// The fields are read before super.onPause, while the views still hold the user's text.
		super.onPause();
	}

	@Override
	public void onKeyboardShown() {
		// With the keyboard open, navigation, calculate, reset and the home button cannot be
		// tapped.
		mNButton.setEnabled(false);
		mVFButton.setEnabled(false);
		mFButton.setEnabled(false);
		mTCButton.setEnabled(false);
		mCalcurateButton.setEnabled(false);
		mResetButton.setEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
	}

	@Override
	public void onKeyboardHidden() {
		// Everything disabled in onKeyboardShown is enabled again once the keyboard closes.
		mNButton.setEnabled(true);
		mVFButton.setEnabled(true);
		mFButton.setEnabled(true);
		mTCButton.setEnabled(true);
		mCalcurateButton.setEnabled(true);
		mResetButton.setEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
	}

	// 「切削速度」の計算を実行
	private void calc() {
		// The last result is cleared first, so only a result of these inputs is shown.
		mVCTextView.setText("");

		// 回転数、ドリル径がブランクだったら処理しない
		String nStr = mNEditText.getText().toString();
		String d1Str = mD1EditText.getText().toString();
		// A blank n or d1 leaves the vc text empty.
		if ( nStr.isEmpty() || d1Str.isEmpty() ) {
			return;
		}

		// Any exception from conversion or formatting is swallowed, and the vc text then stays
		// empty.
		try {
			// 表示文字列を数値に変換する。
			float n = NumberUtils.convertStringToFloat(nStr);
			// A conversion failure inside NumberUtils is caught below and leaves the result blank.
			float d1 = NumberUtils.convertStringToFloat(d1Str);
	
			// 切削速度を計算
			float vc;
			ApplicationSetting.UnitMode mode = ApplicationSetting.getUnitMode(this);
			// Meter uses a divisor of 1000; any other mode, not only Inch, falls to the inch
			// formula.
			if ( mode == ApplicationSetting.UnitMode.Meter ) {
				vc = calcMeter(n, d1);
			} else {  // Inch
				vc = calcInch(n, d1);
			}
			// The pattern allows up to three fraction digits and drops trailing zeros.
			DecimalFormat df = new DecimalFormat("#.###"); // 表示フォーマットを指定
	
			// 表示文字列を取得。
			mVCTextView.setText(NumberUtils.formatNumberToformatString(vc, df));
		
		} catch (Exception e) {
			; // 数値変換に失敗した場合は処理しない
		}
	}

	/**
	 * Example: n=1000, d1=10 gives 3.14×1000×10/1000 = 31.4; this is scaled by 1000 to 31400 for
	 * MathUtils.roundf, and the result is divided by 1000.
	 */
	private float calcMeter(float n, float d1) {
		// （πxnxd1）／1000　を計算
		float vc = MathUtils.roundf((float)(3.14 * n * d1 / 1000. * 1000.)) / 1000.f;
		return vc;
	}

	/**
	 * Example: n=1000, d1=0.5 gives 3.14×1000×0.5/12 ≈ 130.8333; 130833.33 is passed to
	 * MathUtils.roundf, and the result is divided by 1000.
	 */
	private float calcInch(float n, float d1) {
		// （πxnxd1）／12　を計算
		float vc = MathUtils.roundf((float)(3.14 * n * d1 / 12. * 1000.)) / 1000.f;
		return vc;
	}

	// リセットの実行を確認する。
	private void reset() {
		// Yes blanks the result and the enabled edit texts, and DrillingInput gets the blank d1
		// and n at the next onPause; No does nothing.
		new AlertDialog.Builder(this)
		.setTitle(R.string.title_reset_confirm)
		.setMessage(R.string.message_reset_confirm)
		.setPositiveButton(R.string.yes_reset_confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// はい
				mVCTextView.setText("");
				clearEditText(getEnabledEditTextList(mEditTextList));
			}
		})
		.setNegativeButton(R.string.no_reset_confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// いいえ
			}
		})
		.show();
	}
}
