/*
 * Home screen with the action bar hidden and a grid of image buttons, each opening another screen,
 * a web page or the phone dialer. loadState wires the buttons once per creation, from onCreate on
 * a fresh start or from onRestoreInstanceState after recreation. Each time the screen comes to the
 * front, onResume starts a new background load of the news feed if a feed address is configured,
 * and onPause cancels it if it has not finished. A successful load is stored in
 * CalculatorApplication, replacing any earlier list. The failure and completion callbacks do
 * nothing here.
 */
package com.renlevio.calculatorapplication.a0101;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageButton;

import com.renlevio.calculatorapplication.CalculatorApplication;
import com.renlevio.calculatorapplication.R;
import com.renlevio.calculatorapplication.b0101.B010100Activity;
import com.renlevio.calculatorapplication.b0201.B020100Activity;
import com.renlevio.calculatorapplication.b0301.B030100Activity;
import com.renlevio.calculatorapplication.c0101.C010101Activity;
import com.renlevio.calculatorapplication.common.RSSAsyncLoadTask;
import com.renlevio.calculatorapplication.common.RSSItemList;
import com.renlevio.calculatorapplication.common.TelephonyUtils;
import com.renlevio.calculatorapplication.d0101.D0101Activity;
import com.renlevio.calculatorapplication.e0101.E010101Activity;
import com.renlevio.calculatorapplication.webinq.WebInqActivity;

public class A0101Activity extends ActionBarActivity implements RSSAsyncLoadTask.RSSAsyncLoadTaskListener {

