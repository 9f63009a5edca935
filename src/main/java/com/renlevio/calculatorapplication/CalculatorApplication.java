/*
 * Holds state shared by every screen for as long as the process lives: a cached news list, one
 * input holder each for turning, drilling and milling, and a class to return to from a milling
 * cutting-speed screen. The home screen stores a freshly loaded news list here, and the
 * locale-change receiver sets it back to null. Readers must therefore treat null as nothing loaded
 * yet. The input holders keep each field's text as typed, not parsed numbers, and nothing here is
 * written to storage, so it all goes when the process ends.
 */
package com.renlevio.calculatorapplication;

import android.app.Application;

import com.renlevio.calculatorapplication.common.RSSItemList;

/**
 *  Global application object for holding application-wide data and objects.  This is a singleton.
 */
public class CalculatorApplication extends Application
{
    /**
     * Starts null and goes back to null on a locale change, so getRSSItemList can return null at
     * any time.
     */
    private RSSItemList mRSSItemList = null;
    private TurningInput mTurningInput = new TurningInput();
    private DrillingInput mDrillingInput = new DrillingInput();
    private MillingInput mMillingInput = new MillingInput();
    /**
     * Null until a screen sets it; the getter returns whatever Class was stored, with no check
     * that it is an activity.
     */
    private Class<?> mMillingCuttingSpeedReturnActivity = null;

    public RSSItemList getRSSItemList()
    {
        return mRSSItemList;
    }

    public void setRSSItemList(RSSItemList list)
    {
        mRSSItemList = list;
    }

    public TurningInput getTurningInput()
    {
        return mTurningInput;
    }
    public MillingInput getMillingInput()
    {
        return mMillingInput;
    }
    public DrillingInput getDrillingInput()
    {
        return mDrillingInput;
    }

    /**
     * Empties each holder through its own clear method but keeps the holder objects, so references
     * already taken from the getters stay valid and see the emptied values.
     */
    public void clearAllInput() {
        mDrillingInput.clear();
        mMillingInput.clear();
        mTurningInput.clear();
    }

    /**
     * Turning field text, one String per field; the constructor calls clear, so each starts as an
     * empty string rather than null.
     */
    public class TurningInput {

        public String dm = null;
        public String lm = null;
        public String re = null;
        public String ap = null;
        public String kc = null;
        public String eta = null;
        public String vc = null;
        public String n = null;
        public String f = null;
        public String l = null;
        public String tc = null;
        public String h = null;
        public String pc = null;

        public TurningInput() {
            this.clear();
        }

        public void clear() {
            dm = "";
            lm = "";
            re = "";
            ap = "";
            kc = "";
            eta = "";
            vc = "";
            n = "";
            f = "";
            l = "";
            tc = "";
            h = "";
            pc = "";
        }
    }

    public class DrillingInput {

        public String vc = null;
        public String n = null;
        public String vf = null;
        public String f = null;
        public String tc = null;
        public String d1 = null;
        public String ld = null;
        public String i = null;
        public String fr = null;

        public DrillingInput() {
            this.clear();
        }

        public void clear() {
            vc = "";
            n = "";
            vf = "";
            f = "";
            tc = "";
            d1 = "";
            ld = "";
            i = "";
            fr = "";
        }
    }

    /**
     * Milling field text as entered, built through clear like the other two holders.
     */
    public class MillingInput {

        public String d1 = null;
        public String n = null;
        public String fz = null;
        public String vf = null;
        public String z = null;
        public String l = null;
        public String tc = null;
        public String pc = null;
        public String ap = null;
        public String ae = null;
        public String kc = null;
        public String eta = null;
        public String vc = null;
        public String d = null;
        public String angle = null;
        public String vcp = null;
        public String vcq = null;

        public MillingInput() {
            this.clear();
        }

        public void clear() {
            d1 = "";
            n = "";
            fz = "";
            vf = "";
            z = "";
            l = "";
            tc = "";
            pc = "";
            ap = "";
            ae = "";
            kc = "";
            eta = "";
            vc = "";
            d = "";
            angle = "";
        }
    }

    /**
     * Replaces any class stored earlier; null is accepted and simply stored.
     */
    public void setMillingCuttingSpeedReturnActivity(Class<?> cls){
        mMillingCuttingSpeedReturnActivity = cls;
    }

    public Class<?> getMillingCuttingSpeedReturnActivity() {
        return mMillingCuttingSpeedReturnActivity;
    }
}
