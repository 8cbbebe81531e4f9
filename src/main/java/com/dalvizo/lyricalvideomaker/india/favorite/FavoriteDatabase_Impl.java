package com.dalvizo.lyricalvideomaker.india.favorite;

import androidx.room.g0;
import androidx.room.o0;
import androidx.room.q0;
import androidx.room.x0.g_2;
import androidx.room.z;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Schema for the single favoritelist table; changing the entity without updating the identity hash
 * makes opening fail validation.
 */
public final class FavoriteDatabase_Impl extends FavoriteDatabase {

    /**
     * Volatile so the double-checked lazy init below publishes a fully built DAO to other threads.
     */
    private volatile FavoriteDao _favoriteDao;


    @Override
    public FavoriteDao getFavoriteDao() {
        if (_favoriteDao != null) {
            return _favoriteDao;
        } else {
             synchronized(this) {
                 // Second check inside the lock stops two threads that passed the first check from
                 // each making a DAO.
                 if(_favoriteDao == null) {
                    _favoriteDao = new FavoriteDaoImpl(this);
                 }
                 return _favoriteDao;
             }
        }
    }

    @Override
    protected g0 e() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Only favoritelist is tracked for change notifications; there are no views or shadow
        // tables.
        return new g0(this, _shadowTablesMap, _viewTables, "favoritelist");
    }

    @Override
    protected d.p.a.c_2 f( z configuration) {
        // 4 is the schema version; raising it with no migration supplied takes the destructive
        // path, which drops the table.
        final q0 _openCallback = new q0(configuration, new q0.a(4) {
            @Override
            public void a( d.p.a.b _db) {
                _db.u("CREATE TABLE IF NOT EXISTS `favoritelist` (`id` INTEGER NOT NULL, `title` TEXT, `category` TEXT, `video_thumb` TEXT, `video_link` TEXT, `video_zip` TEXT, `createdBy` TEXT, `shares` INTEGER NOT NULL, `downloads` INTEGER NOT NULL, `created` INTEGER NOT NULL, `views` INTEGER NOT NULL, `premium` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.u("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash so a later open can tell whether the on-disk schema
                // matches this code.
                _db.u("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0935cf85ef8778c126d6d64a970d3692')");
            }

            @Override
            public void b( d.p.a.b _db) {
                // Drops favorites on destructive recreation, so saved entries are lost.
                _db.u("DROP TABLE IF EXISTS `favoritelist`");
                if (g != null) {
                    for (int _i = 0, _size = g.size(); _i < _size; _i++) {
                        g.get(_i).b(_db);
                    }
                }
            }

            @Override
            protected void c( d.p.a.b _db) {
                if (g != null) {
                    for (int _i = 0, _size = g.size(); _i < _size; _i++) {
                        g.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void d( d.p.a.b _db) {
                // The open database is kept before the registered callbacks run, so they see a
                // usable instance.
                a_4 = _db;
                p(_db);
                if (g != null) {
                    for (int _i = 0, _size = g.size(); _i < _size; _i++) {
                        g.get(_i).c(_db);
                    }
                }
            }

            @Override
            public void e( d.p.a.b _db) {
            }

            @Override
            public void f( d.p.a.b _db) {
                // Deletes leftover temporary tables once the database is open.
                androidx.room.x0.c_2.a(_db);
            }

            @Override
            protected q0.b g( d.p.a.b _db) {
                final HashMap<String, g_2.a> _columnsFavoriteList = new HashMap<String, g_2.a>(12);
                // id is the only primary key column, at position 1; the other columns hold 0
                // there.
                _columnsFavoriteList.put("id", new g_2.a("id", "INTEGER", true, 1, null, 1));
                _columnsFavoriteList.put("title", new g_2.a("title", "TEXT", false, 0, null, 1));
                _columnsFavoriteList.put("category", new g_2.a("category", "TEXT", false, 0, null, 1));
                _columnsFavoriteList.put("video_thumb", new g_2.a("video_thumb", "TEXT", false, 0, null, 1));
                _columnsFavoriteList.put("video_link", new g_2.a("video_link", "TEXT", false, 0, null, 1));
                _columnsFavoriteList.put("video_zip", new g_2.a("video_zip", "TEXT", false, 0, null, 1));
                _columnsFavoriteList.put("createdBy", new g_2.a("createdBy", "TEXT", false, 0, null, 1));
                // The INTEGER columns are NOT NULL, matching the int fields of FavoriteList, which
                // can't be null.
                _columnsFavoriteList.put("shares", new g_2.a("shares", "INTEGER", true, 0, null, 1));
                _columnsFavoriteList.put("downloads", new g_2.a("downloads", "INTEGER", true, 0, null, 1));
                _columnsFavoriteList.put("created", new g_2.a("created", "INTEGER", true, 0, null, 1));
                _columnsFavoriteList.put("views", new g_2.a("views", "INTEGER", true, 0, null, 1));
                _columnsFavoriteList.put("premium", new g_2.a("premium", "INTEGER", true, 0, null, 1));
                final HashSet<g_2.b> _foreignKeysFavoriteList = new HashSet<g_2.b>(0);
                final HashSet<g_2.d_2> _indicesFavoriteList = new HashSet<g_2.d_2>(0);
                final g_2 _infoFavoriteList = new g_2("favoritelist", _columnsFavoriteList, _foreignKeysFavoriteList, _indicesFavoriteList);
                final g_2 _existingFavoriteList = g_2.a(_db, "favoritelist");
                // Any difference in columns, types, nullability or keys between expected and found
                // schema is reported as a failure showing both.
                if (!_infoFavoriteList.equals(_existingFavoriteList)) {
                    return new q0.b(false, "favoritelist(com.dalvizo.lyricalvideomaker.india.favorite.FavoriteList).\n"
                            + " Expected:\n" + _infoFavoriteList + "\n"
                            + " Found:\n" + _existingFavoriteList);
                }
                return new q0.b(true, null);
            }
        }, "0935cf85ef8778c126d6d64a970d3692", "7ef12fade2e979ab9f24eeb1dc4df37f");
        final d.p.a.c_2.b.a _sqliteConfigBuilder = d.p.a.c_2.b.a(configuration.b);
        _sqliteConfigBuilder.c(configuration.c);
        _sqliteConfigBuilder.b(_openCallback);
        final d.p.a.c_2.b _sqliteConfig = _sqliteConfigBuilder.a();
        final d.p.a.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> k() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(FavoriteDao.class, FavoriteDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
