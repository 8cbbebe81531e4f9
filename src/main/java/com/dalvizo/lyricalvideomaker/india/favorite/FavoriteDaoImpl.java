/*
 * Stores, lists, checks and removes FavoriteList rows in one SQLite table through Room, running
 * every statement on the RoomDatabase passed to the constructor. The constructor builds two
 * reusable statement adapters, one that writes all twelve columns and one that deletes by id, and
 * insert and delete each run theirs inside a transaction. exists and getAll build pooled queries,
 * walk the returned cursor, and close the cursor and release the query in a finally block. Each
 * public method first asserts it is not inside a suspending transaction, so callers must not reach
 * it from one.
 */
package com.dalvizo.lyricalvideomaker.india.favorite;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoriteDaoImpl implements FavoriteDao {
  // Shared by both adapters and all four methods; every transaction and query in this class runs
  // on it.
  private final RoomDatabase __db;

  // Holds the twelve-column insert; its bind fills the placeholders of createQuery in the same
  // order as the column list.
  private final EntityInsertionAdapter<FavoriteList> __insertionAdapterOfFavoriteList;

  // Deletes by primary key only, so only the id of the passed object matters.
  private final EntityDeletionOrUpdateAdapter<FavoriteList> __deletionAdapterOfFavoriteList;

  public FavoriteDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavoriteList = new EntityInsertionAdapter<FavoriteList>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a row whose id is already stored fail with a constraint error instead of
        // replacing the existing favorite.
        return "INSERT OR ABORT INTO `favoritelist` (`id`,`title`,`category`,`video_thumb`,`video_link`,`video_zip`,`createdBy`,`shares`,`downloads`,`created`,`views`,`premium`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind( SupportSQLiteStatement stmt, FavoriteList value) {
        // Placeholder numbers follow the column list: id is 1, title 2, and so on up to premium at
        // 12; reordering the columns in createQuery requires renumbering every bind here.
        stmt.bindLong(1, value.getId());
        // Android's bindString rejects a null value, so each nullable text field is bound as SQL
        // NULL when it is absent.
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCategory());
        }
        if (value.getVideoThumb() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVideoThumb());
        }
        if (value.getVideoLink() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVideoLink());
        }
        if (value.getVideoZip() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVideoZip());
        }
        if (value.getCreatedBy() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreatedBy());
        }
        // The five int fields are primitives stored in NOT NULL columns, so they are bound
        // directly with no null branch.
        stmt.bindLong(8, value.getShares());
        stmt.bindLong(9, value.getDownloads());
        stmt.bindLong(10, value.getCreated());
        stmt.bindLong(11, value.getViews());
        stmt.bindLong(12, value.getPremium());
      }
    };
    this.__deletionAdapterOfFavoriteList = new EntityDeletionOrUpdateAdapter<FavoriteList>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `favoritelist` WHERE `id` = ?";
      }

      @Override
      public void bind( SupportSQLiteStatement stmt, FavoriteList value) {
        // Binds only the id, so a FavoriteList with just its id set is enough to delete the stored
        // row.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  // No type converters are needed because every column is a plain int or String;
  // FavoriteDatabase_Impl registers this empty list for FavoriteDao.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public int exists(int videoId) {
    // EXISTS yields one row holding 1 or 0, so with id 7 stored, exists(7) returns 1 and exists(8)
    // returns 0.
    final String _sql = "SELECT EXISTS (SELECT 1 FROM favoritelist WHERE id=?)";
    // Takes a query object from Room's pool sized for one argument; the release in the finally
    // block returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, videoId);
    // Room's check that this call does not run inside another coroutine's suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An empty cursor is reported as 0, the same answer as an id that is not stored.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Both cleanups run even if reading throws; the cursor is closed before the query goes back
      // to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(FavoriteList favoriteList) {
    __db.assertNotSuspendingTransaction();
    // Begin, mark successful, end: if handle throws, the success mark is skipped and ending rolls the
    // delete back.
    __db.beginTransaction();
    try {
      // handle reports how many rows were removed, but the count is dropped, so deleting an id
      // that is not stored passes silently.
      __deletionAdapterOfFavoriteList.handle(favoriteList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FavoriteList> getAll() {
    // Selects every column with no ORDER BY, so the list comes back in whatever order SQLite
    // returns the rows.
    final String _sql = "select * from favoritelist";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop; a missing column throws here
      // before any row is read.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(
_cursor, "id");
      final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(
_cursor, "title");
      final int _cursorIndexOfCategory = androidx.room.util.CursorUtil.getColumnIndexOrThrow(
_cursor, "category");
      final int _cursorIndexOfVideoThumb = androidx.room.util.CursorUtil.getColumnIndexOrThrow(
_cursor, "video_thumb");
      final int _cursorIndexOfVideoLink = androidx.room.util.CursorUtil.getColumnIndexOrThrow(
_cursor, "video_link");
      final int _cursorIndexOfVideoZip = androidx.room.util.CursorUtil.getColumnIndexOrThrow(
_cursor, "video_zip");
      final int _cursorIndexOfCreatedBy = androidx.room.util.CursorUtil.getColumnIndexOrThrow(
_cursor, "createdBy");
      final int _cursorIndexOfShares = androidx.room.util.CursorUtil.getColumnIndexOrThrow(
_cursor, "shares");
      final int _cursorIndexOfDownloads = androidx.room.util.CursorUtil.getColumnIndexOrThrow(
_cursor, "downloads");
      final int _cursorIndexOfCreated = androidx.room.util.CursorUtil.getColumnIndexOrThrow(
_cursor, "created");
      final int _cursorIndexOfViews = androidx.room.util.CursorUtil.getColumnIndexOrThrow(
_cursor, "views");
      final int _cursorIndexOfPremium = androidx.room.util.CursorUtil.getColumnIndexOrThrow(
_cursor, "premium");
      // The row count presizes the list so it does not grow while being filled.
      final List<FavoriteList> _result = new ArrayList<FavoriteList>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FavoriteList _item;
        _item = new FavoriteList();
        final int _tmpId;
        // id is NOT NULL in the table, so it is read with no null check.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        // Each text column is tested for SQL NULL first, so an absent value becomes a Java null on
        // the item.
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        _item.setCategory(_tmpCategory);
        final String _tmpVideoThumb;
        if (_cursor.isNull(_cursorIndexOfVideoThumb)) {
          _tmpVideoThumb = null;
        } else {
          _tmpVideoThumb = _cursor.getString(_cursorIndexOfVideoThumb);
        }
        _item.setVideoThumb(_tmpVideoThumb);
        final String _tmpVideoLink;
        if (_cursor.isNull(_cursorIndexOfVideoLink)) {
          _tmpVideoLink = null;
        } else {
          _tmpVideoLink = _cursor.getString(_cursorIndexOfVideoLink);
        }
        _item.setVideoLink(_tmpVideoLink);
        final String _tmpVideoZip;
        if (_cursor.isNull(_cursorIndexOfVideoZip)) {
          _tmpVideoZip = null;
        } else {
          _tmpVideoZip = _cursor.getString(_cursorIndexOfVideoZip);
        }
        _item.setVideoZip(_tmpVideoZip);
        final String _tmpCreatedBy;
        if (_cursor.isNull(_cursorIndexOfCreatedBy)) {
          _tmpCreatedBy = null;
        } else {
          _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
        }
        _item.setCreatedBy(_tmpCreatedBy);
        final int _tmpShares;
        // The five count columns are NOT NULL integers and are copied straight into the item's int
        // fields.
        _tmpShares = _cursor.getInt(_cursorIndexOfShares);
        _item.setShares(_tmpShares);
        final int _tmpDownloads;
        _tmpDownloads = _cursor.getInt(_cursorIndexOfDownloads);
        _item.setDownloads(_tmpDownloads);
        final int _tmpCreated;
        _tmpCreated = _cursor.getInt(_cursorIndexOfCreated);
        _item.setCreated(_tmpCreated);
        final int _tmpViews;
        _tmpViews = _cursor.getInt(_cursorIndexOfViews);
        _item.setViews(_tmpViews);
        final int _tmpPremium;
        _tmpPremium = _cursor.getInt(_cursorIndexOfPremium);
        _item.setPremium(_tmpPremium);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(FavoriteList favoriteList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // Same transaction pattern as delete; a duplicate id throws out of insert and rolls back.
    try {
      // The new row id is not returned; the caller already holds the id it set on the object.
      __insertionAdapterOfFavoriteList.insert(favoriteList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
