/*
 * Settings screen where the user picks the calculation unit, meter or inch, with two radio
 * buttons. loadState binds their click listeners and checks the button that matches the mode read
 * from ApplicationSetting. Each click writes the new mode back at once, so there is no separate
 * save step. loadState runs from onCreate on a fresh start or from onRestoreInstanceState after
 * recreation, so the buttons are wired once either way. The home button and the back key both just
 * finish the screen, and the home button is disabled while the soft keyboard is shown.
 */
package com.renlevio.calculatorapplication.a0101;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;

import com.renlevio.calculatorapplication.R;
import com.renlevio.calculatorapplication.common.ApplicationSetting;
import com.renlevio.calculatorapplication.common.BaseActivity;
import com.renlevio.calculatorapplication.common.KeyboardDetectFrameLayout;

public class A010101Activity extends BaseActivity implements KeyboardDetectFrameLayout.KeyboardListener {

    RadioButton mCalcUnit_Meter;
    RadioButton mCalcUnit_Inch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Do not put code before this line!
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_a010101);

        // Enabling left-button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Specify the logo
        getSupportActionBar().setLogo(R.drawable.icon);

        // The root layout reports keyboard show and hide events to this activity through the
        // listener methods at the end of the class.
        KeyboardDetectFrameLayout root = (KeyboardDetectFrameLayout)findViewById(R.id.root);
        root.setKeyboardListener(this);

        // On recreation loadState runs later from onRestoreInstanceState instead, which keeps it
        // to one call per creation.
        if (savedInstanceState == null) {
            //  New activity... initialize any initial state
            loadState(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        // Starts true so the home case reports the item as handled; any other item takes the base
        // class's answer.
        boolean eaten = true;

        switch (item.getItemId()){
            // Handle left-button being pressed.

            case android.R.id.home:
                this.back();
                break;

            default:
                eaten = super.onOptionsItemSelected(item);
                break;
        }
        return eaten;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Finishes on key down, then still hands the key to the base class so its default handling
        // runs as well.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            this.back();
        }

        return super.onKeyDown(keyCode, event);
    }

    private void back(){
        this.finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        // Do not put code before this line!
        super.onSaveInstanceState(outState);
        saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        // Do not put code before this line!
        super.onRestoreInstanceState(savedInstanceState);
        loadState(savedInstanceState);
    }

    private void loadState(Bundle savedInstanceState) {
        mCalcUnit_Meter = (RadioButton)findViewById(R.id.sysmenu_calcunit_meter);
        mCalcUnit_Meter.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                updateCalcUnitMode(ApplicationSetting.UnitMode.Meter);
            }
        });
        mCalcUnit_Inch = (RadioButton)findViewById(R.id.sysmenu_calcunit_inch);
        mCalcUnit_Inch.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                updateCalcUnitMode(ApplicationSetting.UnitMode.Inch);
            }
        });

        // A stored mode other than Meter or Inch leaves both buttons as the layout set them.
        ApplicationSetting.UnitMode mode = ApplicationSetting.getUnitMode(this);
        if (mode == ApplicationSetting.UnitMode.Meter){
            mCalcUnit_Meter.setChecked(true);
        }
        else if (mode == ApplicationSetting.UnitMode.Inch){
            mCalcUnit_Inch.setChecked(true);
        }
    }

    /**
     * Writes the chosen mode on each click; the screen has no confirm or cancel step.
     */
    private  void updateCalcUnitMode(ApplicationSetting.UnitMode mode){
        ApplicationSetting.setUnitMode(this,mode);
    }

    /**
     * Nothing goes in the Bundle: the unit choice is read back from ApplicationSetting by
     * loadState.
     */
    private void saveState(Bundle outState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //
    // KeyboardDetectFrameLayout.KeyboardListener
    //

    /**
     * Called when the keyboard widget is displayed.
     */
    @Override
    public void onKeyboardShown()
    {
        // Prevent navigation to other pages when the keyboard is displayed.
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    /**
     * Called when the keyboard widget is dismissed (hidden).
     */
    @Override
    public void onKeyboardHidden()
    {
        // Allow navigation
        getSupportActionBar().setHomeButtonEnabled(true);
    }
}
