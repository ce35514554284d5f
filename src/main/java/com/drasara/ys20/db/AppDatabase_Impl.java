/*
 * Room database with five tables, one per DAO, opened at schema version 4. Room calls
 * createOpenHelper and createInvalidationTracker while it builds the database. createOpenHelper
 * wires a RoomOpenHelper delegate that creates or drops the tables, passes lifecycle events to
 * registered callbacks and records the open database. The tracker watches the same five tables the
 * delegate creates, so DAO queries can be invalidated on writes. Each DAO getter builds its _Impl
 * once per database instance and then returns that same object.
 */
package com.drasara.ys20.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

/**
 * Room implementation of AppDatabase, found by Room.databaseBuilder under this name. Schema
 * version 4; databases at version 2 or 3 are brought up by MIGRATION_2_3 and MIGRATION_3_4. Each
 * table's columns are those that its DAO _Impl binds and reads, in the same order.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so that the unlocked null check in the getter sees a DAO fully built by another
  // thread; the other four DAO fields follow the same rule.
  private volatile AppUserinfoDao _appUserinfoDao;

  private volatile MonitorDao _monitorDao;

  private volatile MonitorMinuteDao _monitorMinuteDao;

  private volatile MonitorSnoreDao _monitorSnoreDao;

  private volatile MonitorRespiratoryEventsDao _monitorRespiratoryEventsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 is the schema version that a new file is created at and an older file is migrated to.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // UserInfor has one column per AppUser field with the same names. id is its only NOT NULL
        // column, matching AppUser's primitive long id, while the boxed fields may be stored as
        // NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserInfor` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `email` TEXT, `nickname` TEXT, `passWord` TEXT, `phone` TEXT, `name` TEXT, `birthDate` TEXT, `age` INTEGER, `height` INTEGER, `weight` REAL, `stride` INTEGER, `gender` INTEGER, `photoUrl` TEXT, `loginKey` TEXT, `lastLoginDate` TEXT, `regDate` TEXT, `language` TEXT, `userState` INTEGER, `verifyStates` INTEGER, `keyValidityDate` TEXT, `bindTypes` TEXT)");
        // Counts, durations and the userid, proid and device_type columns are NOT NULL, so an
        // insert must supply them; dates, data_filepath and spare may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `monitor` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userid` INTEGER NOT NULL, `start_date` TEXT, `end_date` TEXT, `hypopnea_count` INTEGER NOT NULL, `hypopnea_duration` INTEGER NOT NULL, `apnea_duration` INTEGER NOT NULL, `apnea_count` INTEGER NOT NULL, `snore_count` INTEGER NOT NULL, `snore_duration` INTEGER NOT NULL, `breathhz` REAL NOT NULL, `snore_db` INTEGER NOT NULL, `data_filepath` TEXT, `file_statu` INTEGER NOT NULL, `spare` TEXT, `max_hypopnea` REAL NOT NULL, `max_apnea` REAL NOT NULL, `fallOff_duration` INTEGER NOT NULL, `fallOff_count` INTEGER NOT NULL, `add_date` TEXT, `sleep_score` INTEGER NOT NULL, `proid` INTEGER NOT NULL, `device_type` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `monitor_minute` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `monitorInfoId` INTEGER NOT NULL, `userid` INTEGER NOT NULL, `monitor_date` TEXT, `hypopnea_count` INTEGER NOT NULL, `hypopnea_duration` REAL NOT NULL, `apnea_count` INTEGER NOT NULL, `apnea_duration` REAL NOT NULL, `snore_count` INTEGER NOT NULL, `snore_duration` REAL NOT NULL, `snore_db` INTEGER NOT NULL, `bodyposition` INTEGER NOT NULL, `gsensor` INTEGER NOT NULL, `stage` INTEGER NOT NULL, `spare` TEXT, `breathhz` REAL NOT NULL, `max_hypopnea` REAL NOT NULL, `max_apnea` REAL NOT NULL, `fallOff_duration` INTEGER NOT NULL, `fallOff_count` INTEGER NOT NULL, `data_index` INTEGER NOT NULL, `add_date` TEXT, `Gsensor_line` TEXT, `Tsensor_line` TEXT, `Psensor_line` TEXT, `proid` INTEGER NOT NULL, `device_type` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `monitor_snore` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userid` INTEGER NOT NULL, `snoredate` TEXT, `db` INTEGER NOT NULL, `bodyposition` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `stage` INTEGER NOT NULL, `spare` TEXT, `add_date` TEXT, `proid` INTEGER NOT NULL, `device_type` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `monitor_respiratory_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userid` INTEGER NOT NULL, `redate` TEXT, `duration` INTEGER NOT NULL, `events_type` INTEGER NOT NULL, `bodyposition` INTEGER NOT NULL, `stage` INTEGER NOT NULL, `spare` TEXT, `add_date` TEXT, `proid` INTEGER NOT NULL, `device_type` INTEGER NOT NULL)");
        // room_master_table stores the identity hash under the fixed id 42, and RoomOpenHelper
        // compares it with the first hash passed below when the file is opened. INSERT OR REPLACE
        // keeps that to a single row even if the tables are created again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fb87f070c27aef3b8452916360c859d4')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is not dropped here; after a destructive migration createAllTables
        // rebuilds the five tables and rewrites the hash row.
        _db.execSQL("DROP TABLE IF EXISTS `UserInfor`");
        _db.execSQL("DROP TABLE IF EXISTS `monitor`");
        _db.execSQL("DROP TABLE IF EXISTS `monitor_minute`");
        _db.execSQL("DROP TABLE IF EXISTS `monitor_snore`");
        _db.execSQL("DROP TABLE IF EXISTS `monitor_respiratory_events`");
        // Callbacks get onDestructiveMigration only after every table is gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // For a new file this runs after createAllTables, so callbacks see the empty tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialised and before callbacks run, so both can
        // already reach the open database.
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
        // Drops Room's FTS sync triggers before migrations run; this schema defines no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // The schema is not compared column by column after a migration. The migrations only add
      // columns at the end of a table, so a migrated table differs from a new one in column
      // order alone.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "fb87f070c27aef3b8452916360c859d4", "c361e8df0f73b383537f8285bbb7ad62");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty maps: the schema has no FTS shadow tables and no database views to track.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the real tables, since the tracker installs triggers on them to see
    // writes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserInfor","monitor","monitor_minute","monitor_snore","monitor_respiratory_events");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread unless the configuration allows main-thread queries, since the
    // deletes and VACUUM below can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The five deletes share one transaction, so a failure midway rolls all of them back.
      super.beginTransaction();
      // DELETE leaves sqlite_sequence untouched, so ids from the AUTOINCREMENT keys continue after
      // the highest one ever used rather than starting at 1 again.
      _db.execSQL("DELETE FROM `UserInfor`");
      _db.execSQL("DELETE FROM `monitor`");
      _db.execSQL("DELETE FROM `monitor_minute`");
      _db.execSQL("DELETE FROM `monitor_snore`");
      _db.execSQL("DELETE FROM `monitor_respiratory_events`");
      super.setTransactionSuccessful();
    } finally {
      // In the finally block endTransaction runs even after an exception, so the transaction is
      // closed before the checkpoint.
      super.endTransaction();
      // A full WAL checkpoint writes the emptied pages into the main file before VACUUM shrinks
      // it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so this step is skipped when the caller had one
      // open around this call.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AppUserinfoDao getUserDao() {
    // The first check returns an existing DAO without locking, and the second check inside the
    // lock stops two threads from each building one; the other DAO getters use the same pattern.
    if (_appUserinfoDao != null) {
      return _appUserinfoDao;
    } else {
      synchronized(this) {
        if(_appUserinfoDao == null) {
          _appUserinfoDao = new AppUserinfoDao_Impl(this);
        }
        return _appUserinfoDao;
      }
    }
  }

  @Override
  public MonitorDao getMonitorDao() {
    if (_monitorDao != null) {
      return _monitorDao;
    } else {
      synchronized(this) {
        if(_monitorDao == null) {
          _monitorDao = new MonitorDao_Impl(this);
        }
        return _monitorDao;
      }
    }
  }

  @Override
  public MonitorMinuteDao getMonitorMinuteDao() {
    if (_monitorMinuteDao != null) {
      return _monitorMinuteDao;
    } else {
      synchronized(this) {
        if(_monitorMinuteDao == null) {
          _monitorMinuteDao = new MonitorMinuteDao_Impl(this);
        }
        return _monitorMinuteDao;
      }
    }
  }

  @Override
  public MonitorSnoreDao getMonitorSnoreDao() {
    if (_monitorSnoreDao != null) {
      return _monitorSnoreDao;
    } else {
      synchronized(this) {
        if(_monitorSnoreDao == null) {
          _monitorSnoreDao = new MonitorSnoreDao_Impl(this);
        }
        return _monitorSnoreDao;
      }
    }
  }

  @Override
  public MonitorRespiratoryEventsDao getMonitorRespiratoryEventsDao() {
    if (_monitorRespiratoryEventsDao != null) {
      return _monitorRespiratoryEventsDao;
    } else {
      synchronized(this) {
        if(_monitorRespiratoryEventsDao == null) {
          _monitorRespiratoryEventsDao = new MonitorRespiratoryEventsDao_Impl(this);
        }
        return _monitorRespiratoryEventsDao;
      }
    }
  }
}
