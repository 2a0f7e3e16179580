/*
 * Defines the Room database for the single `reward_video` table at schema version 2.
 * createOpenHelper hands a RoomOpenHelper delegate to the configured SQLite helper factory; the
 * delegate creates, drops and checks the table and forwards lifecycle events to registered
 * callbacks. The invalidation tracker watches that one table, and the DAO is built lazily, once,
 * by getCTRDao. clearAllTables empties the table and then reclaims file space.
 */
package com.cy.business.incentive.datebase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CTRDatabase_Impl extends CTRDatabase {
  // Volatile so the unlocked first read in getCTRDao sees a fully built instance published by
  // another thread.
  private volatile CTRDao _cTRDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 2 is the schema version; the first hash passed after the delegate is the same value
    // createAllTables writes into room_master_table, which Room compares on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column defaults here must match the ones onValidateSchema expects, or validation fails
        // on open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reward_video` (`expose_pos` TEXT DEFAULT '', `ad_source` TEXT DEFAULT '', `pid` TEXT DEFAULT '', `type` TEXT DEFAULT 'ad_show', `price` INTEGER DEFAULT 0, `time` INTEGER DEFAULT 0, `is_ctr_click` INTEGER DEFAULT false, `ad_type` TEXT DEFAULT 'reward_video', `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Fixed key 42 with INSERT OR REPLACE keeps a single identity row even if this runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b60895449d20108bf0746a796d0fa339')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // After dropping the table, each registered callback is told a destructive migration
        // happened, in registration order.
        _db.execSQL("DROP TABLE IF EXISTS `reward_video`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker and callbacks run, so they work against
        // the database just opened.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears full-text-search sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Describes the expected table; each Column takes name, type, not-null flag, primary key
        // position (0 for none) and default text.
        final HashMap<String, TableInfo.Column> _columnsReward_video = new HashMap<String, TableInfo.Column>(9);
        _columnsReward_video.put("expose_pos", new TableInfo.Column("expose_pos", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsReward_video.put("ad_source", new TableInfo.Column("ad_source", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsReward_video.put("pid", new TableInfo.Column("pid", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsReward_video.put("type", new TableInfo.Column("type", "TEXT", false, 0, "'ad_show'", TableInfo.CREATED_FROM_ENTITY));
        _columnsReward_video.put("price", new TableInfo.Column("price", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsReward_video.put("time", new TableInfo.Column("time", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // The default is the literal text `false`, so it must match the text in the CREATE
        // statement exactly for the comparison to pass.
        _columnsReward_video.put("is_ctr_click", new TableInfo.Column("is_ctr_click", "INTEGER", false, 0, "false", TableInfo.CREATED_FROM_ENTITY));
        _columnsReward_video.put("ad_type", new TableInfo.Column("ad_type", "TEXT", false, 0, "'reward_video'", TableInfo.CREATED_FROM_ENTITY));
        // id is the only not-null column and the only primary key column, at position 1.
        _columnsReward_video.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReward_video = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReward_video = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReward_video = new TableInfo("reward_video", _columnsReward_video, _foreignKeysReward_video, _indicesReward_video);
        final TableInfo _existingReward_video = TableInfo.read(_db, "reward_video");
        // On mismatch, opening fails with a message showing the expected and found table
        // descriptions side by side.
        if (! _infoReward_video.equals(_existingReward_video)) {
          return new RoomOpenHelper.ValidationResult(false, "reward_video(com.cy.business.incentive.datebase.CTREntry).\n"
                  + " Expected:\n" + _infoReward_video + "\n"
                  + " Found:\n" + _existingReward_video);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b60895449d20108bf0746a796d0fa339", "2061b31ca00049853e8d568bd73884bb");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views, so changes are tracked on `reward_video` alone.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "reward_video");
  }

  @Override
  public void clearAllTables() {
    // Must run off the main thread; the delete runs in a transaction, then the write-ahead log is
    // checkpointed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `reward_video`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open after endTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO to its empty converter list so Room can check that none are required.
    _typeConvertersMap.put(CTRDao.class, CTRDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations are defined, so this list is empty.
    return Arrays.asList();
  }

  @Override
  public CTRDao getCTRDao() {
    // Double-checked locking: after the first call, reads skip the lock, and the second null check
    // inside it keeps two threads from each creating a DAO.
    if (_cTRDao != null) {
      return _cTRDao;
    } else {
      synchronized(this) {
        if(_cTRDao == null) {
          _cTRDao = new CTRDao_Impl(this);
        }
        return _cTRDao;
      }
    }
  }
}
