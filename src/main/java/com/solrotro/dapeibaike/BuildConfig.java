package com.solrotro.dapeibaike;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
