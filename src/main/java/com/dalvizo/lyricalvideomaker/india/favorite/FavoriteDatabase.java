/*
 * Declares the Room database type whose one accessor supplies the favorites DAO.
 */
package com.dalvizo.lyricalvideomaker.india.favorite;

import androidx.room.RoomDatabase;

public abstract class FavoriteDatabase extends RoomDatabase {
    public abstract FavoriteDao getFavoriteDao();
}
