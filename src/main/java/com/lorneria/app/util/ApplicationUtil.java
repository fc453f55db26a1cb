package com.lorneria.app.util;

import android.content.Context;

/**
 * Remembers in the "UserSetting" preferences that this device is driven by a D-pad remote.
 */
public final class ApplicationUtil {

    private static final String KEY_TV_BOX = "tv_box";

    private ApplicationUtil() {}

    public static void setTvBoxDetected(Context ctx) {
        SharedUtil.getPrefs(ctx).edit().putBoolean(KEY_TV_BOX, true).apply();
    }

    /**
     * False until setTvBoxDetected has been called.
     */
    public static boolean isTvBox(Context ctx) {
        return SharedUtil.getPrefs(ctx).getBoolean(KEY_TV_BOX, false);
    }
}
