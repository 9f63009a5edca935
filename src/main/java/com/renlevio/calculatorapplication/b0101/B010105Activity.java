/*
 * Runs a milling screen that computes a time from the values in mLEditText and mVFEditText and
 * shows it split into minutes and seconds. The fields are filled from the application's shared
 * MillingInput in onResume. onPause writes the displayed time and the l and vf strings back to
 * that object, so other screens using it can see them. loadState binds every view and listener and
 * must run before onResume, either from onCreate or from onRestoreInstanceState. Image buttons
 * open other activities of this package, and Back and Up return to B010100Activity. The buttons,
 * Up and the menu item are disabled while the soft keyboard is shown.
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

import java.util.ArrayList;

/**
 * Implements KeyboardListener so the root KeyboardDetectFrameLayout can call onKeyboardShown and
 * onKeyboardHidden; the listener is registered in onCreate.
 */
public class B010105Activity extends BaseActivity implements
		KeyboardDetectFrameLayout.KeyboardListener {
	private ImageButton mVFButton = null;
	private ImageButton mVCButton = null;
	private ImageButton mNButton = null;
	private ImageButton mFZButton = null;
	private ImageButton mPCButton = null;
	private ImageButton mCalcurateButton = null;
	private ImageButton mResetButton = null;
	
	private TextView mTCMinTextView = null;
	private TextView mTCSecTextView = null;
	private EditText mLEditText = null;
	private EditText mVFEditText = null;
	private EditText mVCEditText = null;
	private EditText mNEditText = null;
	private EditText mD1EditText = null;
	private EditText mFZEditText = null;
	private EditText mZEditText = null;
	private EditText mPCEditText = null;
	private EditText mAPEditText = null;
	private EditText mAEEditText = null;
	private EditText mKCEditText = null;
	private EditText mETAEditText = null;
	
	/**
	 * Stays null until onCreateOptionsMenu runs, which is why both keyboard callbacks test it
	 * before use.
	 */
	private MenuItem mCuttingSpeedMenuItem = null;
	
	/**
	 * Holds the twelve input fields in the order used for the focus chain and for reset; loadState
	 * clears it before refilling, so a second call does not add duplicates.
	 */
	private ArrayList<EditText> mEditTextList = new ArrayList<EditText>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b010105);
		// Show the Up button in the action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setLogo(R.drawable.small_milling);
		// The root layout reports soft-keyboard visibility to this activity through the callbacks
		// near the end of the class.
		KeyboardDetectFrameLayout layout = (KeyboardDetectFrameLayout) findViewById(R.id.root);
		layout.setKeyboardListener(this);
		// When state is being restored, loadState runs from onRestoreInstanceState instead, so
		// views are bound once on either path, and both paths run before onResume reads the
		// fields.
		if (savedInstanceState == null) {
			loadState(null);
		}
		// Only the hints depend on the unit mode; a mode other than Meter or Inch keeps the hints
		// the layout defines.
		ApplicationSetting.UnitMode unitMode = ApplicationSetting.getUnitMode(this);
		if (unitMode ==  ApplicationSetting.UnitMode.Meter) {
			((DecimalEditText)findViewById(R.id.l_edit_text)).setHint(R.string.hint_total_table_feed_length);
			((DecimalEditText)findViewById(R.id.vf_edit_text)).setHint(R.string.hint_table_feed);
			((DecimalEditText)findViewById(R.id.vc_edit_text)).setHint(R.string.hint_cutting_speed);
			((DecimalEditText)findViewById(R.id.d1_edit_text)).setHint(R.string.hint_cutter_diameter);
			((DecimalEditText)findViewById(R.id.fz_edit_text)).setHint(R.string.hint_feed_per_tooth);
			((DecimalEditText)findViewById(R.id.ap_edit_text)).setHint(R.string.hint_depth_of_cut);
			((DecimalEditText)findViewById(R.id.ae_edit_text)).setHint(R.string.hint_cutting_width);
		} else if (unitMode ==  ApplicationSetting.UnitMode.Inch) {
			((DecimalEditText)findViewById(R.id.l_edit_text)).setHint(R.string.hint_total_table_feed_length_inch);
			((DecimalEditText)findViewById(R.id.vf_edit_text)).setHint(R.string.hint_table_feed_inch);
			((DecimalEditText)findViewById(R.id.vc_edit_text)).setHint(R.string.hint_cutting_speed_inch);
			((DecimalEditText)findViewById(R.id.d1_edit_text)).setHint(R.string.hint_cutter_diameter_inch);
			((DecimalEditText)findViewById(R.id.fz_edit_text)).setHint(R.string.hint_feed_per_tooth_inch);
			((DecimalEditText)findViewById(R.id.ap_edit_text)).setHint(R.string.hint_depth_of_cut_inch);
			((DecimalEditText)findViewById(R.id.ae_edit_text)).setHint(R.string.hint_cutting_width_inch);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_b010105, menu);
		// Kept so the keyboard callbacks can disable and re-enable this item later.
		mCuttingSpeedMenuItem = menu.findItem(R.id.cutting_speed);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Cases handled in this switch report true; any other item gets the superclass's answer.
		boolean isProcessed = true;
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			back();
			break;
		case R.id.cutting_speed:
			Intent intent = new Intent(B010105Activity.this, B010201Activity.class);
			// The application object is told which class to return to before the new screen is
			// started.
			getCalculatorApplication().setMillingCuttingSpeedReturnActivity(B010105Activity.class);
			startActivity(intent);
			break;
		default:
			isProcessed = super.onOptionsItemSelected(item);
			break;
		}
		return isProcessed;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The key is still passed to the superclass afterwards, so back() adds the start of
			// B010100Activity on top of the default handling.
			back();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void back() {
		Intent intent = new Intent(B010105Activity.this, B010100Activity.class);
		// With CLEAR_TOP and SINGLE_TOP, an existing B010100Activity in the task is brought
		// forward, the activities above it are finished, and it receives the intent through
		// onNewIntent instead of being recreated.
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
		// Rebinds views and listeners after the activity is recreated; field contents are then
		// overwritten in onResume from MillingInput.
		loadState(savedInstanceState);
	}
	
	private void loadState(Bundle savedInstanceState) {
		// Each image button except calculate and reset starts another activity of this package
		// without finishing this one.
		mVFButton = (ImageButton)findViewById(R.id.vf_button);
		mVFButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(B010105Activity.this, B010104Activity.class);
				startActivity(intent);
			}
		});
		mVCButton = (ImageButton)findViewById(R.id.vc_button);
		mVCButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(B010105Activity.this, B010101Activity.class);
				startActivity(intent);
			}
		});
		mNButton = (ImageButton)findViewById(R.id.n_button);
		mNButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(B010105Activity.this, B010102Activity.class);
				startActivity(intent);
			}
		});
		mFZButton = (ImageButton)findViewById(R.id.fz_button);
		mFZButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(B010105Activity.this, B010103Activity.class);
				startActivity(intent);
			}
		});
		mPCButton = (ImageButton)findViewById(R.id.pc_button);
		mPCButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(B010105Activity.this, B010106Activity.class);
				startActivity(intent);
			}
		});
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
		
		mTCMinTextView = (TextView)findViewById(R.id.tc_value_min_text_view);
		mTCSecTextView = (TextView)findViewById(R.id.tc_value_sec_text_view);
		mLEditText = (EditText)findViewById(R.id.l_edit_text);
		mVFEditText = (EditText)findViewById(R.id.vf_edit_text);
		mVCEditText = (EditText)findViewById(R.id.vc_edit_text);
		mNEditText = (EditText)findViewById(R.id.n_edit_text);
		mD1EditText = (EditText)findViewById(R.id.d1_edit_text);
		mFZEditText = (EditText)findViewById(R.id.fz_edit_text);
		mZEditText = (EditText)findViewById(R.id.z_edit_text);
		mPCEditText = (EditText)findViewById(R.id.pc_edit_text);
		mAPEditText = (EditText)findViewById(R.id.ap_edit_text);
		mAEEditText = (EditText)findViewById(R.id.ae_edit_text);
		mKCEditText = (EditText)findViewById(R.id.kc_edit_text);
		mETAEditText = (EditText)findViewById(R.id.eta_edit_text);
		
		mEditTextList.clear();
		mEditTextList.add(mLEditText);
		mEditTextList.add(mVFEditText);
		mEditTextList.add(mVCEditText);
		mEditTextList.add(mNEditText);
		mEditTextList.add(mD1EditText);
		mEditTextList.add(mFZEditText);
		mEditTextList.add(mZEditText);
		mEditTextList.add(mPCEditText);
		mEditTextList.add(mAPEditText);
		mEditTextList.add(mAEEditText);
		mEditTextList.add(mKCEditText);
		mEditTextList.add(mETAEditText);
		
		// The focus chain follows mEditTextList order, limited to the fields that
		// getEnabledEditTextList returns.
		this.setEditTextFocusChain(this.getEnabledEditTextList(mEditTextList));
	}

	private void saveState(Bundle outState) {

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The result views are emptied, so a time computed before the pause is not shown again
		// until calculate is pressed.
		CalculatorApplication.MillingInput mi = getCalculatorApplication().getMillingInput();
		mTCMinTextView.setText("");
		mTCSecTextView.setText("");
		mLEditText.setText(mi.l);
		mVFEditText.setText(mi.vf);
		mVCEditText.setText(mi.vc);
		mNEditText.setText(mi.n);
		mD1EditText.setText(mi.d1);
		mFZEditText.setText(mi.fz);
		mZEditText.setText(mi.z);
		mPCEditText.setText(mi.pc);
		mAPEditText.setText(mi.ap);
		mAEEditText.setText(mi.ae);
		mKCEditText.setText(mi.kc);
		mETAEditText.setText(mi.eta);
	}

	@Override
	protected void onPause() {
		// Only the time, l and vf are written back; the other fields are shown from MillingInput
		// but not stored by this screen.
		CalculatorApplication.MillingInput mi = getCalculatorApplication().getMillingInput();
		
		String minString = mTCMinTextView.getText().toString();
		String secString = mTCSecTextView.getText().toString();
		// The time is stored as one string: minutes followed by the minute unit, then seconds
		// followed by the second unit, each part left out when its view is empty. For example, "2"
		// and "30" give "2", text_tc_unit_min, "30", text_tc_unit_sec; two empty views give an
		// empty string.
		StringBuilder tcStringBuilder = new StringBuilder();
		if (!minString.isEmpty()) {
			tcStringBuilder.append(minString);
			tcStringBuilder.append(getResources().getString(R.string.text_tc_unit_min));
		}
		if (!secString.isEmpty()) {
			tcStringBuilder.append(secString);
			tcStringBuilder.append(getResources().getString(R.string.text_tc_unit_sec));
		}
		
		mi.tc = tcStringBuilder.toString();
		mi.l = mLEditText.getText().toString();
		mi.vf = mVFEditText.getText().toString();
		
		super.onPause();
	}

	@Override
	public void onKeyboardShown() {
		// These controls are disabled together while the keyboard is up, and onKeyboardHidden
		// re-enables the same set.
		this.mVFButton.setEnabled(false);
		this.mVCButton.setEnabled(false);
		this.mNButton.setEnabled(false);
		this.mFZButton.setEnabled(false);
		this.mPCButton.setEnabled(false);
		this.mCalcurateButton.setEnabled(false);
		this.mResetButton.setEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		if (mCuttingSpeedMenuItem != null) {
    		mCuttingSpeedMenuItem.setEnabled(false);
    	}
	}

	@Override
	public void onKeyboardHidden() {
		this.mVFButton.setEnabled(true);
		this.mVCButton.setEnabled(true);
		this.mNButton.setEnabled(true);
		this.mFZButton.setEnabled(true);
		this.mPCButton.setEnabled(true);
		this.mCalcurateButton.setEnabled(true);
		this.mResetButton.setEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		if (mCuttingSpeedMenuItem != null) {
    		mCuttingSpeedMenuItem.setEnabled(true);
    	}
	}

	// Cutting time = total table feed length / table feed, shown as minutes and seconds.
	private void calc() {
		// The last result is cleared first, so only a result of these inputs is shown.
		mTCMinTextView.setText("");
		mTCSecTextView.setText("");
		String lString = mLEditText.getText().toString();
		String vfString = mVFEditText.getText().toString();
		// If either field is empty, the result stays blank and no parse is tried.
		if (lString.isEmpty() || vfString.isEmpty()) {
			return;
		}
		
		float tc = 0;
		float tcs = 0;
    	try {
			// A parse failure throws into the catch below, which also leaves both result views
			// empty.
			float l = NumberUtils.convertStringToFloat(lString);
			float vf = NumberUtils.convertStringToFloat(vfString);
			tc = l / vf;
			// tcs is tc times 60; it is the figure every display branch below works from.
			tcs = tc * 60;
			// If vf is 0, the result is Infinity or NaN, so nothing is shown.
			if (Float.isNaN(tc) || Float.isInfinite(tc) || Float.isNaN(tcs) || Float.isInfinite(tcs)) {
				return;
			}
		} catch (Exception e) {
			return;
		}
    	
    	String tcText = "";
    	String tcsText = "";
    	// Under one minute once rounded, only seconds are shown. For example, l = 30 and vf = 100
    	// give tc = 0.3 and tcs = 18, so the minute text is empty and the seconds text is "18".
    	if (MathUtils.roundf(tcs) < 60) {
    		tcText = "";
    		tcsText = String.valueOf((int)MathUtils.roundf(tcs));
    	} else {
    		// Seconds are the rounded total modulo 60, and minutes are the rounded total divided
    		// by 60 and floored. For l = 250 and vf = 100, tcs = 150 gives sec = 30 and min = 2.
    		// For l = 300 and vf = 100, tcs = 300 gives min = 5 and sec = 0, so the seconds text
    		// stays empty.
    		int min = 0;
    		int sec = 0;
    		sec = (int)MathUtils.roundf(tcs) % 60;
    		min = (int)MathUtils.floor(MathUtils.roundf(tcs) / 60);
    		tcText = String.valueOf(min);
    		if (sec != 0) {
    			tcsText = String.valueOf(sec);
    		} 
    	}
    	
    	mTCMinTextView.setText(tcText);
		mTCSecTextView.setText(tcsText);
	}
	
	private void reset() {
		// Nothing is cleared until the user picks the positive button.
		new AlertDialog.Builder(B010105Activity.this)
		.setTitle(R.string.title_reset_confirm)
		.setMessage(R.string.message_reset_confirm)
		.setPositiveButton(R.string.yes_reset_confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mTCMinTextView.setText("");
	    		mTCSecTextView.setText("");
				// Cleared l and vf values reach MillingInput only at the next onPause.
				clearEditText(getEnabledEditTextList(mEditTextList));
			}
		})
		.setNegativeButton(R.string.no_reset_confirm, new DialogInterface.OnClickListener() {
			// The negative choice only closes the dialog and leaves every field as it was.
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}					
		})
		.show();
	}
}
