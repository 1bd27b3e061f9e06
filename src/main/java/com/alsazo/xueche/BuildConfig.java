package com.alsazo.xueche;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
