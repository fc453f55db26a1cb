/*
 * Room queries on the ItemLive table: the channels of one category, by exact categoryId match, and
 * the channels whose name contains a text.
 */
package com.lorneria.app.BancoSql.livetv;

import androidx.room.Dao;
import androidx.room.Query;

import com.lorneria.app.item.ItemLive;

import java.util.List;

@Dao
public interface ItemLiveDao {

    @Query("SELECT * FROM ItemLive WHERE categoryId = :categoryId")
    List<ItemLive> getByCategory(String categoryId);

    /**
     * Channels whose name holds the text, ignoring letter case.
     */
    @Query("SELECT * FROM ItemLive WHERE name LIKE '%' || :text || '%'")
    List<ItemLive> searchByName(String text);
}
