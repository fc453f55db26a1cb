package com.lorneria.app.util;

/**
 * App-wide mode flags.
 */
public final class CheckMobile {

    /**
     * "kids" (any letter case) puts adapters created afterwards in kids mode.
     */
    public static String iskids = "";

    private CheckMobile() {}
}
