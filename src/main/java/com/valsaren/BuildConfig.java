package com.valsaren;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
