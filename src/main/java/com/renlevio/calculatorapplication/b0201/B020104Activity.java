/*
 * Shows a turning screen that multiplies the n and f inputs into an l value shown in a text view,
 * next to twelve input fields filled from the application's TurningInput. onResume copies all
 * twelve stored strings into the fields and blanks the result, while onPause writes back only l, f
 * and n. Views and listeners are bound in loadState, which runs from onCreate on a fresh start or
 * from onRestoreInstanceState after recreation, so it must finish before onResume reads the
 * fields. Six image buttons open sibling B0201 screens, and while the soft keyboard is up the
 * navigation, calculate, reset and home buttons are disabled.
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

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Registered in onCreate as the root layout's keyboard listener, so the two keyboard callbacks at
 * the end toggle the buttons as the keyboard appears and disappears.
 */
public class B020104Activity extends BaseActivity implements KeyboardDetectFrameLayout.KeyboardListener {
	private ImageButton mFButton = null;
	private ImageButton mNButton = null;
	private ImageButton mVCButton = null;
	private ImageButton mTCButton = null;
	private ImageButton mHButton = null;
	private ImageButton mPCButton = null;
	private ImageButton mCalcurateButton = null;
	private ImageButton mResetButton = null;
	private TextView mLTextView = null;
	private EditText mFEditText = null;
	private EditText mNEditText = null;
	private EditText mVCEditText = null;
	private EditText mDMEditText = null;
	private EditText mTCEditText = null;
	private EditText mLMEditText = null;
	private EditText mHEditText = null;
	private EditText mREEditText = null;
	private EditText mPCEditText = null;
	private EditText mAPEditText = null;
	private EditText mKCEditText = null;
	private EditText mETAEditText = null;

