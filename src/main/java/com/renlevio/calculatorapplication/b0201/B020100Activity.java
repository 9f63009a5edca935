/*
 * Acts as a hub screen: it inflates its layout, sets unit-dependent hints on four input fields,
 * and wires seven image buttons that each open a different activity, B020101Activity through
 * B020107Activity. The buttons are wired in loadState. That runs from onCreate on a fresh start or
 * from onRestoreInstanceState after recreation, so the listeners are attached once per instance on
 * both paths. Each time the screen resumes, it clears the shared turning input held by
 * CalculatorApplication. A calculator that reads that input on resume, as B020101Activity does,
 * therefore starts from whatever clear() leaves. The keyboard callbacks are registered but do
 * nothing.
 */
package com.renlevio.calculatorapplication.b0201;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.renlevio.calculatorapplication.CalculatorApplication;
import com.renlevio.calculatorapplication.R;
import com.renlevio.calculatorapplication.common.ApplicationSetting;
import com.renlevio.calculatorapplication.common.BaseActivity;
import com.renlevio.calculatorapplication.common.DecimalEditText;
import com.renlevio.calculatorapplication.common.KeyboardDetectFrameLayout;

public class B020100Activity extends BaseActivity
        implements KeyboardDetectFrameLayout.KeyboardListener {

    /**
     * These button references are kept only so loadState can attach listeners; nothing else in
     * this class reads them.
     */
    private ImageButton mVCButton = null;
    private ImageButton mNButton = null;
    private ImageButton mFButton = null;
    private ImageButton mLSButton = null;
    private ImageButton mTCButton = null;
    private ImageButton mHButton = null;
    private ImageButton mPCButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b020100);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(R.drawable.icon);

        // The root view must be a KeyboardDetectFrameLayout, or the cast fails. Registering this
        // activity routes its keyboard shown and hidden events to the two empty callbacks at the
        // end of the class.
        KeyboardDetectFrameLayout layout = (KeyboardDetectFrameLayout)findViewById(R.id.root);
        layout.setKeyboardListener(this);

        // On recreation loadState is skipped here because onRestoreInstanceState calls it later
        // with the saved Bundle; either path binds the buttons once.
        if (savedInstanceState == null) {
            loadState(null);
        }

        // Hints depend on the unit mode read at creation time. A mode other than Meter or Inch
        // keeps the layout's own hints, and a later change to the setting takes effect only when
        // the activity is created again.
        ApplicationSetting.UnitMode mode = ApplicationSetting.getUnitMode(this);
        if (mode == ApplicationSetting.UnitMode.Meter) {
            DecimalEditText vc = (DecimalEditText)findViewById(R.id.vc_edit_text);
            vc.setHint(R.string.hint_cutting_speed);
            DecimalEditText f = (DecimalEditText)findViewById(R.id.f_edit_text);
            f.setHint(R.string.hint_feed_per_revolution);
            DecimalEditText ls = (DecimalEditText)findViewById(R.id.ls_edit_text);
            ls.setHint(R.string.hint_cutting_length_per_min);
            DecimalEditText h = (DecimalEditText)findViewById(R.id.h_edit_text);
            h.setHint(R.string.hint_theoretical_finished_surface_roughness);
        } else if (mode == ApplicationSetting.UnitMode.Inch) {
            DecimalEditText vc = (DecimalEditText)findViewById(R.id.vc_edit_text);
            vc.setHint(R.string.hint_cutting_speed_inch);
            DecimalEditText f = (DecimalEditText)findViewById(R.id.f_edit_text);
            f.setHint(R.string.hint_feed_per_revolution_inch);
            DecimalEditText ls = (DecimalEditText)findViewById(R.id.ls_edit_text);
            ls.setHint(R.string.hint_cutting_length_per_min_inch);
            DecimalEditText h = (DecimalEditText)findViewById(R.id.h_edit_text);
            h.setHint(R.string.hint_theoretical_finished_surface_roughness_inch);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                back();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back() finishes the activity, and the key event still goes on to the default handling in
        // super.onKeyDown.
        if(keyCode == KeyEvent.KEYCODE_BACK ){
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both the home button and the back key end here, so each of them simply finishes the hub.
     */
    private void back() {
        finish();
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
        // vc_button opens B020101Activity. The buttons below follow the same pattern, each
        // starting one of B020102Activity to B020107Activity.
        mVCButton = (ImageButton)findViewById(R.id.vc_button);
        mVCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(B020100Activity.this, B020101Activity.class);
                startActivity(intent);
            }
        });

        mNButton = (ImageButton)findViewById(R.id.n_button);
        mNButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(B020100Activity.this, B020102Activity.class);
                startActivity(intent);
            }
        });

        mFButton = (ImageButton)findViewById(R.id.f_button);
        mFButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(B020100Activity.this, B020103Activity.class);
                startActivity(intent);
            }
        });

        mLSButton = (ImageButton)findViewById(R.id.ls_button);
        mLSButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(B020100Activity.this, B020104Activity.class);
                startActivity(intent);
            }
        });

        mTCButton = (ImageButton)findViewById(R.id.tc_button);
        mTCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(B020100Activity.this, B020105Activity.class);
                startActivity(intent);
            }
        });

        mHButton = (ImageButton)findViewById(R.id.h_button);
        mHButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(B020100Activity.this, B020106Activity.class);
                startActivity(intent);
            }
        });

        mPCButton = (ImageButton)findViewById(R.id.pc_button);
        mPCButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(B020100Activity.this, B020107Activity.class);
                startActivity(intent);
            }
        });
    }

    private void saveState(Bundle outState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing runs on every return to this screen, including when B020101Activity brings it
        // forward with CLEAR_TOP. Values entered in a calculator are therefore dropped once the
        // user is back at the hub.
        CalculatorApplication app = getCalculatorApplication();
        app.getTurningInput().clear();
    }

    @Override
    public void onKeyboardShown() {
    }

    @Override
    public void onKeyboardHidden() {
    }
}
