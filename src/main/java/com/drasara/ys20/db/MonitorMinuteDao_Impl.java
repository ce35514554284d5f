/*
 * Reads and writes rows of the monitor_minute table on a Room database. It maps each row to and
 * from MonitorMinute and to several summary objects. Writes go through five reusable statements
 * built once in the constructor: an insert adapter, a delete-by-id adapter, a full-row update
 * adapter, a partial update of counter columns and a table wipe. Each write runs in its own
 * transaction, which commits only if the statement finishes without throwing. Reads bind their
 * arguments into a pooled RoomSQLiteQuery and walk the cursor to build results, always closing the
 * cursor and releasing the query in a finally block.
 */
package com.drasara.ys20.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drasara.ys20.entity.FixMinuteData;
import com.drasara.ys20.entity.MonitorMinute;
import com.drasara.ys20.entity.MonitorMinuteEvent;
import com.drasara.ys20.entity.MonitorMinuteObj;
import com.drasara.ys20.entity.MonitorOBJ;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance is tied to the one database passed to the constructor. Every statement object it
 * holds belongs to that database and is reused across calls rather than rebuilt.
 */
@SuppressWarnings("unchecked")
public final class MonitorMinuteDao_Impl implements MonitorMinuteDao {
  /**
   * The database that every method checks, opens transactions on and queries; it also owns the
   * shared statements below.
   */
  private final RoomDatabase __db;

  /**
   * Inserts a whole MonitorMinute. It aborts on a constraint conflict, which makes the enclosing
   * transaction roll back.
   */
  private final EntityInsertionAdapter<MonitorMinute> __insertionAdapterOfMonitorMinute;

  /**
   * Deletes by primary key only; every other field of the passed object is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<MonitorMinute> __deletionAdapterOfMonitorMinute;

  /**
   * Rewrites every column of the row whose id matches the passed object's id.
   */
  private final EntityDeletionOrUpdateAdapter<MonitorMinute> __updateAdapterOfMonitorMinute;