    private ImageButton mFormulaButton = null;
    private ImageButton mContactButton = null;
    private ImageButton mHomepageButton = null;
    private ImageButton mCatalogButton = null;
    private ImageButton mPhoneButton = null;
    private ImageButton mMillingButton = null;
    private ImageButton mTurningButton = null;
    private ImageButton mDrillingButton = null;
    private ImageButton mThreadingButton = null;
    private ImageButton mSettingButton = null;
    private ImageButton mNewsButton = null;
    /**
     * Replaced by a new task on each resume and left pointing at the old task once it finishes,
     * which is why onPause checks its status before cancelling.
     */
    private RSSAsyncLoadTask mRSSLoadTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Do not put code before this line!
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_a0101);
        // Hide the action bar for this screen
        getSupportActionBar().hide();

        // On recreation loadState is called from onRestoreInstanceState instead, so the buttons
        // are bound once either way.
        if (savedInstanceState == null) {
            //  New activity... initialize any initial state
            loadState(null);
        }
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

    @Override
    protected void onResume() {

        super.onResume();

        // An empty or blank rss_url turns the news load off, leaving the cached list in the
        // application as it was.
        String URL = getResources().getString(R.string.rss_url);
        if(!URL.trim().isEmpty()){
            // A fresh task is needed each time because an AsyncTask instance can be executed only
            // once; this activity is both its context and its listener.
            mRSSLoadTask = new RSSAsyncLoadTask(this);
            mRSSLoadTask.setRSSAsyncLoadTaskListener(this);
            // The feed URL is read from resources again and passed as the task's only argument.
            mRSSLoadTask.execute((new String[]{getResources().getString(R.string.rss_url)}));
        }
    }

    @Override
    protected void onPause() {
        // Cancel any currently running task
        if(mRSSLoadTask != null) {
            // A task that already finished is left alone; cancel(true) on a running one also asks
            // to interrupt its background thread.
            if(mRSSLoadTask.getStatus() != AsyncTask.Status.FINISHED){
                mRSSLoadTask.cancel(true);
            }
        }
        super.onPause();
    }

    private void loadState(Bundle savedInstanceState) {

        // The formula, homepage, catalog, milling, turning, drilling, threading, setting and news
        // buttons are used without null checks, so the layout must contain them.
        mFormulaButton = (ImageButton)findViewById(R.id.fomula);
        mFormulaButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(A0101Activity.this, D0101Activity.class);
                startActivity(intent);
            }
        });

        mContactButton = (ImageButton)findViewById(R.id.contact);
        // The contact and phone buttons are checked for null, so a layout can leave either out and
        // the screen still works.
        if(mContactButton != null) {
            mContactButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(A0101Activity.this, WebInqActivity.class);
                    startActivity(intent);
                }
            });
        }

        mHomepageButton = (ImageButton)findViewById(R.id.homepage);
        mHomepageButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // The URL string from resources is opened by whatever app handles ACTION_VIEW for
                // it.
                String url = getResources().getString(R.string.homepage_url);
                Uri uri = Uri.parse(url);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        mCatalogButton = (ImageButton)findViewById(R.id.catalog);
        mCatalogButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Same pattern as the homepage button, using catalog_url.
                String url = getResources().getString(R.string.catalog_url);
                Uri uri = Uri.parse(url);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        mPhoneButton = (ImageButton)findViewById(R.id.phone);
        if(mPhoneButton != null) {
            mPhoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When isTelephonyEnabled reports false, only an information dialog appears,
                    // whose OK listener does nothing beyond the default dismissal.
                    if (!TelephonyUtils.isTelephonyEnabled(A0101Activity.this)) {
                        // Tell the user that phone calls are unavailable
                        new AlertDialog.Builder(A0101Activity.this)
                                .setTitle(R.string.title_phone_unavailable)
                                .setMessage(R.string.message_phone_unavailable)
                                .setPositiveButton(R.string.ok_phone_unavailable, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();
                    } else {
                        // Create a dialog to confirm the phone call
                        new AlertDialog.Builder(A0101Activity.this)
                                .setTitle(R.string.title_phone_confirm)
                                .setMessage(R.string.message_phone_confirm)
                                .setPositiveButton(R.string.call_phone_confirm, new DialogInterface.OnClickListener() {
                                    // ACTION_DIAL only opens the dialer with the number filled in;
                                    // the user still places the call, so no call permission is
                                    // involved.
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Invoke the dialer on the contact phone number
                                        String num = getResources().getString(R.string.phone_number);
                                        // The resource is parsed as given, with no scheme added,
                                        // so it has to hold the whole dial URI.
                                        Uri phone = Uri.parse(num);

                                        Intent phoneIntent = new Intent(Intent.ACTION_DIAL, phone);
                                        startActivity(phoneIntent);
                                    }
                                })
                                .setNegativeButton(R.string.cancel_phone_confirm, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // We can only get here if the cancel button is pressed; do nothing
                                    }
                                })
                                .show();
                    }
                }
            });
        }

        // Milling, turning and drilling open their calculator sections; threading, settings and
        // news below follow the same plain startActivity pattern.
        mMillingButton = (ImageButton)findViewById(R.id.milling);
        mMillingButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(A0101Activity.this, B010100Activity.class);
                startActivity(intent);
            }
        });

        mTurningButton = (ImageButton)findViewById(R.id.turning);
        mTurningButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(A0101Activity.this, B020100Activity.class);
                startActivity(intent);
            }
        });

        mDrillingButton = (ImageButton)findViewById(R.id.drilling);
        mDrillingButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(A0101Activity.this, B030100Activity.class);
                startActivity(intent);
            }
        });

        mThreadingButton = (ImageButton)findViewById(R.id.threding);
        mThreadingButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(A0101Activity.this, E010101Activity.class);
                startActivity(intent);
            }
        });

        mSettingButton = (ImageButton)findViewById(R.id.setting);
        mSettingButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(A0101Activity.this, A010101Activity.class);
                startActivity(intent);
            }
        });

        mNewsButton = (ImageButton)findViewById(R.id.news);
        mNewsButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(A0101Activity.this, C010101Activity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Nothing to save: the only state here is the button wiring, which loadState sets up again.
     */
    private void saveState(Bundle outState) {

    }

    //=====================================================================================
    // RSSAsyncLoadTask.RSSAsyncLoadTaskListener
    //=====================================================================================

    @Override
    public void onRSSAsyncLoadSucceeded(RSSItemList result) {
        // Kept in the application, where the news list reads it
        CalculatorApplication app = (CalculatorApplication)getApplicationContext();
        // Replaces any list stored earlier, including one from a previous resume.
        app.setRSSItemList(result);
    }

    /**
     * A failed load keeps whatever list the application already held, which may be null.
     */
    @Override
    public void onRSSAsyncLoadFailed() {

    }

    /**
     * Nothing to do when the task ends; mRSSLoadTask keeps the finished task until the next
     * resume.
     */
    @Override
    public void onRSSAsyncLoadCompleted() {

    }
}
