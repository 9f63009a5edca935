/*
 * Milling calculation screen that takes vcp or vcq, ap, d and angle as text and shows a rounded
 * integer n, using one of two formulas picked by the P and Q radio buttons and the unit mode from
 * ApplicationSetting. Field values live in the application's shared MillingInput: onResume copies
 * them into the EditTexts and onPause writes them back, so they survive moving to the linked
 * screens and returning. loadState binds views and listeners and must run before onResume touches
 * the fields. While the soft keyboard is shown, the buttons, home and picture menu item are
 * disabled, and back() returns to a screen chosen by the application or to B010100Activity.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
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

import java.util.ArrayList;

/**
 * Implements KeyboardListener so the KeyboardDetectFrameLayout registered in onCreate can call
 * onKeyboardShown and onKeyboardHidden.
 */
public class B010203Activity extends BaseActivity implements KeyboardDetectFrameLayout.KeyboardListener {

	// コントロール.
	private ImageButton mVCButton = null;
	private ImageButton mAngleButton = null;
	private ImageButton mCalcurateButton = null;
	private ImageButton mResetButton = null;

	private TextView mNTextView = null;
	private EditText mVCPEditText = null;
	private EditText mVCQEditText = null;
	private EditText mAPEditText = null;
	private EditText mDEditText = null;
	private EditText mAngleEditText = null;

	private RadioButton mPRadioButton = null;
	private RadioButton mQRadioButton = null;

	/**
	 * Stays null until onCreateOptionsMenu has run, which is why both keyboard callbacks check it
	 * before use.
	 */
	private MenuItem mPictureMenuItem = null;

	// EditText のリスト.フォーカス設定、有効/無効の切り替え、リセットに使われている。
	private ArrayList<EditText> mEditTextList = new ArrayList<EditText>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// レイアウト構築
		setContentView(R.layout.activity_b010203);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setLogo(android.R.drawable.ic_menu_revert);

		// キーボード検出
		KeyboardDetectFrameLayout layout = (KeyboardDetectFrameLayout)findViewById(R.id.root);
		// From here on the layout reports keyboard changes to this activity, which toggles its
		// controls in response.
		layout.setKeyboardListener(this);

		// 状態を復帰
		if (savedInstanceState == null) {
			// On a fresh start the views are bound here; after recreation onRestoreInstanceState
			// does it instead, which Android calls before onResume, so the fields are never null
			// when onResume fills them.
			loadState(null);
		}
		
		// 単位系に従って設定を変える
		ApplicationSetting.UnitMode unitMode = ApplicationSetting.getUnitMode(this);
		// Only Meter and Inch change the hints; any other mode keeps the hints set in the layout.
		if (unitMode == ApplicationSetting.UnitMode.Meter) {
			((DecimalEditText)findViewById(R.id.vcp_edit_text)).setHint(R.string.hint_point_p);
			((DecimalEditText)findViewById(R.id.vcq_edit_text)).setHint(R.string.hint_point_q);
			((DecimalEditText)findViewById(R.id.ap_edit_text)).setHint(R.string.hint_depth_of_cut);
			((DecimalEditText)findViewById(R.id.d_edit_text)).setHint(R.string.hint_cutter_diameter);
		} else if (unitMode == ApplicationSetting.UnitMode.Inch) {
			((DecimalEditText)findViewById(R.id.vcp_edit_text)).setHint(R.string.hint_point_p_inch);
			((DecimalEditText)findViewById(R.id.vcq_edit_text)).setHint(R.string.hint_point_q_inch);
			((DecimalEditText)findViewById(R.id.ap_edit_text)).setHint(R.string.hint_depth_of_cut_inch);
			((DecimalEditText)findViewById(R.id.d_edit_text)).setHint(R.string.hint_cutter_diameter_inch);
		}	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// レイアウト
		getMenuInflater().inflate(R.menu.menu_b010203, menu);

