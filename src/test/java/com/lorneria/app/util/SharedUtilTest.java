/*
 * Robolectric tests of SharedUtil: preference values written and read back, and the caching of the
 * adult category id, which reads CategoriaDatabase in the background and so is awaited with the
 * polling helpers of LiveTvActivity1Test.
 */
package com.lorneria.app.util;

import static com.lorneria.app.activity.LiveTvActivity1Test.aguardar;
import static com.lorneria.app.activity.LiveTvActivity1Test.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.lorneria.app.BancoSql.livetv.CategoriaDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedUtilTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void preferenciasSaoGravadasELidasDeVolta() {
        // Defaults before anything is written: empty strings, and lite mode on.
        assertEquals("", SharedUtil.getKeyDnsBase(ctx));
        assertEquals("", SharedUtil.getKeyIsloged(ctx));
        assertTrue(SharedUtil.getModoLite(ctx));

        SharedUtil.setKeyDnsBase(ctx, "http://localhost:8080");
        SharedUtil.setKeyUsername(ctx, "ana");
        SharedUtil.setKeyPassword(ctx, "segredo");
        SharedUtil.setKeyIsloged(ctx, "true");
        SharedUtil.setKeyEpg(ctx, "xmltv");
        assertEquals("http://localhost:8080", SharedUtil.getKeyDnsBase(ctx));
        assertEquals("ana", SharedUtil.getKeyUsername(ctx));
        assertEquals("segredo", SharedUtil.getKeyPassword(ctx));
        assertEquals("true", SharedUtil.getKeyIsloged(ctx));
        assertEquals("xmltv", SharedUtil.getKeyEpg(ctx));
    }

    @Test
    public void categoriaAdultaEhGuardadaENenhumaMantemAAnterior() {
        SupportSQLiteDatabase sql = CategoriaDatabase.getInstance(ctx).getOpenHelper().getWritableDatabase();
        sql.execSQL("DELETE FROM ItemCat");
        sql.execSQL("INSERT INTO ItemCat (id, name) VALUES (?, ?)", new Object[]{"5", "Esportes"});
        // Only the second row's name contains adul in any letter case, so its id 7 is the one
        // cached.
        sql.execSQL("INSERT INTO ItemCat (id, name) VALUES (?, ?)", new Object[]{"7", "XXX ADULTOS"});
        SharedUtil.cacheAdultCategoryId(ctx);
        // The id is stored after a background read, so the test polls until it is no longer empty.
        esperar(() -> !SharedUtil.getCachedAdultId(ctx).isEmpty());
        assertEquals("7", SharedUtil.getCachedAdultId(ctx));

        sql.execSQL("DELETE FROM ItemCat WHERE id = ?", new Object[]{"7"});
        // With no matching row the query returns null, and the earlier id stays.
        SharedUtil.cacheAdultCategoryId(ctx);
        // Nothing changes to wait for, so the test just gives the worker 300 ms.
        aguardar(300);
        assertEquals("7", SharedUtil.getCachedAdultId(ctx));
    }
}
