package com.nb.bc.bautomv2;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
