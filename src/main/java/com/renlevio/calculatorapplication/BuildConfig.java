package com.renlevio.calculatorapplication;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
