/*
 * Shows a static layout with an up button whose tap finishes the screen. State handling is routed
 * through loadState and saveState, which are both empty, so nothing is saved or restored beyond
 * what the base activity does.
 */
package com.renlevio.calculatorapplication.b0103;

import android.os.Bundle;
import android.view.MenuItem;

import com.renlevio.calculatorapplication.R;
import com.renlevio.calculatorapplication.common.BaseActivity;

public class B010301Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b010301);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(android.R.drawable.ic_menu_revert);

        // loadState runs from onCreate only on a fresh start. After recreation,
        // onRestoreInstanceState calls it instead, so it runs once per instance.
        if (savedInstanceState == null) {
            loadState(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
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
    }

    private void saveState(Bundle outState) {
    }

}
