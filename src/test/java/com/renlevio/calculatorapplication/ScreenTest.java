package com.renlevio.calculatorapplication;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.renlevio.calculatorapplication.a0101.A0101Activity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * Drives the app's screens as a user does: taps a button, and the screen it starts comes to the
 * front while the one that started it pauses.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    protected ActivityController<?> current;

    protected CalculatorApplication app() {
        return (CalculatorApplication)RuntimeEnvironment.getApplication();
    }

    protected Activity home() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        current = Robolectric.buildActivity(A0101Activity.class, launch).setup();
        return activity();
    }

    protected Activity activity() {
        return (Activity)current.get();
    }

    /** Taps the view and brings forward the screen that the tap started. */
    protected Activity open(int id) throws Exception {
        activity().findViewById(id).performClick();
        return follow(started());
    }

    /** Pauses this screen and starts the one the intent names. */
    @SuppressWarnings("unchecked")
    protected Activity follow(Intent intent) throws Exception {
        Class<Activity> cls = (Class<Activity>)Class.forName(intent.getComponent().getClassName());
        current.pause();
        current = Robolectric.buildActivity(cls, intent).setup();
        return activity();
    }

    /** The intent of the screen this one started last, taken off the queue. */
    protected Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity()).getNextStartedActivity();
    }

    protected void type(int id, String text) {
        ((EditText)activity().findViewById(id)).setText(text);
    }

    protected String text(int id) {
        return ((TextView)activity().findViewById(id)).getText().toString();
    }

    /** Opens a calculator from the home screen: its menu button, then its own button. */
    protected Activity calculator(int menu, int button) throws Exception {
        home();
        open(menu);
        return open(button);
    }

    /** Leaves the screen and comes back to it, as when a sibling calculator was open meanwhile. */
    protected void pauseAndResume() {
        current.pause().resume();
    }

    /** Types name/value pairs into the fields and taps calculate. */
    protected void calc(Object... fieldsAndValues) {
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            type((Integer)fieldsAndValues[i], (String)fieldsAndValues[i + 1]);
        }
        activity().findViewById(R.id.calcurate_button).performClick();
    }

    /** Runs the main looper until the condition holds, as background work finishes. */
    protected void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                break;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
