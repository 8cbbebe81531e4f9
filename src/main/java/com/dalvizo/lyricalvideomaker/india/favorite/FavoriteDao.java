/*
 * Declares the favorites-table operations: check an id, list every row, insert and delete.
 */
package com.dalvizo.lyricalvideomaker.india.favorite;

import java.util.List;

public interface FavoriteDao {

    public int exists(int videoId);

    public List<FavoriteList> getAll();

    public void insert(FavoriteList favoriteList);

    public void delete(FavoriteList favoriteList);
}
