/*
 * Computes a turning value f from two inputs, l and n, as l divided by n rounded to three
 * decimals, and shows it in a text view. Input fields are filled in onResume from the shared
 * TurningInput object held by the application. onPause writes the result, l and n back to that
 * object, so values move between this screen and the sibling calculator screens it opens. View
 * lookup and listener wiring happen in loadState, which runs from onCreate on a fresh start or
 * from onRestoreInstanceState after recreation; in both cases it runs before onResume reads the
 * fields. While the soft keyboard is up, the buttons and the up button are disabled.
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
 * Registers itself as the keyboard listener of the root layout, so it can switch its buttons off
 * while the user types.
 */
public class B020103Activity extends BaseActivity implements
		KeyboardDetectFrameLayout.KeyboardListener {
	private ImageButton mLButton = null;
	private ImageButton mNButton = null;
	private ImageButton mVCButton = null;
	private ImageButton mTCButton = null;
	private ImageButton mHButton = null;
	private ImageButton mPCButton = null;
	private ImageButton mCalcurateButton = null;
	private ImageButton mResetButton = null;
	private TextView mFTextView = null;
	private EditText mLEditText = null;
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
	 * Holds all twelve input fields in one fixed order; that order sets the focus chain and also
	 * supplies the fields that reset clears.
	 */
	private ArrayList<EditText> mEditTextList = new ArrayList<EditText>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b020103);

		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setLogo(R.drawable.small_turning);

		KeyboardDetectFrameLayout layout = (KeyboardDetectFrameLayout) this
				.findViewById(R.id.root);
		layout.setKeyboardListener(this);

		// With a saved state, loadState is called instead from onRestoreInstanceState, which runs
		// after onCreate and before onResume, so the fields are bound before onResume fills them.
		if (savedInstanceState == null) {
			this.loadState(null);
		}

		// Only the hints and the f unit label change with the unit mode; a mode other than Meter
		// or Inch keeps the layout's own text.
		ApplicationSetting.UnitMode unitMode = ApplicationSetting.getUnitMode(this);
		if (unitMode == ApplicationSetting.UnitMode.Meter) {
			((TextView) this.findViewById(R.id.f_unit_text_view))
					.setText(R.string.text_top_bar_f_unit_text_view);
			((DecimalEditText) this.findViewById(R.id.ls_edit_text))
					.setHint(R.string.hint_cutting_length_per_min);
			((DecimalEditText) this.findViewById(R.id.vc_edit_text))
					.setHint(R.string.hint_cutting_speed);
			((DecimalEditText) this.findViewById(R.id.dm_edit_text))
					.setHint(R.string.hint_workpiece_diameter);
			((DecimalEditText) this.findViewById(R.id.lm_edit_text))
					.setHint(R.string.hint_workpiece_length);
			((DecimalEditText) this.findViewById(R.id.h_edit_text))
					.setHint(R.string.hint_theoretical_finished_surface_roughness);
			((DecimalEditText) this.findViewById(R.id.re_edit_text))
					.setHint(R.string.hint_incert_corner_radius);
			((DecimalEditText) this.findViewById(R.id.ap_edit_text))
					.setHint(R.string.hint_depth_of_cut);

		} else if (unitMode == ApplicationSetting.UnitMode.Inch) {
			((TextView) this.findViewById(R.id.f_unit_text_view))
					.setText(R.string.text_top_bar_f_unit_text_view_inch);
			((DecimalEditText) this.findViewById(R.id.ls_edit_text))
					.setHint(R.string.hint_cutting_length_per_min_inch);
			((DecimalEditText) this.findViewById(R.id.vc_edit_text))
					.setHint(R.string.hint_cutting_speed_inch);
			((DecimalEditText) this.findViewById(R.id.dm_edit_text))
					.setHint(R.string.hint_workpiece_diameter_inch);
			((DecimalEditText) this.findViewById(R.id.lm_edit_text))
					.setHint(R.string.hint_workpiece_length_inch);
			((DecimalEditText) this.findViewById(R.id.h_edit_text))
					.setHint(R.string.hint_theoretical_finished_surface_roughness_inch);
			((DecimalEditText) this.findViewById(R.id.re_edit_text))
					.setHint(R.string.hint_incert_corner_radius_inch);
			((DecimalEditText) this.findViewById(R.id.ap_edit_text))
					.setHint(R.string.hint_depth_of_cut_inch);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		// The action bar up button goes back the same way as the hardware back key.
		case android.R.id.home:
			this.back();
		  ret = true;
			break;
		default:
		  ret = super.onOptionsItemSelected(item);
		}

		return ret;
	}

	/**
	 * back opens the parent screen, and the key event is still passed on to the superclass, which
	 * handles the back key in its usual way.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back(){
		// CLEAR_TOP together with SINGLE_TOP brings an existing B020100Activity instance forward
		// and removes the screens above it, rather than stacking a new copy.
		Intent intent = new Intent(this, B020100Activity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		this.saveState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		this.loadState(savedInstanceState);
	}

	private void loadState(Bundle savedInstanceState) {
		// Each of the six navigation buttons opens a different sibling calculator. Those screens
		// use the same TurningInput, so values entered there appear here on return through
		// onResume.
		this.mLButton = (ImageButton) this.findViewById(R.id.ls_button);
		this.mLButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(B020103Activity.this,
						B020104Activity.class);
				startActivity(intent);
			}
		});

		this.mNButton = (ImageButton) this.findViewById(R.id.n_button);
		this.mNButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(B020103Activity.this,
						B020102Activity.class);
				startActivity(intent);
			}
		});

		this.mVCButton = (ImageButton) this.findViewById(R.id.vc_button);
		this.mVCButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(B020103Activity.this,
						B020101Activity.class);
				startActivity(intent);
			}
		});

		this.mTCButton = (ImageButton) this.findViewById(R.id.tc_button);
		this.mTCButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(B020103Activity.this,
						B020105Activity.class);
				startActivity(intent);
			}
		});

		this.mHButton = (ImageButton) this.findViewById(R.id.h_button);
		this.mHButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(B020103Activity.this,
						B020106Activity.class);
				startActivity(intent);
			}
		});

		this.mPCButton = (ImageButton) this.findViewById(R.id.pc_button);
		this.mPCButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(B020103Activity.this,
						B020107Activity.class);
				startActivity(intent);
			}
		});

		this.mCalcurateButton = (ImageButton) this
				.findViewById(R.id.calcurate_button);
		this.mCalcurateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calc();
			}
		});

		this.mResetButton = (ImageButton) this.findViewById(R.id.reset_button);
		this.mResetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reset();
			}
		});

		// The result view holds output only: calc writes it, while onResume and reset blank it.
		this.mFTextView = (TextView) this.findViewById(R.id.f_value_text_view);

		this.mDMEditText = (EditText) findViewById(R.id.dm_edit_text);
		this.mNEditText = (EditText) findViewById(R.id.n_edit_text);
		this.mVCEditText = (EditText) findViewById(R.id.vc_edit_text);
		this.mLEditText = (EditText) findViewById(R.id.ls_edit_text);
		this.mTCEditText = (EditText) findViewById(R.id.tc_edit_text);
		this.mLMEditText = (EditText) findViewById(R.id.lm_edit_text);
		this.mHEditText = (EditText) findViewById(R.id.h_edit_text);
		this.mREEditText = (EditText) findViewById(R.id.re_edit_text);
		this.mPCEditText = (EditText) findViewById(R.id.pc_edit_text);
		this.mAPEditText = (EditText) findViewById(R.id.ap_edit_text);
		this.mKCEditText = (EditText) findViewById(R.id.kc_edit_text);
		this.mETAEditText = (EditText) findViewById(R.id.eta_edit_text);

		// The list is cleared because loadState can run again on the same instance after a
		// restore, and refilling without clearing would add duplicates.
		this.mEditTextList.clear();
		this.mEditTextList.add(this.mDMEditText);
		this.mEditTextList.add(this.mNEditText);
		this.mEditTextList.add(this.mVCEditText);
		this.mEditTextList.add(this.mLEditText);
		this.mEditTextList.add(this.mTCEditText);
		this.mEditTextList.add(this.mLMEditText);
		this.mEditTextList.add(this.mHEditText);
		this.mEditTextList.add(this.mREEditText);
		this.mEditTextList.add(this.mPCEditText);
		this.mEditTextList.add(this.mAPEditText);
		this.mEditTextList.add(this.mKCEditText);
		this.mEditTextList.add(this.mETAEditText);

		// Only the enabled fields join the focus chain, and they keep the order in which they were
		// added above.
		this.setEditTextFocusChain(this
				.getEnabledEditTextList(this.mEditTextList));
	}

	private void saveState(Bundle outState) {
	}

	@Override
	protected void onResume() {
		super.onResume();

		// load the saved application wide settings
		CalculatorApplication.TurningInput ti = getCalculatorApplication()
				.getTurningInput();

		// The result is blanked on every resume, so a value shown before the screen was left stays
		// hidden until calc runs again.
		this.mFTextView.setText("");
		this.mDMEditText.setText(ti.dm);
		this.mNEditText.setText(ti.n);
		this.mVCEditText.setText(ti.vc);
		this.mLEditText.setText(ti.l);
		this.mTCEditText.setText(ti.tc);
		this.mLMEditText.setText(ti.lm);
		this.mHEditText.setText(ti.h);
		this.mREEditText.setText(ti.re);
		this.mPCEditText.setText(ti.pc);
		this.mAPEditText.setText(ti.ap);
		this.mKCEditText.setText(ti.kc);
		this.mETAEditText.setText(ti.eta);
	}

	@Override
	protected void onPause() {
		// Only f, l and n are written back here; the other nine fields are loaded from
		// TurningInput in onResume but are not saved from this screen.
		CalculatorApplication.TurningInput ti = getCalculatorApplication()
				.getTurningInput();

		// The stored f is passed in with the result view, and whatever getCalculatedText returns
		// replaces it.
		ti.f = getCalculatedText(this.mFTextView, ti.f);
		ti.l = this.mLEditText.getText().toString();
		ti.n = this.mNEditText.getText().toString();

		super.onPause();
	}

	@Override
	public void onKeyboardShown() {
		// Buttons are turned off while the keyboard shows, so a tap cannot start navigation, a
		// calculation or a reset mid-entry. onKeyboardHidden turns the same eight buttons and the
		// home button back on.
		this.mNButton.setEnabled(false);
		this.mVCButton.setEnabled(false);
		this.mLButton.setEnabled(false);
		this.mTCButton.setEnabled(false);
		this.mHButton.setEnabled(false);
		this.mPCButton.setEnabled(false);
		this.mCalcurateButton.setEnabled(false);
		this.mResetButton.setEnabled(false);
		this.getSupportActionBar().setHomeButtonEnabled(false);
	}

	@Override
	public void onKeyboardHidden() {
		this.mNButton.setEnabled(true);
		this.mVCButton.setEnabled(true);
		this.mLButton.setEnabled(true);
		this.mTCButton.setEnabled(true);
		this.mHButton.setEnabled(true);
		this.mPCButton.setEnabled(true);
		this.mCalcurateButton.setEnabled(true);
		this.mResetButton.setEnabled(true);
		this.getSupportActionBar().setHomeButtonEnabled(true);
	}

	private void calc() {
		// The last result is cleared first, so only a result of these inputs is shown.
		mFTextView.setText("");
		String lString = mLEditText.getText().toString();
		String nString = mNEditText.getText().toString();

		// With either input empty no result shows.
		if (lString.isEmpty() || nString.isEmpty()) {
			return;
		}

		try {
			// Any exception from parsing or formatting is caught below and leaves the result
			// empty.
			float n = NumberUtils.convertStringToFloat(nString);
			float l = NumberUtils.convertStringToFloat(lString);
			float f = 0;

			// Both branches use the same formula, so the unit mode only decides which helper runs.
			if (ApplicationSetting.getUnitMode(this) == ApplicationSetting.UnitMode.Meter) {
				f = this.calcMeter(n, l);
			} else {
				f = this.calcInch(n, l);
			}

			// n of zero gives Infinity, or NaN when l is also zero. The float is widened to double
			// for these checks, and no result is shown.
			if (Double.isNaN(f) || Double.isInfinite(f)){
				return;
			}
			
			// The pattern shows at most three fraction digits and drops trailing zeros, so 1.5
			// shows as "1.5" and 2.0 as "2".
			DecimalFormat df = new DecimalFormat("#.###");
			mFTextView
					.setText(NumberUtils.formatNumberToformatString(f, df));
		} catch (Exception e) {
		}
	}

	/**
	 * Example: l of 1500 and n of 1000 give 1.5. Scaled by 1000 that is 1500, MathUtils.roundf
	 * receives 1500, and the result is 1500 / 1000 = 1.5. For l of 100 and n of 3, the quotient is
	 * about 33.3333, and roundf receives about 33333.33 before the division by 1000.
	 */
	private float calcMeter(float n, float l) {
		float f = l / n;
		f = MathUtils.roundf(f * 1000) / 1000.0F;
		return f;
	}

	/**
	 * Takes the same steps as calcMeter and returns the same result for the same numbers; no unit
	 * conversion is done here.
	 */
	private float calcInch(float n, float l) {
		float f = l / n;
		f = MathUtils.roundf(f * 1000) / 1000.0F;
		return f;
	}

	private void reset(){
		// Nothing is cleared until the user confirms; the negative button only dismisses the
		// dialog.
		new AlertDialog.Builder(this)
		.setTitle(R.string.title_reset_confirm)
		.setMessage(R.string.message_reset_confirm)
		.setPositiveButton(R.string.yes_reset_confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mFTextView.setText("");
				// Only the fields returned by getEnabledEditTextList are cleared. Because onPause
				// later saves l and n from the fields, cleared values also empty those two entries
				// in TurningInput.
				clearEditText(getEnabledEditTextList(mEditTextList));
			}
		})
		.setNegativeButton(R.string.no_reset_confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.show();
	}
}
