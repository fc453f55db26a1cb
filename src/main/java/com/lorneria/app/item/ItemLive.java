/*
 * Room entity for one live TV channel, keyed by a non-null id, with every field set only through
 * the constructor.
 */
package com.lorneria.app.item;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A live TV channel of one category, stored in CategoriaDatabase.
 */
@Entity
public class ItemLive {

    @PrimaryKey
    @NonNull
    private final String id;
    private final String name;
    /**
     * Id of the owning ItemCat; getByCategory matches it by exact string equality.
     */
    private final String categoryId;

    public ItemLive(@NonNull String id, String name, String categoryId) {
        this.id = id;
        this.name = name;
        this.categoryId = categoryId;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategoryId() {
        return categoryId;
    }
}
