package com.nortanix.app.jiawa;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
