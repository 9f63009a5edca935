package com.renlevio.calculatorapplication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 *  Global application intent receiver.
 */
public class CalculatorApplicationBroadcastReceiver extends BroadcastReceiver
{
    /**
     * Called when the BroadcastReceiver is receiving an Intent broadcast.
     * @param context The context in which we are receiving broadcast.
     * @param intent The intent being received.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // getAction() may return null for an intent sent without an action, and the equals call
        // below would then throw.
        String action = intent.getAction();
        // The cast holds only while this app's manifest names CalculatorApplication as its
        // Application class.
        CalculatorApplication application = (CalculatorApplication)context.getApplicationContext();

        // Feed content depends on language, so the cache is dropped and the next load fetches
        // fresh items.
        if (action.equals(Intent.ACTION_LOCALE_CHANGED))
        {
            // The system language has changed.  Clear any cached data that is affected.
            application.setRSSItemList(null);
        }
    }
}
