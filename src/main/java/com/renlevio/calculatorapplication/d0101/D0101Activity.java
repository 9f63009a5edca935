package com.renlevio.calculatorapplication.d0101;

import android.os.Bundle;

import com.renlevio.calculatorapplication.R;
import com.renlevio.calculatorapplication.common.BaseActivity;

/**
 * Formula page: lists the formulas the calculators use, metric and inch.
 */
public class D0101Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d0101);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(R.drawable.icon);
    }
}
