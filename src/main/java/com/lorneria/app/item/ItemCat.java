/*
 * Room entity for one live TV category: id is the non-null primary key, and both fields are set
 * only through the constructor.
 */
package com.lorneria.app.item;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A live TV category, stored in CategoriaDatabase.
 */
@Entity
public class ItemCat {

    @PrimaryKey
    @NonNull
    private final String id;
    private final String name;

    public ItemCat(@NonNull String id, String name) {
        this.id = id;
        this.name = name;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
