package com.lorneria.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers in the "UserSetting" preferences that this device is driven by a D-pad remote.
 */
public final class ApplicationUtil {

    private static final String PREF_NAME = "UserSetting";
    private static final String KEY_TV_BOX = "tv_box";

    private ApplicationUtil() {}

    public static void setTvBoxDetected(Context ctx) {
        getPrefs(ctx).edit().putBoolean(KEY_TV_BOX, true).apply();
    }

    /**
     * False until setTvBoxDetected has been called.
     */
    public static boolean isTvBox(Context ctx) {
        return getPrefs(ctx).getBoolean(KEY_TV_BOX, false);
    }

    private static SharedPreferences getPrefs(Context ctx) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