		// キーボード表示時に有効/無効を切り替えるため、ここで取得
		mPictureMenuItem = menu.findItem(R.id.picture);
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both handled items report true; anything else takes the superclass result.
		boolean ret = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			back();
			break;
		case R.id.picture:
	  		// 図の画面に遷移
	  		Intent intent = new Intent(B010203Activity.this, B010301Activity.class);
			startActivity(intent);
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first starts the return screen through back(), then still passes the event
		// to the superclass.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			back();	
		}
		return super.onKeyDown(keyCode, event);
	}

	// 元の画面に戻る
	private void back() {
		// 元に戻る
		Class<?> activityClass = getCalculatorApplication().getMillingCuttingSpeedReturnActivity();
		// The application may supply a return screen; when it gives none, the start screen
		// B010100Activity is used.
		if (activityClass != null) {
	  		Intent intent = new Intent(B010203Activity.this, activityClass);
      		// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target in the task and
      		// removes the activities above it instead of stacking a new copy.
      		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		} else {
      		Intent intent = new Intent(B010203Activity.this, B010100Activity.class);
	    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}	
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

        // 状態を保存
		saveState(outState);
	}

	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Views are rebound here because onCreate skips loadState when a saved state exists.
        super.onRestoreInstanceState(savedInstanceState);

        // 状態をロード
        loadState(savedInstanceState);
    }

	/**
	 * Binds every view, wires the button and radio listeners, rebuilds the EditText list and
	 * enables the fields for the checked mode. The Bundle argument is not read.
	 */
	private void loadState(final Bundle savedInstanceState) {
		// ボタン
		mVCButton = (ImageButton)findViewById(R.id.vcp_button);
		mVCButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 切削速度計算
		  		Intent intent = new Intent(B010203Activity.this, B010201Activity.class);
				startActivity(intent);
			}
		});

		mAngleButton = (ImageButton)findViewById(R.id.angle_button);
		mAngleButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				// 角度の画面に遷移
		  		Intent intent = new Intent(B010203Activity.this, B010202Activity.class);
				startActivity(intent);
			}
		});

		mCalcurateButton = (ImageButton)findViewById(R.id.calcurate_button);
		mCalcurateButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				// 計算
				calc();
			}
		});

		mResetButton = (ImageButton)findViewById(R.id.reset_button);
		mResetButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View view) {
				// Reset
				reset();
			}
		});

		// コントロール
		mNTextView = (TextView)findViewById(R.id.n_value_text_view);
		mVCPEditText = (EditText)findViewById(R.id.vcp_edit_text);
		mVCQEditText = (EditText)findViewById(R.id.vcq_edit_text);
		mAPEditText = (EditText)findViewById(R.id.ap_edit_text);
		mDEditText = (EditText)findViewById(R.id.d_edit_text);
		mAngleEditText = (EditText)findViewById(R.id.angle_edit_text);
		// Clearing first keeps the list at exactly these five fields, so later enable, disable and
		// reset loops touch each field once.
		mEditTextList.clear();
		mEditTextList.add(mVCPEditText);
		mEditTextList.add(mVCQEditText);
		mEditTextList.add(mAPEditText);
		mEditTextList.add(mDEditText);
		mEditTextList.add(mAngleEditText);
		// フォーカス設定
		setEditTextFocusChain(getEnabledEditTextList(mEditTextList));
		
		mPRadioButton = (RadioButton)findViewById(R.id.p_radio_button);
		mPRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking fires this listener too; only the newly checked button switches the
				// fields, so each change applies one mode.
				if (isChecked) {
					// Pの入力にする。
					setEditTextModeP();
				}
			}
		});

		mQRadioButton = (RadioButton)findViewById(R.id.q_radio_button);
		mQRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Qの入力にする。
					setEditTextModeQ();
				}
			}
		});
		
		// The listeners only react to a button being checked, so the fields are set directly here
		// for the checked mode: P on a fresh start, the restored one after recreation.
		if (mQRadioButton.isChecked()) {
			setEditTextModeQ();
		} else {
			setEditTextModeP();
		}
	}

	private void saveState(Bundle outState) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		CalculatorApplication.MillingInput mi = getCalculatorApplication().getMillingInput();
		// The result display starts empty, and the five inputs are refilled from the shared
		// MillingInput so edits made on other screens appear here.
		mNTextView.setText("");
		mVCPEditText.setText(mi.vcp);
		mVCQEditText.setText(mi.vcq);
		mAPEditText.setText(mi.ap);
		mDEditText.setText(mi.d);
		mAngleEditText.setText(mi.angle);
	}

	@Override
	protected void onPause() {
		CalculatorApplication.MillingInput mi = getCalculatorApplication().getMillingInput();
		// Inputs are written back before the superclass pause so the shared MillingInput holds the
		// latest text when another screen reads it.
		mi.n = getCalculatedText(mNTextView, mi.n);
		mi.vcp = mVCPEditText.getText().toString();
		mi.vcq = mVCQEditText.getText().toString();
		mi.ap = mAPEditText.getText().toString();
		mi.d = mDEditText.getText().toString();
		mi.angle = mAngleEditText.getText().toString();
		super.onPause();
	}

	@Override
	public void onKeyboardShown() {
		// Every navigation and action control is off while the keyboard is up and is turned back
		// on in onKeyboardHidden.
		mVCButton.setEnabled(false);
		mAngleButton.setEnabled(false);
		mCalcurateButton.setEnabled(false);
		mResetButton.setEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		if (mPictureMenuItem != null) {
			mPictureMenuItem.setEnabled(false);
		}
	}

	@Override
	public void onKeyboardHidden() {
		mVCButton.setEnabled(true);
		mAngleButton.setEnabled(true);
		mCalcurateButton.setEnabled(true);
		mResetButton.setEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		if (mPictureMenuItem != null) {
			mPictureMenuItem.setEnabled(true);
		}
	}

	/**
	 * Reads the inputs of the checked mode and shows n only when every needed field is filled,
	 * converts, and gives a finite value; each failure returns silently with the display left
	 * empty.
	 */
	private void calc() {
		// The last result is cleared first, so only a result of these inputs is shown.
		mNTextView.setText("");
		
		// P,Qどちらのラジオボタンが選択されているか
		if (mPRadioButton.isChecked())
		{
			// ★★★
			// PとQでは、ここ以外に次のような違いがある。
			// ・読み込むEditTextが異なり、必要とするEditTextの数が1個異なる。

			// 入力を取得
			String vcpString = mVCPEditText.getText().toString();
			String apString = mAPEditText.getText().toString();
			String dString = mDEditText.getText().toString();
			String angleString = mAngleEditText.getText().toString();
			
			// 空欄チェック
			if (vcpString.isEmpty() || apString.isEmpty() || dString.isEmpty() || angleString.isEmpty()) {
				// 1つでもEditTextが空欄の場合は何もしない
				return;
			}
			
			// 値に変換
			try {
				// 入力値をfloatに変換
				float vcp = NumberUtils.convertStringToFloat(vcpString);
				float ap = NumberUtils.convertStringToFloat(apString);
				float d = NumberUtils.convertStringToFloat(dString);
				float angle = NumberUtils.convertStringToFloat(angleString);
				
				float n;
				
				// 単位系に従って計算 
				ApplicationSetting.UnitMode unitMode = ApplicationSetting.getUnitMode(this);
				// Meter example for P: d = 10, ap = 2.5, angle = 30 gives (10 − 5) / 10 = 0.5,
				// acos ≈ 60°, 60 + 90 − 30 = 120°, sin ≈ 0.866; with vcp = 100 this is 100000 / (π
				// × 10 × 0.866) ≈ 3675.5 before MathUtils.roundf. Any unit mode other than Meter
				// uses the same formula without the factor of 1000.
				if (unitMode == ApplicationSetting.UnitMode.Meter) {
					// 【式】n = (1,000 × Vc) / (π × D × sin(acos((D − 2×ap )/ D)×(180 / π )+ 90 − P) × (π / 180));
					// ★★★注意：度数法→弧度法への変換が必要。
					n = (float)((1000.f * vcp) / (Math.PI * d * MathUtils.sinf((float)((MathUtils.acosf((d - 2*ap)/d) * 180.f / Math.PI + 90 - angle) * Math.PI / 180))));

				} else {
					// 【式】n = Vc / (π × D × sin(acos((D − 2×ap )/ D)×(180 / π )+ 90 − P) × (π / 180));
					// ★★★注意：度数法→弧度法への変換が必要。
					n = (float)((vcp) / (Math.PI * d * MathUtils.sinf((float)((MathUtils.acosf((d - 2*ap)/d) * 180.f / Math.PI + 90 - angle) * Math.PI / 180))));
				}

				// A zero D or a zero sine makes the division give NaN or Infinity. Such a result
				// is dropped, so no n shows.
				if (Float.isNaN(n) || Float.isInfinite(n)) {
					return;
				}

				// 表示
				mNTextView.setText(String.valueOf((int)MathUtils.roundf(n)));
				
			} catch (Exception e) {
				// A value that fails to convert ends the calculation without any message or
				// result.
				return;
			}
			
		}
		else
		{
			// ★★★
			// PとQでは、ここ以外に次のような違いがある。
			// ・読み込むEditTextが異なり、必要とするEditTextの数が1個異なる。

			// 入力を取得
			String vcqString = mVCQEditText.getText().toString();
			String apString = mAPEditText.getText().toString();
			String dString = mDEditText.getText().toString();
			
			// 空欄チェック
			if (vcqString.isEmpty() || apString.isEmpty() || dString.isEmpty()) {
				// 1つでもEditTextが空欄の場合は何もしない
				return;
			}
			
			// 値に変換
			try {
				// 入力値をfloatに変換
				float vcq = NumberUtils.convertStringToFloat(vcqString);
				float ap = NumberUtils.convertStringToFloat(apString);
				float d = NumberUtils.convertStringToFloat(dString);
				
				float n;

				// 単位系に従って計算 
				ApplicationSetting.UnitMode unitMode = ApplicationSetting.getUnitMode(this);
				// Meter example for Q: d = 10, ap = 2.5 gives √(7.5 × 2.5) ≈ 4.330; with vcq = 100
				// this is 100000 / 4.330 / 6.283 ≈ 3675.5, the same value as the P example with
				// angle 30. Non-Meter modes drop the factor of 1000.
				if (unitMode == ApplicationSetting.UnitMode.Meter) {
					// 【式】n = (1,000 × Vc) / (√((D − ap) × ap) × π × 2);
					n = (float)(1000.f * vcq / MathUtils.sqrtf((d - ap) * ap) / (Math.PI * 2));

				} else {
					// 【式】n = Vc / (√((D − ap) × ap) × π × 2);
					n = (float)(vcq / MathUtils.sqrtf((d - ap) * ap) / (Math.PI * 2));
				}
				
				// An ap of 0 or equal to d makes the root zero, so the division yields Infinity or
				// NaN and nothing is shown.
				if (Float.isNaN(n) || Float.isInfinite(n)) {
					return;
				}

				// 表示
				mNTextView.setText(String.valueOf((int)MathUtils.roundf(n)));

			} catch (Exception e) {
				// As in P mode, a conversion failure leaves the display empty with no message.
				return;
			}

		}
	}
	
	/**
	 * Nothing is cleared until the user confirms; choosing No leaves the result and all five
	 * inputs unchanged.
	 */
	private void reset() {
		// 確認ダイアログを表示
		new AlertDialog.Builder(this)
    	.setTitle(R.string.title_reset_confirm)
    	.setMessage(R.string.message_reset_confirm)
    	.setPositiveButton(R.string.yes_reset_confirm, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Yes
				mNTextView.setText("");
				// Clears all five fields, including the one the current mode has disabled, so
				// switching modes later shows no old value.
				clearEditText(mEditTextList);
			}
		})
    	.setNegativeButton(R.string.no_reset_confirm, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Do nothing
			}
		})
		.show();
	}
	
	// Editの設定をP用に変更する
	private void setEditTextModeP() {
		// 先に全てのEditTextをdisableにする
		for (EditText editText: mEditTextList) {
			// Disabling every field first means only the fields enabled below stay active,
			// whichever mode was set before.
			editText.setEnabled(false);
		}
		
		// 必要なEditTextを有効にする
		mVCPEditText.setEnabled(true);
		mAPEditText.setEnabled(true);
		mDEditText.setEnabled(true);
		mAngleEditText.setEnabled(true);
		
	}

	// Editの設定をQ用に変更する
	private void setEditTextModeQ() {
		// 先に全てのEditTextをdisableにする
		for (EditText editText: mEditTextList) {
			editText.setEnabled(false);
		}
		
		// 必要なEditTextを有効にする
		mVCQEditText.setEnabled(true);
		mAPEditText.setEnabled(true);
		mDEditText.setEnabled(true);
	}
}
