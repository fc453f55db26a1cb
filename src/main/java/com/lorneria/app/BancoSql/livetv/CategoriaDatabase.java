/*
 * Room database over the ItemCat and ItemLive tables in the file livetv.db, with one DAO per
 * table; getInstance builds it once and returns that object afterwards.
 */
package com.lorneria.app.BancoSql.livetv;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lorneria.app.item.ItemCat;
import com.lorneria.app.item.ItemLive;

/**
 * The live TV database, one instance per process.
 */
@Database(entities = {ItemCat.class, ItemLive.class}, version = 1, exportSchema = false)
public abstract class CategoriaDatabase extends RoomDatabase {

    private static CategoriaDatabase instance;

    public abstract ItemCatDao itemCatDao();

    public abstract ItemLiveDao itemLiveDao();

    public static synchronized CategoriaDatabase getInstance(Context ctx) {
        if (instance == null) {
            // Built from the application context so the shared instance never holds on to the
            // activity that asked for it first.
            instance = Room.databaseBuilder(ctx.getApplicationContext(), CategoriaDatabase.class, "livetv.db").build();
        }
        return instance;
    }
}
