/*
 * Builds and manages the SQLite file behind FavoriteDatabase. It creates the favoritelist table,
 * checks on open that the stored table matches the expected columns, and hands out one shared
 * FavoriteDaoImpl bound to this database. createOpenHelper wires a RoomOpenHelper delegate into
 * the SQLite helper factory taken from the configuration. The delegate's onOpen stores the opened
 * database and starts change tracking for favoritelist. clearAllTables empties the table, then
 * checkpoints and compacts the file.
 */
package com.dalvizo.lyricalvideomaker.india.favorite;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FavoriteDatabase_Impl extends FavoriteDatabase {

    /**
     * volatile so that a DAO published by one thread inside the lock is seen fully built by other
     * threads that skip the lock.
     */
    private volatile FavoriteDao _favoriteDao;


    @Override
    public FavoriteDao getFavoriteDao() {
        // Double-checked: the fast path skips locking once the DAO is set, and the second null
        // check inside the lock keeps two racing threads from each building one.
        if (_favoriteDao != null) {
            return _favoriteDao;
        } else {
             synchronized(this) {
                 if(_favoriteDao == null) {
                    _favoriteDao = new FavoriteDaoImpl(this);
                 }
                 return _favoriteDao;
             }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so only the favoritelist table is watched for
        // changes.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "favoritelist");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless main-thread queries were allowed in the
        // configuration.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Removes all rows inside a transaction, so a failure leaves the table as it was.
            _db.execSQL("DELETE FROM `favoritelist`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in the finally block, so the write-ahead log is checkpointed into the main file
            // even when the delete failed; the cursor is closed at once because only the side
            // effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while the caller still
            // holds an outer one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper( DatabaseConfiguration configuration) {
        // The delegate is built for schema version 4; Room compares this with the version stored
        // in the file to decide whether a migration is needed.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables( SupportSQLiteDatabase _db) {
                // Column types and nullability here must match onValidateSchema and the bindings
                // in FavoriteDaoImpl; id alone is the primary key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `favoritelist` (`id` INTEGER NOT NULL, `title` TEXT, `category` TEXT, `video_thumb` TEXT, `video_link` TEXT, `video_zip` TEXT, `createdBy` TEXT, `shares` INTEGER NOT NULL, `downloads` INTEGER NOT NULL, `created` INTEGER NOT NULL, `views` INTEGER NOT NULL, `premium` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the schema's identity hash, the same string passed to RoomOpenHelper
                // below, so a later open can detect a changed schema.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0935cf85ef8778c126d6d64a970d3692')");
            }

            @Override
            public void dropAllTables( SupportSQLiteDatabase _db) {
                // Used on destructive migration; after the table is dropped, every registered
                // callback is told so it can react.
                _db.execSQL("DROP TABLE IF EXISTS `favoritelist`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate( SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen( SupportSQLiteDatabase _db) {
                // The opened database is stored before the tracker is initialised and before user
                // callbacks run, so both can already use it.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate( SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate( SupportSQLiteDatabase _db) {
                // Drops Room's full-text-search sync triggers once the database is open.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema( SupportSQLiteDatabase _db) {
                // Describes the expected table, which is compared with what TableInfo.read finds
                // in the file.
                final HashMap<String, TableInfo.Column> _columnsFavoriteList = new HashMap<String, TableInfo.Column>(12);
                // Arguments are name, type, NOT NULL flag and primary-key position: id is the
                // first and only key column, and every other column has position 0.
                _columnsFavoriteList.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsFavoriteList.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsFavoriteList.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
                _columnsFavoriteList.put("video_thumb", new TableInfo.Column("video_thumb", "TEXT", false, 0, null, 1));
                _columnsFavoriteList.put("video_link", new TableInfo.Column("video_link", "TEXT", false, 0, null, 1));
                _columnsFavoriteList.put("video_zip", new TableInfo.Column("video_zip", "TEXT", false, 0, null, 1));
                _columnsFavoriteList.put("createdBy", new TableInfo.Column("createdBy", "TEXT", false, 0, null, 1));
                _columnsFavoriteList.put("shares", new TableInfo.Column("shares", "INTEGER", true, 0, null, 1));
                _columnsFavoriteList.put("downloads", new TableInfo.Column("downloads", "INTEGER", true, 0, null, 1));
                _columnsFavoriteList.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, 1));
                _columnsFavoriteList.put("views", new TableInfo.Column("views", "INTEGER", true, 0, null, 1));
                _columnsFavoriteList.put("premium", new TableInfo.Column("premium", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteList = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFavoriteList = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFavoriteList = new TableInfo("favoritelist", _columnsFavoriteList, _foreignKeysFavoriteList, _indicesFavoriteList);
                final TableInfo _existingFavoriteList = TableInfo.read(_db, "favoritelist");
                // On a mismatch the result carries both descriptions, so the error shows the
                // expected table against the one found.
                if (!_infoFavoriteList.equals(_existingFavoriteList)) {
                    return new RoomOpenHelper.ValidationResult(false, "favoritelist(com.dalvizo.lyricalvideomaker.india.favorite.FavoriteList).\n"
                            + " Expected:\n" + _infoFavoriteList + "\n"
                            + " Found:\n" + _existingFavoriteList);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "0935cf85ef8778c126d6d64a970d3692", "7ef12fade2e979ab9f24eeb1dc4df37f");
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        // The database file name comes from the configuration, and the open callback runs the
        // delegate above.
        _sqliteConfigBuilder.name(configuration.name);
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        // The factory in the configuration decides which SQLite helper implementation is used.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Maps the DAO interface to its converter list, which is empty here.
        _typeConvertersMap.put(FavoriteDao.class, FavoriteDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
