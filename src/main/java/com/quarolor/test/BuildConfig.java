package com.quarolor.test;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
