/*
 * Wraps one private SharedPreferences file that holds the server address, credentials, login flag,
 * EPG type, a lite-mode flag and a cached category id. Getters return an empty string when a key
 * is absent, except lite mode, which defaults to true. Setters use apply, so the in-memory values
 * change at once and the disk write happens later. cacheAdultCategoryId looks the id up in the
 * database on a background thread, so getCachedAdultId returns empty until that lookup has stored
 * a value.
 */
package com.lorneria.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lorneria.app.BancoSql.livetv.CategoriaDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SharedUtil {

    private static final String PREF_NAME = "UserSetting";
    private static final String KEY_DNS_BASE = "dns_base";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_ISLOGED = "isloged";
    private static final String KEY_EPG = "epg_type";
    private static final String KEY_MODO_LITE = "modo_lite";

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private SharedUtil() {}

    public static Boolean getModoLite(Context ctx) {
        // Lite mode counts as on until something stores false.
        return getPrefs(ctx).getBoolean(KEY_MODO_LITE,true);
    }

    public static void cacheAdultCategoryId(Context ctx) {
        // A new single-thread executor is made per call. Calling shutdown right after execute
        // still lets the queued lookup run to the end, then the thread exits. The method itself
        // returns without waiting.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                CategoriaDatabase db = CategoriaDatabase.getInstance(ctx);
                String catId = db.itemCatDao().getAdultCategoryId();
                // Null or empty results are not written, so any id cached earlier stays in place.
                if (catId != null && !catId.isEmpty()) {
                    getPrefs(ctx)
                            .edit()
                            .putString("adult_cat_id", catId)
                            .apply();
                    Log.d("AdultCatHelper", "🔒 Adult ID salvo → " + catId);
                } else {
                    Log.d("AdultCatHelper", "⚠️ Nenhuma categoria com 'adul' encontrada");
                }
            } catch (Exception e) {
                Log.e("AdultCatHelper", "💥 Erro ao cachear categoria adulta", e);
            }
        });
        // A thread termina depois da consulta
        executor.shutdown();
    }

    public static String getCachedAdultId(Context ctx) {
        // The key here must match the literal used in cacheAdultCategoryId, since neither uses a
        // named constant.
        return getPrefs(ctx).getString("adult_cat_id", "");
    }

    public static String getKeyDnsBase(Context ctx) {
        return getPrefs(ctx).getString(KEY_DNS_BASE, "");
    }

    public static String getKeyUsername(Context ctx) {
        return getPrefs(ctx).getString(KEY_USERNAME, "");
    }

    public static String getKeyPassword(Context ctx) {
        return getPrefs(ctx).getString(KEY_PASSWORD, "");
    }

    /**
     * The login state is kept as a String, not a boolean, and reads as "" if it was never set.
     */
    public static String getKeyIsloged(Context ctx) {
        return getPrefs(ctx).getString(KEY_ISLOGED, "");
    }

    public static String getKeyEpg(Context ctx) {
        return getPrefs(ctx).getString(KEY_EPG, "");
    }

    public static void setKeyEpg(Context ctx, String epgType) {
        getPrefs(ctx).edit().putString(KEY_EPG, epgType).apply();
    }

    public static void setKeyDnsBase(Context ctx, String dnsBase) {
        getPrefs(ctx).edit().putString(KEY_DNS_BASE, dnsBase).apply();
    }

    public static void setKeyUsername(Context ctx, String username) {
        getPrefs(ctx).edit().putString(KEY_USERNAME, username).apply();
    }

    public static void setKeyPassword(Context ctx, String password) {
        getPrefs(ctx).edit().putString(KEY_PASSWORD, password).apply();
    }

    public static void setKeyIsloged(Context ctx, String isloged) {
        getPrefs(ctx).edit().putString(KEY_ISLOGED, isloged).apply();
    }

    /**
     * Every accessor gets the file through here, so all of them share the same preference name and
     * MODE_PRIVATE access.
     */
    static SharedPreferences getPrefs(Context ctx) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