	/**
	 * Holds the twelve input fields in the order given to setEditTextFocusChain and, filtered by
	 * getEnabledEditTextList, to clearEditText on reset; loadState clears it before refilling, so
	 * a repeated call does not add each field twice.
	 */
	private ArrayList<EditText> mEditTextList = new ArrayList<EditText>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b020104);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setLogo(R.drawable.small_turning);

		// The root layout reports keyboard show and hide to onKeyboardShown and onKeyboardHidden.
		KeyboardDetectFrameLayout layout = (KeyboardDetectFrameLayout) findViewById(R.id.root);
		layout.setKeyboardListener(this);

		// On recreation onRestoreInstanceState calls loadState instead, so the views are bound
		// once either way before onResume reads them.
		if(savedInstanceState == null) {
			loadState(null);
		}
		
		ApplicationSetting.UnitMode unitMode = ApplicationSetting.getUnitMode(this);
		
		// Only the unit label and seven hints change with the unit mode; the n, tc, pc, kc and eta
		// fields keep their layout hints, and a mode other than Meter or Inch leaves everything as
		// laid out.
		if ( unitMode == ApplicationSetting.UnitMode.Meter ){
			// TextView
			((TextView)findViewById(R.id.ls_unit_text_view)).setText(R.string.text_top_bar_ls_unit_text_view);
			// EditText
			((DecimalEditText)findViewById(R.id.f_edit_text)).setHint(R.string.hint_feed_per_revolution);
			((DecimalEditText)findViewById(R.id.vc_edit_text)).setHint(R.string.hint_cutting_speed);
			((DecimalEditText)findViewById(R.id.dm_edit_text)).setHint(R.string.hint_workpiece_diameter);
			((DecimalEditText)findViewById(R.id.lm_edit_text)).setHint(R.string.hint_workpiece_length);
			((DecimalEditText)findViewById(R.id.h_edit_text)).setHint(R.string.hint_theoretical_finished_surface_roughness);
			((DecimalEditText)findViewById(R.id.re_edit_text)).setHint(R.string.hint_incert_corner_radius);
			((DecimalEditText)findViewById(R.id.ap_edit_text)).setHint(R.string.hint_depth_of_cut);
		} else if ( unitMode == ApplicationSetting.UnitMode.Inch ){
			// TextView
			((TextView)findViewById(R.id.ls_unit_text_view)).setText(R.string.text_top_bar_ls_unit_text_view_inch);
			// EditText
			((DecimalEditText)findViewById(R.id.f_edit_text)).setHint(R.string.hint_feed_per_revolution_inch);
			((DecimalEditText)findViewById(R.id.vc_edit_text)).setHint(R.string.hint_cutting_speed_inch);
			((DecimalEditText)findViewById(R.id.dm_edit_text)).setHint(R.string.hint_workpiece_diameter_inch);
			((DecimalEditText)findViewById(R.id.lm_edit_text)).setHint(R.string.hint_workpiece_length_inch);
			((DecimalEditText)findViewById(R.id.h_edit_text)).setHint(R.string.hint_theoretical_finished_surface_roughness_inch);
			((DecimalEditText)findViewById(R.id.re_edit_text)).setHint(R.string.hint_incert_corner_radius_inch);
			((DecimalEditText)findViewById(R.id.ap_edit_text)).setHint(R.string.hint_depth_of_cut_inch);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		// The action bar's up arrow goes through back() like the hardware back key; other items
		// fall through to the base class.
		switch (item.getItemId()) {
		case android.R.id.home:
			back();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back() starts the parent screen, and the call still falls through to super.onKeyDown, so
		// the base handling of the back key also runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back() {
		// With CLEAR_TOP and SINGLE_TOP, an existing B020100Activity in the task is brought
		// forward with the screens above it removed and receives the intent through onNewIntent
		// instead of being created again.
		Intent intent = new Intent(this, B020100Activity.class);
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
		loadState(savedInstanceState);
	}

	private void loadState(Bundle savedInstanceState) {
		// Each of the six image buttons opens one sibling B0201 screen on top of this one; coming
		// back runs onResume, which reloads the fields from TurningInput.
		mFButton = (ImageButton)findViewById(R.id.f_button);
		mFButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(B020104Activity.this, B020103Activity.class);
				startActivity(intent);
			}
		});
		mNButton = (ImageButton)findViewById(R.id.n_button);
		mNButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(B020104Activity.this, B020102Activity.class);
				startActivity(intent);
			}
		});
		mVCButton = (ImageButton)findViewById(R.id.vc_button);
		mVCButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(B020104Activity.this, B020101Activity.class);
				startActivity(intent);
			}
		});
		mTCButton = (ImageButton)findViewById(R.id.tc_button);
		mTCButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(B020104Activity.this, B020105Activity.class);
				startActivity(intent);
			}
		});
		mHButton = (ImageButton)findViewById(R.id.h_button);
		mHButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(B020104Activity.this, B020106Activity.class);
				startActivity(intent);
			}
		});
		mPCButton = (ImageButton)findViewById(R.id.pc_button);
		mPCButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(B020104Activity.this, B020107Activity.class);
				startActivity(intent);
			}
		});
		// Calculate runs calc() at once, whereas reset first asks for confirmation.
		mCalcurateButton = (ImageButton)findViewById(R.id.calcurate_button);
		mCalcurateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calc();
			}
		});
		mResetButton = (ImageButton)findViewById(R.id.reset_button);
		mResetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reset();
			}
		});
		mLTextView = (TextView)findViewById(R.id.ls_value_text_view);
		mDMEditText = (EditText)findViewById(R.id.dm_edit_text);
		mNEditText = (EditText)findViewById(R.id.n_edit_text);
		mVCEditText = (EditText)findViewById(R.id.vc_edit_text);
		mFEditText = (EditText)findViewById(R.id.f_edit_text);
		mTCEditText = (EditText)findViewById(R.id.tc_edit_text);
		mLMEditText = (EditText)findViewById(R.id.lm_edit_text);
		mHEditText = (EditText)findViewById(R.id.h_edit_text);
		mREEditText = (EditText)findViewById(R.id.re_edit_text);
		mPCEditText = (EditText)findViewById(R.id.pc_edit_text);
		mAPEditText = (EditText)findViewById(R.id.ap_edit_text);
		mKCEditText = (EditText)findViewById(R.id.kc_edit_text);
		mETAEditText = (EditText)findViewById(R.id.eta_edit_text);
		
		// 矢印キーで移動するフィールドを登録
		mEditTextList.clear();
		mEditTextList.add(mDMEditText);
		mEditTextList.add(mNEditText);
		mEditTextList.add(mVCEditText);
		mEditTextList.add(mFEditText);
		mEditTextList.add(mTCEditText);
		mEditTextList.add(mLMEditText);
		mEditTextList.add(mHEditText);
		mEditTextList.add(mREEditText);
		mEditTextList.add(mPCEditText);
		mEditTextList.add(mAPEditText);
		mEditTextList.add(mKCEditText);
		mEditTextList.add(mETAEditText);
		// Only the enabled fields join the focus chain, in the order they were added above.
		setEditTextFocusChain(getEnabledEditTextList(mEditTextList));
	}

	private void saveState(Bundle outState) {
	}

	@Override
	protected void onResume() {
		super.onResume();

		CalculatorApplication.TurningInput ti = getCalculatorApplication().getTurningInput();

		// The result is blanked on every resume, so a value shown before going to another screen
		// has to be calculated again after returning.
		mLTextView.setText("");
		mDMEditText.setText(ti.dm);
		mNEditText.setText(ti.n);
		mVCEditText.setText(ti.vc);
		mFEditText.setText(ti.f);
		mTCEditText.setText(ti.tc);
		mLMEditText.setText(ti.lm);
		mHEditText.setText(ti.h);
		mREEditText.setText(ti.re);
		mPCEditText.setText(ti.pc);
		mAPEditText.setText(ti.ap);
		mKCEditText.setText(ti.kc);
		mETAEditText.setText(ti.eta);
	}

	@Override
	protected void onPause() {
		CalculatorApplication.TurningInput ti = getCalculatorApplication().getTurningInput();

		// Only l, f and n are written back here; the other nine fields are filled in onResume, but
		// their edits are not stored by this screen. getCalculatedText receives both the result
		// view and the stored l.
		ti.l = getCalculatedText(mLTextView, ti.l);
		ti.f = mFEditText.getText().toString();
		ti.n = mNEditText.getText().toString();

		super.onPause();
	}

	@Override
	public void onKeyboardShown() {
		// The same eight buttons are disabled here and re-enabled in onKeyboardHidden, so a new
		// button must be added to both methods to keep them in step.
		mNButton.setEnabled(false);
		mVCButton.setEnabled(false);
		mFButton.setEnabled(false);
		mTCButton.setEnabled(false);
		mHButton.setEnabled(false);
		mPCButton.setEnabled(false);
		mCalcurateButton.setEnabled(false);
		mResetButton.setEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
	}

	@Override
	public void onKeyboardHidden() {
		mNButton.setEnabled(true);
		mVCButton.setEnabled(true);
		mFButton.setEnabled(true);
		mTCButton.setEnabled(true);
		mHButton.setEnabled(true);
		mPCButton.setEnabled(true);
		mCalcurateButton.setEnabled(true);
		mResetButton.setEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
	}

	/**
	 * Shows l = n × f, rounded to three decimals, but only when both fields hold text; if either
	 * is empty, no result shows. For example, n = 1500 and f = 0.2 gives l = 300. If parsing
	 * fails, the exception is caught and no result shows.
	 */
	private void calc() {
		// The last result is cleared first, so only a result of these inputs is shown.
		mLTextView.setText("");
		String fString = mFEditText.getText().toString();
		String nString = mNEditText.getText().toString();

		// Both fields must be non-empty; text that is only spaces passes this check and is left to
		// convertStringToFloat, and any exception it throws is swallowed by the catch below.
		if (fString.isEmpty() == false && nString.isEmpty() == false) {
			try {
				float n = NumberUtils.convertStringToFloat(nString);
				float f = NumberUtils.convertStringToFloat(fString);
				// The product is a float, so only about seven significant digits survive; a
				// product near 123456.7 can no longer carry three exact decimals.
				float l = n * f;
				// The float is widened to double for these checks. A NaN or infinite product is
				// not shown.
				if (Double.isNaN((l)) || Double.isInfinite(l)) {
					// 計算結果が計算不能値、または無限大の場合は表示しない
				} else {
					// 計算結果を小数点以下3桁に丸める
					l = MathUtils.roundf(l * 1000.0F) / 1000.0F;
					// The rounding above scales by 1000 first, so 300.1237 becomes 300123.7,
					// rounds to 300124 and divides back to about 300.124. The pattern "#.###" then
					// allows at most three fraction digits and drops trailing zeros, so 300.0 has
					// no fraction part.
					DecimalFormat df = new DecimalFormat("#.###");
					mLTextView.setText(NumberUtils.formatNumberToformatString(l, df));
				}
			} catch (Exception e) {
			}
		}
	}

	private void reset() {
		// Only the positive button clears anything; the negative button does nothing, and the
		// dialog simply closes.
		new AlertDialog.Builder(B020104Activity.this)
			.setTitle(R.string.title_reset_confirm)
			.setMessage(R.string.message_reset_confirm)
			.setPositiveButton(R.string.yes_reset_confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Clears the result and every enabled input field but does not write to
					// TurningInput here; the next onPause stores the emptied f and n and passes
					// the blank result view to getCalculatedText.
					mLTextView.setText("");
					clearEditText(getEnabledEditTextList(mEditTextList));
				}
			})
			.setNegativeButton(R.string.no_reset_confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			})
			.show();
	}
}
