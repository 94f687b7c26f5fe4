package com.solvano.travel;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
