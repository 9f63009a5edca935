/*
 * Shows the threading picture page under an action bar with the app icon and an Up arrow; HomeTest
 * expects tapping Up to finish this screen.
 */
package com.renlevio.calculatorapplication.e0101;

import android.os.Bundle;

import com.renlevio.calculatorapplication.R;
import com.renlevio.calculatorapplication.common.BaseActivity;

/**
 * Threading page: shows the threading picture.
 */
public class E010101Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e010101);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(R.drawable.icon);
    }
}
