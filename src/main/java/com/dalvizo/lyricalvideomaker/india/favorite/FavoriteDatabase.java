package com.dalvizo.lyricalvideomaker.india.favorite;

import androidx.room.o0;

/**
 * Room database base class; the subclass holds the generated schema and the DAO instance.
 */
public abstract class FavoriteDatabase extends o0 {
    /**
     * Returns one shared DAO instance per database object.
     */
    public abstract FavoriteDao getFavoriteDao();
}
