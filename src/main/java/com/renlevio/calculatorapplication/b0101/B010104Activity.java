/*
 * Computes milling table feed (vf) as feed per tooth times tooth count times spindle speed, and
 * shows it rounded to at most three decimals. The input values live in the application-wide
 * MillingInput object, which is shared with the sibling calculator screens this activity opens.
 * onResume copies that object into the fields, and onPause writes the feed inputs and the result
 * back. While the soft keyboard is visible, every navigation and action button is disabled, so no
 * other screen can be opened or calculation started until editing ends.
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

public class B010104Activity extends BaseActivity implements KeyboardDetectFrameLayout.KeyboardListener {

	// Button
	private ImageButton mFZButton = null;
	private ImageButton mNButton = null;
	private ImageButton mVCButton = null;
	private ImageButton mTCButton = null;
	private ImageButton mPCButton = null;
	private ImageButton mCalcurateButton = null;
	private ImageButton mResetButton = null;

	// TextView
	private TextView mVFTextView = null;

	// EditText
	private EditText mFZEditText = null;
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
	 * Set only once onCreateOptionsMenu has run, so the keyboard callbacks null-check it before
	 * toggling it.
	 */
	private MenuItem mCuttingSpeedMenuItem = null;

	/**
	 * The twelve input fields in a fixed order, which loadState hands to setEditTextFocusChain and
	 * reset hands to clearEditText, both after filtering through getEnabledEditTextList.
	 */
	private ArrayList<EditText> mEditTextList = new ArrayList<EditText>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_b010104);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setLogo(R.drawable.small_milling);

		final KeyboardDetectFrameLayout layout = (KeyboardDetectFrameLayout) findViewById(R.id.root);
		layout.setKeyboardListener(this);

		// loadState binds every view and listener. On a fresh start it runs here; after recreation
		// onRestoreInstanceState calls it instead, so the views are bound before onResume in both
		// cases.
		if (savedInstanceState == null) {
			loadState(null);
		}

		// Only Meter and Inch change the vf unit label and the hints; any other mode keeps the
		// layout's own texts.
		final ApplicationSetting.UnitMode unitMode = ApplicationSetting.getUnitMode(this);
		if (unitMode == ApplicationSetting.UnitMode.Meter) {
			((TextView) findViewById(R.id.vf_unit_text_view))
					.setText(R.string.text_top_bar_vf_unit_text_view);
			((DecimalEditText) findViewById(R.id.fz_edit_text))
					.setHint(R.string.hint_feed_per_tooth);
			((DecimalEditText) findViewById(R.id.vc_edit_text))
					.setHint(R.string.hint_cutting_speed);
			((DecimalEditText) findViewById(R.id.d1_edit_text))
					.setHint(R.string.hint_cutter_diameter);
			((DecimalEditText) findViewById(R.id.l_edit_text))
					.setHint(R.string.hint_total_table_feed_length);
			((DecimalEditText) findViewById(R.id.ap_edit_text))
					.setHint(R.string.hint_depth_of_cut);
			((DecimalEditText) findViewById(R.id.ae_edit_text))
					.setHint(R.string.hint_cutting_width);
		} else if (unitMode == ApplicationSetting.UnitMode.Inch) {
			((TextView) findViewById(R.id.vf_unit_text_view))
					.setText(R.string.text_top_bar_vf_unit_text_view_inch);
			((DecimalEditText) findViewById(R.id.fz_edit_text))
					.setHint(R.string.hint_feed_per_tooth_inch);
			((DecimalEditText) findViewById(R.id.vc_edit_text))
					.setHint(R.string.hint_cutting_speed_inch);
			((DecimalEditText) findViewById(R.id.d1_edit_text))
					.setHint(R.string.hint_cutter_diameter_inch);
			((DecimalEditText) findViewById(R.id.l_edit_text))
					.setHint(R.string.hint_total_table_feed_length_inch);
			((DecimalEditText) findViewById(R.id.ap_edit_text))
					.setHint(R.string.hint_depth_of_cut_inch);
			((DecimalEditText) findViewById(R.id.ae_edit_text))
					.setHint(R.string.hint_cutting_width_inch);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.menu_b010104, menu);

		mCuttingSpeedMenuItem = menu.findItem(R.id.cutting_speed);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		boolean ret = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			back();
			break;
		case R.id.cutting_speed:
			final Intent intent = new Intent(this, B010201Activity.class);
			// The cutting-speed screen reads this class from the application object, so it must be
			// set before startActivity.
			getCalculatorApplication().setMillingCuttingSpeedReturnActivity(
					B010104Activity.class);
			startActivity(intent);
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// back() starts the parent screen, and super.onKeyDown still runs afterward for the
			// same key.
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back() {
		// CLEAR_TOP together with SINGLE_TOP brings an existing B010100Activity instance to the
		// front and closes the activities above it, instead of stacking a new copy.
		final Intent intent = new Intent(this, B010100Activity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		startActivity(intent);
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		saveState(outState);
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Rebinds the views after recreation, because onCreate skips loadState when a saved state
		// exists.
		loadState(savedInstanceState);
	}

	private void loadState(final Bundle savedInstanceState) {

		// 1刃当たりの送り
		mFZButton = (ImageButton) findViewById(R.id.fz_button);
		// Each navigation button opens a sibling calculator screen. Those screens work on the same
		// MillingInput, which this activity saves in onPause and reloads in onResume.
		mFZButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final Intent intent = new Intent(B010104Activity.this,
						B010103Activity.class);
				startActivity(intent);
			}
		});

		mNButton = (ImageButton) findViewById(R.id.n_button);
		mNButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final Intent intent = new Intent(B010104Activity.this,
						B010102Activity.class);
				startActivity(intent);
			}
		});

		// 切削速度
		mVCButton = (ImageButton) findViewById(R.id.vc_button);
		mVCButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final Intent intent = new Intent(B010104Activity.this,
						B010101Activity.class);
				startActivity(intent);
			}
		});

		// 切削時間
		mTCButton = (ImageButton) findViewById(R.id.tc_button);
		mTCButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final Intent intent = new Intent(B010104Activity.this,
						B010105Activity.class);
				startActivity(intent);
			}
		});

		mPCButton = (ImageButton) findViewById(R.id.pc_button);
		mPCButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final Intent intent = new Intent(B010104Activity.this,
						B010106Activity.class);
				startActivity(intent);
			}
		});

		mCalcurateButton = (ImageButton) findViewById(R.id.calcurate_button);
		mCalcurateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				calc();
			}
		});

		// リセットボタン
		mResetButton = (ImageButton) findViewById(R.id.reset_button);
		mResetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				reset();
			}
		});

		// テーブル送り速度
		mVFTextView = (TextView) findViewById(R.id.vf_value_text_view);

		// 1刃当たりの送り
		mFZEditText = (EditText) findViewById(R.id.fz_edit_text);
		// 刃数
		mZEditText = (EditText) findViewById(R.id.z_edit_text);
		mNEditText = (EditText) findViewById(R.id.n_edit_text);
		// 切削速度
		mVCEditText = (EditText) findViewById(R.id.vc_edit_text);
		// 工具径
		mD1EditText = (EditText) findViewById(R.id.d1_edit_text);
		// 全テーブル送り長さ
		mLEditText = (EditText) findViewById(R.id.l_edit_text);
		// 切削時間
		mTCEditText = (EditText) findViewById(R.id.tc_edit_text);
		mPCEditText = (EditText) findViewById(R.id.pc_edit_text);
		// 切り込み量
		mAPEditText = (EditText) findViewById(R.id.ap_edit_text);
		// 切削幅
		mAEEditText = (EditText) findViewById(R.id.ae_edit_text);
		// 比エネルギー
		mKCEditText = (EditText) findViewById(R.id.kc_edit_text);
		// 加工効率
		mETAEditText = (EditText) findViewById(R.id.eta_edit_text);

		// Clearing first ensures that a repeated call to loadState does not add the fields a
		// second time.
		mEditTextList.clear();
		mEditTextList.add(mFZEditText);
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

	private void saveState(final Bundle outState) {

	}

	@Override
	protected void onResume() {
		super.onResume();

		final CalculatorApplication.MillingInput mi = getCalculatorApplication().getMillingInput();

		// The result is blanked on every resume, so a vf value only appears after calc runs during
		// this visit.
		mVFTextView.setText("");
		mFZEditText.setText(mi.fz);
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

		final CalculatorApplication.MillingInput mi = getCalculatorApplication().getMillingInput();

		// vf goes through getCalculatedText with the stored value as its second argument, while
		// the four inputs are copied verbatim. Empty strings are stored as they are.
		mi.vf = getCalculatedText(mVFTextView, mi.vf);
		mi.fz = mFZEditText.getText().toString();
		mi.z = mZEditText.getText().toString();
		mi.n = mNEditText.getText().toString();
		// Only vf, fz, z, n and vc are written back here. The other fields are filled from
		// MillingInput in onResume, but their edits are not stored by this method.
		mi.vc = mVCEditText.getText().toString();

		// The views are read before super.onPause, while they still hold what the user typed.
		super.onPause();
	}

	@Override
	public void onKeyboardShown() {
		// Each of the seven buttons, the home button and the cutting-speed menu item is disabled
		// here and re-enabled in onKeyboardHidden. The two lists must stay in step.
		mFZButton.setEnabled(false);
		mNButton.setEnabled(false);
		mVCButton.setEnabled(false);
		mTCButton.setEnabled(false);
		mPCButton.setEnabled(false);
		mCalcurateButton.setEnabled(false);
		mResetButton.setEnabled(false);

		getSupportActionBar().setHomeButtonEnabled(false);
		if (mCuttingSpeedMenuItem != null) {
			mCuttingSpeedMenuItem.setEnabled(false);
		}
	}

	@Override
	public void onKeyboardHidden() {
		mFZButton.setEnabled(true);
		mNButton.setEnabled(true);
		mVCButton.setEnabled(true);
		mTCButton.setEnabled(true);
		mPCButton.setEnabled(true);
		mCalcurateButton.setEnabled(true);
		mResetButton.setEnabled(true);

		getSupportActionBar().setHomeButtonEnabled(true);
		if (mCuttingSpeedMenuItem != null) {
			mCuttingSpeedMenuItem.setEnabled(true);
		}
	}

	private void calc() {
		// The last result is cleared first, so only a result of these inputs is shown.
		mVFTextView.setText("");

		final String fzString = mFZEditText.getText().toString();
		final String zString = mZEditText.getText().toString();
		final String nString = mNEditText.getText().toString();

		// All three inputs are required. If any is empty, no result is computed or shown.
		if (fzString.isEmpty() || zString.isEmpty() || nString.isEmpty()) {
			return;
		}

		try {
			// A parse failure throws into the empty catch below. Because the result view was
			// cleared first, invalid input leaves it blank.
			final float fz = NumberUtils.convertStringToFloat(fzString);
			final float z = NumberUtils.convertStringToFloat(zString);
			final float n = NumberUtils.convertStringToFloat(nString);

			// The product is scaled by 1000 before roundf and divided by 1000 afterward. Example:
			// fz 0.0125, z 3, n 1000 gives 37.5, then 37500 when scaled and 37.5 again after
			// dividing.
			float vf = MathUtils.roundf(fz * z * n * 1000.0f);
			vf /= 1000.0f;

			// A product too large for a float becomes Infinity, and NaN can also arise. Either way
			// the method returns early and the result view stays empty.
			if (Float.isNaN(vf) || Float.isInfinite(vf)) {
				return;
			}

			// "#.###" prints at most three decimals and drops trailing zeros, so 37.5 shows as
			// "37.5" and 400.0 as "400".
			final DecimalFormat df = new DecimalFormat("#.###");
			mVFTextView.setText(NumberUtils.formatNumberToformatString(vf, df));
		} catch (final Exception e) {
		}
	}

	private void reset() {
		// Nothing is cleared until the user confirms. The negative button only dismisses the
		// dialog.
		new AlertDialog.Builder(this)
				.setTitle(R.string.title_reset_confirm)
				.setMessage(R.string.message_reset_confirm)
				.setPositiveButton(R.string.yes_reset_confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									final DialogInterface dialog,
									final int which) {
								mVFTextView.setText("");
								// This clears only the views. MillingInput receives the emptied
								// feed inputs at the next onPause.
								clearEditText(getEnabledEditTextList(mEditTextList));
							}
						})
				.setNegativeButton(R.string.no_reset_confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									final DialogInterface dialog,
									final int which) {
							}
						}).show();
	}
}