  /**
   * Overwrites twelve counter, duration and stage columns of one row chosen by id, leaving the
   * other columns as they are.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdataMonitorMinute;

  /**
   * Deletes every row of monitor_minute, with no filter.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  /**
   * Builds the adapters and shared statements once. Each only supplies SQL text, and for adapters
   * a bind routine, and the library compiles the SQL when a statement is first acquired, so
   * construction itself runs no SQL.
   */
  public MonitorMinuteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMonitorMinute = new EntityInsertionAdapter<MonitorMinute>(__db) {
      @Override
      public String createQuery() {
        // Columns and placeholders are positional: the 27 names here must stay in the same order
        // as bind indexes 1 to 27 below. nullif(?, 0) turns an id of 0 into NULL, so no row is
        // stored with key 0, while an id of 42 passes through unchanged. OR ABORT makes a
        // conflicting insert throw, leaving the existing row in place.
        return "INSERT OR ABORT INTO `monitor_minute` (`id`,`monitorInfoId`,`userid`,`monitor_date`,`hypopnea_count`,`hypopnea_duration`,`apnea_count`,`apnea_duration`,`snore_count`,`snore_duration`,`snore_db`,`bodyposition`,`gsensor`,`stage`,`spare`,`breathhz`,`max_hypopnea`,`max_apnea`,`fallOff_duration`,`fallOff_count`,`data_index`,`add_date`,`Gsensor_line`,`Tsensor_line`,`Psensor_line`,`proid`,`device_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MonitorMinute value) {
        // getId() is the only bound value passed through nullif. Every other long, including
        // monitorInfoId and userid, is stored exactly as given, zero included.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMonitorInfoId());
        stmt.bindLong(3, value.getUserid());
        // Nullable text columns are bound with bindNull when the getter returns null, because the
        // statement's bindString does not accept a null value.
        if (value.getMonitorDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMonitorDate());
        }
        // Counts, positions and flags use bindLong. The duration columns at 6, 8 and 10 and the
        // fractional fields at 16 to 18 are bound as doubles.
        stmt.bindLong(5, value.getHypopneaCount());
        stmt.bindDouble(6, value.getHypopneaDuration());
        stmt.bindLong(7, value.getApneaCount());
        stmt.bindDouble(8, value.getApneaDuration());
        stmt.bindLong(9, value.getSnoreCount());
        stmt.bindDouble(10, value.getSnoreDuration());
        stmt.bindLong(11, value.getSnoreDb());
        stmt.bindLong(12, value.getBodyposition());
        stmt.bindLong(13, value.getGsensor());
        stmt.bindLong(14, value.getStage());
        if (value.getSpare() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSpare());
        }
        stmt.bindDouble(16, value.getBreathhz());
        stmt.bindDouble(17, value.getMaxHypopnea());
        stmt.bindDouble(18, value.getMaxApnea());
        stmt.bindLong(19, value.getFallOffDuration());
        stmt.bindLong(20, value.getFallOffCount());
        stmt.bindLong(21, value.getDataIndex());
        if (value.getAddDate() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getAddDate());
        }
        if (value.getGsensor_line() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getGsensor_line());
        }
        if (value.getTsensor_line() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getTsensor_line());
        }
        if (value.getPsensor_line() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getPsensor_line());
        }
        // proid and device_type fill positions 26 and 27, matching the last two names in the
        // column list.
        stmt.bindLong(26, value.getProid());
        stmt.bindLong(27, value.getDeviceType());
      }
    };
    this.__deletionAdapterOfMonitorMinute = new EntityDeletionOrUpdateAdapter<MonitorMinute>(__db) {
      @Override
      public String createQuery() {
        // A MonitorMinute whose id matches no row deletes nothing and raises no error.
        return "DELETE FROM `monitor_minute` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MonitorMinute value) {
        // Only the id is read from the object, so an object holding just the right id is enough to
        // delete its row.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfMonitorMinute = new EntityDeletionOrUpdateAdapter<MonitorMinute>(__db) {
      @Override
      public String createQuery() {
        // The SET list repeats the insert column order and adds a 28th placeholder for WHERE id;
        // id is also reassigned in SET. If no row has the id, nothing changes and no exception is
        // thrown. A conflict aborts the update and throws.
        return "UPDATE OR ABORT `monitor_minute` SET `id` = ?,`monitorInfoId` = ?,`userid` = ?,`monitor_date` = ?,`hypopnea_count` = ?,`hypopnea_duration` = ?,`apnea_count` = ?,`apnea_duration` = ?,`snore_count` = ?,`snore_duration` = ?,`snore_db` = ?,`bodyposition` = ?,`gsensor` = ?,`stage` = ?,`spare` = ?,`breathhz` = ?,`max_hypopnea` = ?,`max_apnea` = ?,`fallOff_duration` = ?,`fallOff_count` = ?,`data_index` = ?,`add_date` = ?,`Gsensor_line` = ?,`Tsensor_line` = ?,`Psensor_line` = ?,`proid` = ?,`device_type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MonitorMinute value) {
        // Positions 1 to 27 mirror the insertion bind exactly, so a change to one binding must be
        // made in both.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMonitorInfoId());
        stmt.bindLong(3, value.getUserid());
        if (value.getMonitorDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMonitorDate());
        }
        stmt.bindLong(5, value.getHypopneaCount());
        stmt.bindDouble(6, value.getHypopneaDuration());
        stmt.bindLong(7, value.getApneaCount());
        stmt.bindDouble(8, value.getApneaDuration());
        stmt.bindLong(9, value.getSnoreCount());
        stmt.bindDouble(10, value.getSnoreDuration());
        stmt.bindLong(11, value.getSnoreDb());
        stmt.bindLong(12, value.getBodyposition());
        stmt.bindLong(13, value.getGsensor());
        stmt.bindLong(14, value.getStage());
        if (value.getSpare() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSpare());
        }
        stmt.bindDouble(16, value.getBreathhz());
        stmt.bindDouble(17, value.getMaxHypopnea());
        stmt.bindDouble(18, value.getMaxApnea());
        stmt.bindLong(19, value.getFallOffDuration());
        stmt.bindLong(20, value.getFallOffCount());
        stmt.bindLong(21, value.getDataIndex());
        if (value.getAddDate() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getAddDate());
        }
        if (value.getGsensor_line() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getGsensor_line());
        }
        if (value.getTsensor_line() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getTsensor_line());
        }
        if (value.getPsensor_line() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getPsensor_line());
        }
        stmt.bindLong(26, value.getProid());
        stmt.bindLong(27, value.getDeviceType());
        // Position 28 feeds WHERE id. Because it reads the same getId() as position 1, the update
        // rewrites only the row the object already names and never moves a row to a new id.
        stmt.bindLong(28, value.getId());
      }
    };
    this.__preparedStmtOfUpdataMonitorMinute = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholder order (hypopnea_count, hypopnea_duration, fallOff_duration,
        // fallOff_count, apnea_count, and so on) differs from the table's column order. The bind
        // sequence in updataMonitorMinute follows this order, with id last at 13.
        final String _query = "UPDATE monitor_minute SET hypopnea_count=? , hypopnea_duration=?  ,fallOff_duration=? , fallOff_count=?, apnea_count=? , apnea_duration=? , snore_count=?, snore_duration=? , snore_db=? , max_hypopnea=? , max_apnea=? ,stage=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, this removes the rows of every monitorInfoId and userid at once.
        final String _query = "delete from monitor_minute";
        return _query;
      }
    };
  }

  /**
   * Runs the single insert in its own transaction. If the adapter throws, setTransactionSuccessful
   * is skipped and endTransaction rolls the insert back before the exception reaches the caller.
   */
  @Override
  public void insert(final MonitorMinute monitorMinute) {
    // Rejects calls made from inside a suspending Room transaction before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMonitorMinute.insert(monitorMinute);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the rows in argument order inside one transaction, so either every row is stored or,
   * if any one aborts on a conflict, none is. An empty argument list commits an empty transaction.
   */
  @Override
  public void insertAll(final MonitorMinute... monitorMinutes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The array overload of the adapter loops over the rows and reuses one compiled statement
      // for all of them.
      __insertionAdapterOfMonitorMinute.insert(monitorMinutes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row with the object's id inside its own transaction; zero matching rows is a
   * successful no-op.
   */
  @Override
  public void delete(final MonitorMinute monitorMinute) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMonitorMinute.handle(monitorMinute);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the whole row that matches the object's id, through the update adapter and in its own
   * transaction. It adds no row, so an object whose id is absent from the table leaves the table
   * unchanged.
   */
  @Override
  public void insert2(final MonitorMinute monitorMinute) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMonitorMinute.handle(monitorMinute);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets the twelve counter, duration and stage columns of the row with the given id from the int
   * arguments. Every other column, such as monitor_date and breathhz, stays as stored. An id with
   * no row changes nothing.
   */
  @Override
  public void updataMonitorMinute(final int hypopnea_count, final int hypopnea_duration,
      final int fallOff_duration, final int fallOff_count, final int apnea_count,
      final int apnea_duration, final int snore_count, final int snore_duration, final int snore_db,
      final int max_hypopnea, final int max_apnea, final int stage, final long id) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement. The finally block hands it back with release even
    // when execution throws, so later calls reuse it instead of compiling a fresh one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdataMonitorMinute.acquire();
    int _argIndex = 1;
    // Indexes 1 to 12 follow the placeholder order of the UPDATE text, which is also the parameter
    // order. Each int widens to long for bindLong without loss.
    _stmt.bindLong(_argIndex, hypopnea_count);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, hypopnea_duration);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, fallOff_duration);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, fallOff_count);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, apnea_count);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, apnea_duration);
    _argIndex = 7;
    _stmt.bindLong(_argIndex, snore_count);
    _argIndex = 8;
    _stmt.bindLong(_argIndex, snore_duration);
    _argIndex = 9;
    _stmt.bindLong(_argIndex, snore_db);
    _argIndex = 10;
    _stmt.bindLong(_argIndex, max_hypopnea);
    _argIndex = 11;
    _stmt.bindLong(_argIndex, max_apnea);
    _argIndex = 12;
    _stmt.bindLong(_argIndex, stage);
    // The last placeholder is WHERE id=?, so at most the one row with that id is touched.
    _argIndex = 13;
    _stmt.bindLong(_argIndex, id);
    // Arguments are bound before the transaction opens, and only execution sits inside it. A throw
    // in executeUpdateDelete skips setTransactionSuccessful, so endTransaction rolls back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement is returned whether the update
      // committed or rolled back.
      __preparedStmtOfUpdataMonitorMinute.release(_stmt);
    }
  }

  /**
   * Empties the table in one transaction using the shared DELETE statement. On a table that is
   * already empty it succeeds with nothing removed.
   */
  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired outside the transaction and released in finally, the same pattern
    // updataMonitorMinute uses.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  /**
   * Returns id, a shortened date and gsensor for every minute of one monitorInfoId, ordered by
   * monitor_date. An unknown monitorInfoId yields an empty list, not null.
   */
  @Override
  public List<MonitorMinuteObj> getMonitorMinuteOBJ(final long monitorInfoId) {
    // SUBSTR(monitor_date,1,16) keeps the first 16 characters. If dates are stored as text like
    // YYYY-MM-DD HH:MM:SS, that leaves YYYY-MM-DD HH:MM without the seconds. ORDER BY compares the
    // full stored text, so the order is chronological only while every date uses the same
    // fixed-width form.
    final String _sql = "SELECT id, SUBSTR(monitor_date,1,16) AS date, gsensor FROM monitor_minute where  monitorInfoId=? ORDER BY monitor_date";
    // Takes a pooled query object sized for one bind argument; release in the finally block
    // returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, monitorInfoId);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and with no cancellation signal. The cursor is
    // closed in finally whether mapping succeeds or throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop. A missing column throws here
      // rather than letting the loop read a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfGsensor = CursorUtil.getColumnIndexOrThrow(_cursor, "gsensor");
      // The list is presized to the row count, and an empty result gives an empty list rather than
      // null.
      final List<MonitorMinuteObj> _result = new ArrayList<MonitorMinuteObj>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MonitorMinuteObj _item;
        _item = new MonitorMinuteObj();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        // date holds the 16-character prefix from the SQL alias, not the full monitor_date. A NULL
        // monitor_date gives a null date here.
        _item.setDate(_cursor.getString(_cursorIndexOfDate));
        _item.setGsensor(_cursor.getInt(_cursorIndexOfGsensor));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the pooled query for reuse by later reads; nothing may use _statement after this
      // point.
      _statement.release();
    }
  }

  /**
   * Maps every column of each minute of one monitorInfoId into a full MonitorMinute. The SQL sets
   * no ORDER BY, so SQLite guarantees no row order, unlike getMonitorMinuteOBJ, which sorts by
   * monitor_date.
   */
  @Override
  public List<MonitorMinute> getMonitorMinute(final long monitorInfoId) {
    // SELECT * relies on the table still having every column named below; a dropped or renamed
    // column makes the index lookups throw.
    final String _sql = "SELECT * FROM monitor_minute where  monitorInfoId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, monitorInfoId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMonitorInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "monitorInfoId");
      final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
      final int _cursorIndexOfMonitorDate = CursorUtil.getColumnIndexOrThrow(_cursor, "monitor_date");
      final int _cursorIndexOfHypopneaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "hypopnea_count");
      final int _cursorIndexOfHypopneaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "hypopnea_duration");
      final int _cursorIndexOfApneaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_count");
      final int _cursorIndexOfApneaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_duration");
      final int _cursorIndexOfSnoreCount = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_count");
      final int _cursorIndexOfSnoreDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_duration");
      final int _cursorIndexOfSnoreDb = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_db");
      final int _cursorIndexOfBodyposition = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyposition");
      final int _cursorIndexOfGsensor = CursorUtil.getColumnIndexOrThrow(_cursor, "gsensor");
      final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
      final int _cursorIndexOfSpare = CursorUtil.getColumnIndexOrThrow(_cursor, "spare");
      final int _cursorIndexOfBreathhz = CursorUtil.getColumnIndexOrThrow(_cursor, "breathhz");
      final int _cursorIndexOfMaxHypopnea = CursorUtil.getColumnIndexOrThrow(_cursor, "max_hypopnea");
      final int _cursorIndexOfMaxApnea = CursorUtil.getColumnIndexOrThrow(_cursor, "max_apnea");
      final int _cursorIndexOfFallOffDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "fallOff_duration");
      final int _cursorIndexOfFallOffCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fallOff_count");
      final int _cursorIndexOfDataIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "data_index");
      final int _cursorIndexOfAddDate = CursorUtil.getColumnIndexOrThrow(_cursor, "add_date");
      final int _cursorIndexOfGsensorLine = CursorUtil.getColumnIndexOrThrow(_cursor, "Gsensor_line");
      final int _cursorIndexOfTsensorLine = CursorUtil.getColumnIndexOrThrow(_cursor, "Tsensor_line");
      final int _cursorIndexOfPsensorLine = CursorUtil.getColumnIndexOrThrow(_cursor, "Psensor_line");
      final int _cursorIndexOfProid = CursorUtil.getColumnIndexOrThrow(_cursor, "proid");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
      final List<MonitorMinute> _result = new ArrayList<MonitorMinute>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MonitorMinute _item;
        _item = new MonitorMinute();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setMonitorInfoId(_cursor.getLong(_cursorIndexOfMonitorInfoId));
        _item.setUserid(_cursor.getLong(_cursorIndexOfUserid));
        _item.setMonitorDate(_cursor.getString(_cursorIndexOfMonitorDate));
        _item.setHypopneaCount(_cursor.getInt(_cursorIndexOfHypopneaCount));
        // Durations, breathhz and the max columns are bound as doubles on write but read with
        // getFloat, so values come back at float precision.
        _item.setHypopneaDuration(_cursor.getFloat(_cursorIndexOfHypopneaDuration));
        _item.setApneaCount(_cursor.getInt(_cursorIndexOfApneaCount));
        _item.setApneaDuration(_cursor.getFloat(_cursorIndexOfApneaDuration));
        _item.setSnoreCount(_cursor.getInt(_cursorIndexOfSnoreCount));
        _item.setSnoreDuration(_cursor.getFloat(_cursorIndexOfSnoreDuration));
        _item.setSnoreDb(_cursor.getInt(_cursorIndexOfSnoreDb));
        _item.setBodyposition(_cursor.getInt(_cursorIndexOfBodyposition));
        _item.setGsensor(_cursor.getInt(_cursorIndexOfGsensor));
        _item.setStage(_cursor.getInt(_cursorIndexOfStage));
        _item.setSpare(_cursor.getString(_cursorIndexOfSpare));
        _item.setBreathhz(_cursor.getFloat(_cursorIndexOfBreathhz));
        _item.setMaxHypopnea(_cursor.getFloat(_cursorIndexOfMaxHypopnea));
        _item.setMaxApnea(_cursor.getFloat(_cursorIndexOfMaxApnea));
        _item.setFallOffDuration(_cursor.getInt(_cursorIndexOfFallOffDuration));
        _item.setFallOffCount(_cursor.getInt(_cursorIndexOfFallOffCount));
        _item.setDataIndex(_cursor.getInt(_cursorIndexOfDataIndex));
        _item.setAddDate(_cursor.getString(_cursorIndexOfAddDate));
        // The three sensor line strings come back null when stored as NULL, matching the bindNull
        // branches of the insert and update.
        _item.setGsensor_line(_cursor.getString(_cursorIndexOfGsensorLine));
        _item.setTsensor_line(_cursor.getString(_cursorIndexOfTsensorLine));
        _item.setPsensor_line(_cursor.getString(_cursorIndexOfPsensorLine));
        _item.setProid(_cursor.getLong(_cursorIndexOfProid));
        _item.setDeviceType(_cursor.getInt(_cursorIndexOfDeviceType));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads every row of the table, across all monitorInfoIds, with the same full-column mapping as
   * getMonitorMinute. The whole table is held in memory at once, and the SQL sets no order.
   */
  @Override
  public List<MonitorMinute> getAll() {
    final String _sql = "SELECT * FROM monitor_minute";
    // Zero bind arguments, because the SELECT has no placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMonitorInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "monitorInfoId");
      final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
      final int _cursorIndexOfMonitorDate = CursorUtil.getColumnIndexOrThrow(_cursor, "monitor_date");
      final int _cursorIndexOfHypopneaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "hypopnea_count");
      final int _cursorIndexOfHypopneaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "hypopnea_duration");
      final int _cursorIndexOfApneaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_count");
      final int _cursorIndexOfApneaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_duration");
      final int _cursorIndexOfSnoreCount = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_count");
      final int _cursorIndexOfSnoreDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_duration");
      final int _cursorIndexOfSnoreDb = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_db");
      final int _cursorIndexOfBodyposition = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyposition");
      final int _cursorIndexOfGsensor = CursorUtil.getColumnIndexOrThrow(_cursor, "gsensor");
      final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
      final int _cursorIndexOfSpare = CursorUtil.getColumnIndexOrThrow(_cursor, "spare");
      final int _cursorIndexOfBreathhz = CursorUtil.getColumnIndexOrThrow(_cursor, "breathhz");
      final int _cursorIndexOfMaxHypopnea = CursorUtil.getColumnIndexOrThrow(_cursor, "max_hypopnea");
      final int _cursorIndexOfMaxApnea = CursorUtil.getColumnIndexOrThrow(_cursor, "max_apnea");
      final int _cursorIndexOfFallOffDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "fallOff_duration");
      final int _cursorIndexOfFallOffCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fallOff_count");
      final int _cursorIndexOfDataIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "data_index");
      final int _cursorIndexOfAddDate = CursorUtil.getColumnIndexOrThrow(_cursor, "add_date");
      final int _cursorIndexOfGsensorLine = CursorUtil.getColumnIndexOrThrow(_cursor, "Gsensor_line");
      final int _cursorIndexOfTsensorLine = CursorUtil.getColumnIndexOrThrow(_cursor, "Tsensor_line");
      final int _cursorIndexOfPsensorLine = CursorUtil.getColumnIndexOrThrow(_cursor, "Psensor_line");
      final int _cursorIndexOfProid = CursorUtil.getColumnIndexOrThrow(_cursor, "proid");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
      final List<MonitorMinute> _result = new ArrayList<MonitorMinute>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MonitorMinute _item;
        _item = new MonitorMinute();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setMonitorInfoId(_cursor.getLong(_cursorIndexOfMonitorInfoId));
        _item.setUserid(_cursor.getLong(_cursorIndexOfUserid));
        _item.setMonitorDate(_cursor.getString(_cursorIndexOfMonitorDate));
        _item.setHypopneaCount(_cursor.getInt(_cursorIndexOfHypopneaCount));
        _item.setHypopneaDuration(_cursor.getFloat(_cursorIndexOfHypopneaDuration));
        _item.setApneaCount(_cursor.getInt(_cursorIndexOfApneaCount));
        _item.setApneaDuration(_cursor.getFloat(_cursorIndexOfApneaDuration));
        _item.setSnoreCount(_cursor.getInt(_cursorIndexOfSnoreCount));
        _item.setSnoreDuration(_cursor.getFloat(_cursorIndexOfSnoreDuration));
        _item.setSnoreDb(_cursor.getInt(_cursorIndexOfSnoreDb));
        _item.setBodyposition(_cursor.getInt(_cursorIndexOfBodyposition));
        _item.setGsensor(_cursor.getInt(_cursorIndexOfGsensor));
        _item.setStage(_cursor.getInt(_cursorIndexOfStage));
        _item.setSpare(_cursor.getString(_cursorIndexOfSpare));
        _item.setBreathhz(_cursor.getFloat(_cursorIndexOfBreathhz));
        _item.setMaxHypopnea(_cursor.getFloat(_cursorIndexOfMaxHypopnea));
        _item.setMaxApnea(_cursor.getFloat(_cursorIndexOfMaxApnea));
        _item.setFallOffDuration(_cursor.getInt(_cursorIndexOfFallOffDuration));
        _item.setFallOffCount(_cursor.getInt(_cursorIndexOfFallOffCount));
        _item.setDataIndex(_cursor.getInt(_cursorIndexOfDataIndex));
        _item.setAddDate(_cursor.getString(_cursorIndexOfAddDate));
        _item.setGsensor_line(_cursor.getString(_cursorIndexOfGsensorLine));
        _item.setTsensor_line(_cursor.getString(_cursorIndexOfTsensorLine));
        _item.setPsensor_line(_cursor.getString(_cursorIndexOfPsensorLine));
        _item.setProid(_cursor.getLong(_cursorIndexOfProid));
        _item.setDeviceType(_cursor.getInt(_cursorIndexOfDeviceType));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds one MonitorMinuteEvent per clock hour of the given monitorInfoId, with summed snore,
   * apnea and hypopnea counts. The parameter is matched against monitorInfoId, not against the row
   * id.
   */
  @Override
  public List<MonitorMinuteEvent> getMonitorMinuteForId(final long id) {
    // Each CASE counts only positive values, so negative counts add 0: snore_count values 3, -1
    // and 5 within one hour give snoreTime 8. Grouping by strftime('%Y-%m-%d-%H') keeps the same
    // hour on different days apart. time and hour are bare columns in a grouped query, so SQLite
    // takes them from some row of the hour, not necessarily its first minute. A monitor_date that
    // strftime cannot parse yields NULL, so all such rows fall into one group with NULL time and
    // hour.
    final String _sql = "SELECT sum(CASE WHEN snore_count>0 THEN snore_count else 0 end ) AS snoreTime,sum(CASE WHEN apnea_count>0 THEN apnea_count else 0 end ) AS apneaTime,sum(CASE WHEN hypopnea_count>0 THEN hypopnea_count else 0 end ) AS dtqTime ,strftime('%H:%M', monitor_date) as time,strftime('%H', monitor_date) as hour  FROM monitor_minute WHERE monitorInfoId=? GROUP BY strftime('%Y-%m-%d-%H', monitor_date)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSnoreTime = CursorUtil.getColumnIndexOrThrow(_cursor, "snoreTime");
      final int _cursorIndexOfApneaTime = CursorUtil.getColumnIndexOrThrow(_cursor, "apneaTime");
      final int _cursorIndexOfDtqTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dtqTime");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
      final List<MonitorMinuteEvent> _result = new ArrayList<MonitorMinuteEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MonitorMinuteEvent _item;
        _item = new MonitorMinuteEvent();
        // The sums are read as ints. dtqTime carries the hypopnea total under the dtqTime alias.
        _item.setSnoreTime(_cursor.getInt(_cursorIndexOfSnoreTime));
        _item.setApneaTime(_cursor.getInt(_cursorIndexOfApneaTime));
        _item.setDtqTime(_cursor.getInt(_cursorIndexOfDtqTime));
        _item.setTime(_cursor.getString(_cursorIndexOfTime));
        // hour is the two-digit text from '%H' read as a number, so '07' becomes 7.
        _item.setHour(_cursor.getInt(_cursorIndexOfHour));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Summarizes every minute of one monitorInfoId into one MonitorOBJ: totals, maxima, averages, a
   * derived snore duration, and the earliest and latest monitor_date.
   */
  @Override
  public MonitorOBJ getMonitorForId(final long monitorInfoId) {
    // With aggregates and no GROUP BY, SQLite returns exactly one row even when no minute matches,
    // and then every aggregate and the product are NULL. snore_duration is sum(snore_count) times
    // a factor: 3.8 when sum(breathhz) is 0, otherwise the average of only the positive breathhz
    // values. For a snore total of 10 and breathhz 0, 2 and 4, the factor is 3 and the result 30.
    // With every breathhz 0, it is 10 times 3.8, or 38.
    final String _sql = "select sum(hypopnea_count) as hypopnea_count ,sum(hypopnea_duration) as hypopnea_duration,sum(apnea_count) as apnea_count,sum(apnea_duration) as apnea_duration,sum(snore_count) as snore_count ,sum(fallOff_duration )AS fallOff_duration, sum(fallOff_count) AS fallOff_count,sum(snore_count)* (CASE sum(breathhz) WHEN 0 THEN 3.8 ELSE  avg(case when breathhz>0 then breathhz else NUll end) end )   AS snore_duration,max(max_hypopnea) as max_hypopnea ,max(max_apnea) as max_apnea,avg(snore_db) AS snore_db,avg(case when breathhz>0 then breathhz else NUll end) as breathhz ,max(monitor_date) AS endDate ,min(monitor_date) AS startDate from monitor_minute where monitorInfoId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, monitorInfoId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfHypopneaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "hypopnea_count");
      final int _cursorIndexOfHypopneaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "hypopnea_duration");
      final int _cursorIndexOfApneaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_count");
      final int _cursorIndexOfApneaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_duration");
      final int _cursorIndexOfSnoreCount = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_count");
      final int _cursorIndexOfFallOffDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "fallOff_duration");
      final int _cursorIndexOfFallOffCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fallOff_count");
      final int _cursorIndexOfSnoreDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_duration");
      final int _cursorIndexOfMaxHypopnea = CursorUtil.getColumnIndexOrThrow(_cursor, "max_hypopnea");
      final int _cursorIndexOfMaxApnea = CursorUtil.getColumnIndexOrThrow(_cursor, "max_apnea");
      final int _cursorIndexOfSnoreDb = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_db");
      final int _cursorIndexOfBreathhz = CursorUtil.getColumnIndexOrThrow(_cursor, "breathhz");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final MonitorOBJ _result;
      if (_cursor.moveToFirst()) {
        _result = new MonitorOBJ();
        _result.setHypopnea_count(_cursor.getInt(_cursorIndexOfHypopneaCount));
        // The summed durations, the derived snore_duration and avg(snore_db) are read with getInt,
        // so their fractional part is dropped. max_hypopnea, max_apnea and breathhz keep theirs
        // through getFloat.
        _result.setHypopnea_duration(_cursor.getInt(_cursorIndexOfHypopneaDuration));
        _result.setApnea_count(_cursor.getInt(_cursorIndexOfApneaCount));
        _result.setApnea_duration(_cursor.getInt(_cursorIndexOfApneaDuration));
        _result.setSnore_count(_cursor.getInt(_cursorIndexOfSnoreCount));
        _result.setFallOff_duration(_cursor.getInt(_cursorIndexOfFallOffDuration));
        _result.setFallOff_count(_cursor.getInt(_cursorIndexOfFallOffCount));
        _result.setSnore_duration(_cursor.getInt(_cursorIndexOfSnoreDuration));
        _result.setMax_hypopnea(_cursor.getFloat(_cursorIndexOfMaxHypopnea));
        _result.setMax_apnea(_cursor.getFloat(_cursorIndexOfMaxApnea));
        _result.setSnore_db(_cursor.getInt(_cursorIndexOfSnoreDb));
        _result.setBreathhz(_cursor.getFloat(_cursorIndexOfBreathhz));
        // endDate and startDate are the max and min of the stored text. They are the latest and
        // earliest times only when every date shares the same sortable form.
        _result.setEndDate(_cursor.getString(_cursorIndexOfEndDate));
        _result.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to count minutes with an id above startId and a non-null monitor_date, in ascending
   * id order. Passing the largest id of one batch as the next startId walks the table forward
   * without repeats: startId 100 and count 50 give at most 50 rows, starting from the first id
   * above 100.
   */
  @Override
  public List<MonitorMinute> getNoUpdateData(final long startId, final int count) {
    // The column list leaves out add_date and the three sensor line columns, so this method never
    // sets those fields on the returned objects. notnull is SQLite's postfix form of IS NOT NULL.
    final String _sql = "SELECT  id,  monitorInfoId,  userid,  monitor_date,  hypopnea_count,  hypopnea_duration,  apnea_count,  apnea_duration,  snore_count,  snore_duration,  snore_db,  bodyposition,  gsensor,  stage,  spare,  breathhz,  max_hypopnea,  max_apnea,  fallOff_duration,  fallOff_count,  data_index,  device_type,proid  FROM monitor_minute WHERE id>? and monitor_date notnull  ORDER BY id LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startId);
    _argIndex = 2;
    // count goes straight into LIMIT: 0 returns an empty list, and SQLite treats a negative limit
    // as no limit.
    _statement.bindLong(_argIndex, count);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMonitorInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "monitorInfoId");
      final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
      final int _cursorIndexOfMonitorDate = CursorUtil.getColumnIndexOrThrow(_cursor, "monitor_date");
      final int _cursorIndexOfHypopneaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "hypopnea_count");
      final int _cursorIndexOfHypopneaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "hypopnea_duration");
      final int _cursorIndexOfApneaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_count");
      final int _cursorIndexOfApneaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_duration");
      final int _cursorIndexOfSnoreCount = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_count");
      final int _cursorIndexOfSnoreDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_duration");
      final int _cursorIndexOfSnoreDb = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_db");
      final int _cursorIndexOfBodyposition = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyposition");
      final int _cursorIndexOfGsensor = CursorUtil.getColumnIndexOrThrow(_cursor, "gsensor");
      final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
      final int _cursorIndexOfSpare = CursorUtil.getColumnIndexOrThrow(_cursor, "spare");
      final int _cursorIndexOfBreathhz = CursorUtil.getColumnIndexOrThrow(_cursor, "breathhz");
      final int _cursorIndexOfMaxHypopnea = CursorUtil.getColumnIndexOrThrow(_cursor, "max_hypopnea");
      final int _cursorIndexOfMaxApnea = CursorUtil.getColumnIndexOrThrow(_cursor, "max_apnea");
      final int _cursorIndexOfFallOffDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "fallOff_duration");
      final int _cursorIndexOfFallOffCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fallOff_count");
      final int _cursorIndexOfDataIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "data_index");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
      final int _cursorIndexOfProid = CursorUtil.getColumnIndexOrThrow(_cursor, "proid");
      final List<MonitorMinute> _result = new ArrayList<MonitorMinute>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MonitorMinute _item;
        _item = new MonitorMinute();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setMonitorInfoId(_cursor.getLong(_cursorIndexOfMonitorInfoId));
        _item.setUserid(_cursor.getLong(_cursorIndexOfUserid));
        _item.setMonitorDate(_cursor.getString(_cursorIndexOfMonitorDate));
        _item.setHypopneaCount(_cursor.getInt(_cursorIndexOfHypopneaCount));
        _item.setHypopneaDuration(_cursor.getFloat(_cursorIndexOfHypopneaDuration));
        _item.setApneaCount(_cursor.getInt(_cursorIndexOfApneaCount));
        _item.setApneaDuration(_cursor.getFloat(_cursorIndexOfApneaDuration));
        _item.setSnoreCount(_cursor.getInt(_cursorIndexOfSnoreCount));
        _item.setSnoreDuration(_cursor.getFloat(_cursorIndexOfSnoreDuration));
        _item.setSnoreDb(_cursor.getInt(_cursorIndexOfSnoreDb));
        _item.setBodyposition(_cursor.getInt(_cursorIndexOfBodyposition));
        _item.setGsensor(_cursor.getInt(_cursorIndexOfGsensor));
        _item.setStage(_cursor.getInt(_cursorIndexOfStage));
        _item.setSpare(_cursor.getString(_cursorIndexOfSpare));
        _item.setBreathhz(_cursor.getFloat(_cursorIndexOfBreathhz));
        _item.setMaxHypopnea(_cursor.getFloat(_cursorIndexOfMaxHypopnea));
        _item.setMaxApnea(_cursor.getFloat(_cursorIndexOfMaxApnea));
        _item.setFallOffDuration(_cursor.getInt(_cursorIndexOfFallOffDuration));
        _item.setFallOffCount(_cursor.getInt(_cursorIndexOfFallOffCount));
        _item.setDataIndex(_cursor.getInt(_cursorIndexOfDataIndex));
        // device_type and proid are read in the SELECT's order here, but the cursor position does
        // not matter because indexes were looked up by name.
        _item.setDeviceType(_cursor.getInt(_cursorIndexOfDeviceType));
        _item.setProid(_cursor.getLong(_cursorIndexOfProid));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists, for at most days monitorInfoIds, the first and last monitor_date recorded under each.
   * days caps the number of groups returned, not a span of calendar days.
   */
  @Override
  public List<FixMinuteData> getFixedData(final int days) {
    // monitorinfoid matches the monitorInfoId column because SQLite compares column names without
    // regard to case, and the alias fixes the cursor name to the lower-case form looked up below.
    // ORDER BY id DESC sorts the groups by a bare id column that, beside both min and max, comes
    // from a row SQLite picks within each group.
    final String _sql = "SELECT  monitorinfoid AS monitorinfoid, min(monitor_date) AS startDate, max(monitor_date) AS endDate  FROM monitor_minute  GROUP BY monitorinfoid   ORDER BY id DESC LIMIT ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A days value of 7 returns at most 7 groups, and 0 returns none.
    _statement.bindLong(_argIndex, days);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMonitorinfoid = CursorUtil.getColumnIndexOrThrow(_cursor, "monitorinfoid");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final List<FixMinuteData> _result = new ArrayList<FixMinuteData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FixMinuteData _item;
        _item = new FixMinuteData();
        // startDate and endDate are the min and max of the group's text values, and are null when
        // every date in the group is NULL.
        _item.setMonitorinfoid(_cursor.getLong(_cursorIndexOfMonitorinfoid));
        _item.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
        _item.setEndDate(_cursor.getString(_cursorIndexOfEndDate));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
