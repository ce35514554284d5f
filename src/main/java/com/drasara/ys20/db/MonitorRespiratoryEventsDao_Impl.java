/*
 * Maps MonitorRespiratoryEvents objects to rows of the monitor_respiratory_events table through
 * Room and implements MonitorRespiratoryEventsDao. The constructor builds one insert adapter, one
 * delete-by-id adapter and four shared update or delete statements. Each write method binds its
 * arguments, runs inside its own transaction and marks it successful only after the statement
 * returns, so an exception rolls the write back. Reads bind arguments into a pooled
 * RoomSQLiteQuery, find each column by name and copy every column into a new entity through its
 * setters, and the cursor and query are released in a finally block.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drasara.ys20.entity.MonitorRespiratoryEvents;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MonitorRespiratoryEventsDao_Impl implements MonitorRespiratoryEventsDao {
  // Database that compiles every statement here and whose transactions wrap every write.
  private final RoomDatabase __db;

  // Writes all eleven columns of one entity per row; the column order in its query fixes the bind
  // positions 1 to 11.
  private final EntityInsertionAdapter<MonitorRespiratoryEvents> __insertionAdapterOfMonitorRespiratoryEvents;

  private final EntityDeletionOrUpdateAdapter<MonitorRespiratoryEvents> __deletionAdapterOfMonitorRespiratoryEvents;

  // The three updata statements and the clearAll delete are compiled once and shared; each caller
  // must acquire one and give it back with release.
  private final SharedSQLiteStatement __preparedStmtOfUpdata;

  private final SharedSQLiteStatement __preparedStmtOfUpdata_1;

  private final SharedSQLiteStatement __preparedStmtOfUpdata_2;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public MonitorRespiratoryEventsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMonitorRespiratoryEvents = new EntityInsertionAdapter<MonitorRespiratoryEvents>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL, so for an auto-assigned key the database picks
        // the row id, while any nonzero id is stored as given. OR ABORT makes a conflicting row,
        // such as a duplicate id, fail with an exception.
        return "INSERT OR ABORT INTO `monitor_respiratory_events` (`id`,`userid`,`redate`,`duration`,`events_type`,`bodyposition`,`stage`,`spare`,`add_date`,`proid`,`device_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MonitorRespiratoryEvents value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserid());
        // The three String fields may be null and get SQL NULL; the numeric fields are bound
        // directly as longs.
        if (value.getRedate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRedate());
        }
        stmt.bindLong(4, value.getDuration());
        stmt.bindLong(5, value.getEventsType());
        stmt.bindLong(6, value.getBodyposition());
        stmt.bindLong(7, value.getStage());
        if (value.getSpare() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSpare());
        }
        if (value.getAdd_date() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAdd_date());
        }
        stmt.bindLong(10, value.getProid());
        stmt.bindLong(11, value.getDeviceType());
      }
    };
    this.__deletionAdapterOfMonitorRespiratoryEvents = new EntityDeletionOrUpdateAdapter<MonitorRespiratoryEvents>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone, so only the entity's id has to be set for a delete.
        return "DELETE FROM `monitor_respiratory_events` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MonitorRespiratoryEvents value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfUpdata = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Replaces events_type but adds to duration: a stored duration of 30 with 12 bound becomes
        // 42. Bind order is type, added duration, id.
        final String _query = "UPDATE monitor_respiratory_events SET events_type=? ,duration=duration+?   WHERE id  =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdata_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only increases duration by the bound amount; bind order is added duration, id.
        final String _query = "UPDATE monitor_respiratory_events SET duration=duration+? WHERE id  =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdata_2 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Adds to duration and overwrites spare; the third updata overload writes its date
        // argument into spare.
        final String _query = "UPDATE monitor_respiratory_events SET duration=duration+? ,spare=? WHERE id  =?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from monitor_respiratory_events";
        return _query;
      }
    };
  }

  // Returns the row id from insertAndReturnId; if the insert aborts, the exception escapes and
  // endTransaction without setTransactionSuccessful rolls it back.
  @Override
  public long insert(final MonitorRespiratoryEvents monitorRespiratoryEvents) {
    // Room check that throws if this blocking call runs inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfMonitorRespiratoryEvents.insertAndReturnId(monitorRespiratoryEvents);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final MonitorRespiratoryEvents... monitorRespiratoryEvents) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMonitorRespiratoryEvents.insert(monitorRespiratoryEvents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MonitorRespiratoryEvents monitorRespiratoryEvents) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows is dropped; an entity whose id is not in the table changes
      // nothing.
      __deletionAdapterOfMonitorRespiratoryEvents.handle(monitorRespiratoryEvents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Changes the event type and adds duration seconds or units to the row with this id, in one
  // statement.
  @Override
  public void updata(final int type, final Long id, final int duration) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdata.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, type);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, duration);
    _argIndex = 3;
    // A null id binds NULL, and id = NULL is never true in SQL, so no row changes.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and runs even on failure, so the shared statement can
      // be handed out again.
      __preparedStmtOfUpdata.release(_stmt);
    }
  }

  // Adds duration to one row without touching its event type.
  @Override
  public void updata(final Long id, final int duration) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdata_1.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, duration);
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdata_1.release(_stmt);
    }
  }

  // Adds duration and stores date in the spare column of one row; a null date clears spare to
  // NULL.
  @Override
  public void updata(final Long id, final int duration, final String date) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdata_2.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, duration);
    _argIndex = 2;
    if (date == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, date);
    }
    _argIndex = 3;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdata_2.release(_stmt);
    }
  }

  // Removes every row in one DELETE; the table itself stays.
  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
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

  // Returns the row with this id, or null when none exists; the int id is widened to long when
  // bound.
  @Override
  public MonitorRespiratoryEvents getMonitorRespiratoryEvents(final int id) {
    final String _sql = "SELECT * FROM monitor_respiratory_events WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if the table lacks a column, so every field name must match
      // the schema.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
      final int _cursorIndexOfRedate = CursorUtil.getColumnIndexOrThrow(_cursor, "redate");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfEventsType = CursorUtil.getColumnIndexOrThrow(_cursor, "events_type");
      final int _cursorIndexOfBodyposition = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyposition");
      final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
      final int _cursorIndexOfSpare = CursorUtil.getColumnIndexOrThrow(_cursor, "spare");
      final int _cursorIndexOfAddDate = CursorUtil.getColumnIndexOrThrow(_cursor, "add_date");
      final int _cursorIndexOfProid = CursorUtil.getColumnIndexOrThrow(_cursor, "proid");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
      final MonitorRespiratoryEvents _result;
      // Only the first row is read; id is meant to be unique, so at most one row is expected.
      if(_cursor.moveToFirst()) {
        _result = new MonitorRespiratoryEvents();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpUserid;
        _tmpUserid = _cursor.getLong(_cursorIndexOfUserid);
        _result.setUserid(_tmpUserid);
        final String _tmpRedate;
        // getString gives null for a NULL cell, which the entity keeps as null.
        _tmpRedate = _cursor.getString(_cursorIndexOfRedate);
        _result.setRedate(_tmpRedate);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final int _tmpEventsType;
        _tmpEventsType = _cursor.getInt(_cursorIndexOfEventsType);
        _result.setEventsType(_tmpEventsType);
        final int _tmpBodyposition;
        _tmpBodyposition = _cursor.getInt(_cursorIndexOfBodyposition);
        _result.setBodyposition(_tmpBodyposition);
        final int _tmpStage;
        _tmpStage = _cursor.getInt(_cursorIndexOfStage);
        _result.setStage(_tmpStage);
        final String _tmpSpare;
        _tmpSpare = _cursor.getString(_cursorIndexOfSpare);
        _result.setSpare(_tmpSpare);
        final String _tmpAdd_date;
        _tmpAdd_date = _cursor.getString(_cursorIndexOfAddDate);
        _result.setAdd_date(_tmpAdd_date);
        final long _tmpProid;
        _tmpProid = _cursor.getLong(_cursorIndexOfProid);
        _result.setProid(_tmpProid);
        final int _tmpDeviceType;
        _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        _result.setDeviceType(_tmpDeviceType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query back to Room's pool happen even if reading a
      // column throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Loads the whole table with no ORDER BY, so row order is whatever SQLite returns; an empty
  // table gives an empty list, never null.
  @Override
  public List<MonitorRespiratoryEvents> getAll() {
    final String _sql = "SELECT * FROM monitor_respiratory_events";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
      final int _cursorIndexOfRedate = CursorUtil.getColumnIndexOrThrow(_cursor, "redate");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfEventsType = CursorUtil.getColumnIndexOrThrow(_cursor, "events_type");
      final int _cursorIndexOfBodyposition = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyposition");
      final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
      final int _cursorIndexOfSpare = CursorUtil.getColumnIndexOrThrow(_cursor, "spare");
      final int _cursorIndexOfAddDate = CursorUtil.getColumnIndexOrThrow(_cursor, "add_date");
      final int _cursorIndexOfProid = CursorUtil.getColumnIndexOrThrow(_cursor, "proid");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
      // The list is sized to the cursor's row count so adding rows does not grow it.
      final List<MonitorRespiratoryEvents> _result = new ArrayList<MonitorRespiratoryEvents>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MonitorRespiratoryEvents _item;
        _item = new MonitorRespiratoryEvents();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpUserid;
        _tmpUserid = _cursor.getLong(_cursorIndexOfUserid);
        _item.setUserid(_tmpUserid);
        final String _tmpRedate;
        _tmpRedate = _cursor.getString(_cursorIndexOfRedate);
        _item.setRedate(_tmpRedate);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final int _tmpEventsType;
        _tmpEventsType = _cursor.getInt(_cursorIndexOfEventsType);
        _item.setEventsType(_tmpEventsType);
        final int _tmpBodyposition;
        _tmpBodyposition = _cursor.getInt(_cursorIndexOfBodyposition);
        _item.setBodyposition(_tmpBodyposition);
        final int _tmpStage;
        _tmpStage = _cursor.getInt(_cursorIndexOfStage);
        _item.setStage(_tmpStage);
        final String _tmpSpare;
        _tmpSpare = _cursor.getString(_cursorIndexOfSpare);
        _item.setSpare(_tmpSpare);
        final String _tmpAdd_date;
        _tmpAdd_date = _cursor.getString(_cursorIndexOfAddDate);
        _item.setAdd_date(_tmpAdd_date);
        final long _tmpProid;
        _tmpProid = _cursor.getLong(_cursorIndexOfProid);
        _item.setProid(_tmpProid);
        final int _tmpDeviceType;
        _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        _item.setDeviceType(_tmpDeviceType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Pages through rows by id: only ids greater than startId, ascending, at most count of them.
  // With ids 1 to 10, startId 4 and count 3 it returns 5, 6 and 7; passing the last id, 7, next
  // returns 8, 9 and 10. In SQLite a negative LIMIT means no limit.
  @Override
  public List<MonitorRespiratoryEvents> getNoUpdateData(final long startId, final int count) {
    final String _sql = "SELECT * FROM monitor_respiratory_events WHERE id>? ORDER BY id LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, count);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
      final int _cursorIndexOfRedate = CursorUtil.getColumnIndexOrThrow(_cursor, "redate");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfEventsType = CursorUtil.getColumnIndexOrThrow(_cursor, "events_type");
      final int _cursorIndexOfBodyposition = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyposition");
      final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
      final int _cursorIndexOfSpare = CursorUtil.getColumnIndexOrThrow(_cursor, "spare");
      final int _cursorIndexOfAddDate = CursorUtil.getColumnIndexOrThrow(_cursor, "add_date");
      final int _cursorIndexOfProid = CursorUtil.getColumnIndexOrThrow(_cursor, "proid");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
      final List<MonitorRespiratoryEvents> _result = new ArrayList<MonitorRespiratoryEvents>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MonitorRespiratoryEvents _item;
        _item = new MonitorRespiratoryEvents();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpUserid;
        _tmpUserid = _cursor.getLong(_cursorIndexOfUserid);
        _item.setUserid(_tmpUserid);
        final String _tmpRedate;
        _tmpRedate = _cursor.getString(_cursorIndexOfRedate);
        _item.setRedate(_tmpRedate);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final int _tmpEventsType;
        _tmpEventsType = _cursor.getInt(_cursorIndexOfEventsType);
        _item.setEventsType(_tmpEventsType);
        final int _tmpBodyposition;
        _tmpBodyposition = _cursor.getInt(_cursorIndexOfBodyposition);
        _item.setBodyposition(_tmpBodyposition);
        final int _tmpStage;
        _tmpStage = _cursor.getInt(_cursorIndexOfStage);
        _item.setStage(_tmpStage);
        final String _tmpSpare;
        _tmpSpare = _cursor.getString(_cursorIndexOfSpare);
        _item.setSpare(_tmpSpare);
        final String _tmpAdd_date;
        _tmpAdd_date = _cursor.getString(_cursorIndexOfAddDate);
        _item.setAdd_date(_tmpAdd_date);
        final long _tmpProid;
        _tmpProid = _cursor.getLong(_cursorIndexOfProid);
        _item.setProid(_tmpProid);
        final int _tmpDeviceType;
        _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        _item.setDeviceType(_tmpDeviceType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Sets one event type on every row whose id is in ids, in a single UPDATE built for the exact
  // number of ids.
  @Override
  public void updata(final int type, final Long[] ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE monitor_respiratory_events SET events_type=");
    _stringBuilder.append("?");
    _stringBuilder.append("  WHERE id  IN (");
    // ids must not be null, because ids.length is read with no check.
    final int _inputSize = ids.length;
    // One placeholder per id: three ids give "IN (?,?,?)", with type bound at 1 and the ids at 2,
    // 3 and 4.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // This statement is compiled fresh on each call, since its text depends on how many ids there
    // are.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, type);
    _argIndex = 2;
    for (Long _item : ids) {
      // A null element binds NULL, which matches no row; the other ids still update.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
