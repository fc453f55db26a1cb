package com.lorneria.app.BancoSql.livetv;

import androidx.room.Dao;
import androidx.room.Query;

import com.lorneria.app.item.ItemCat;

import java.util.List;

@Dao
public interface ItemCatDao {

    @Query("SELECT * FROM ItemCat")
    List<ItemCat> getAll();

    /**
     * The id of the first category whose name holds "adul", or null when there is none.
     */
    @Query("SELECT id FROM ItemCat WHERE name LIKE '%adul%' LIMIT 1")
    String getAdultCategoryId();
}
