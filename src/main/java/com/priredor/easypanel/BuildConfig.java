package com.priredor.easypanel;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
