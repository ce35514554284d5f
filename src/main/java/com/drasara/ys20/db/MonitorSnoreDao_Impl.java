/*
 * Stores and reads MonitorSnore rows in the monitor_snore table through a Room database handle.
 * Writes use three statement holders built once in the constructor: an insert adapter, a
 * delete-by-id adapter and a shared delete-all statement. Each write runs in its own transaction,
 * committed only if the statement finishes without throwing. Reads bind their arguments into a
 * pooled RoomSQLiteQuery, run it through DBUtil.query, and copy each row into a new MonitorSnore
 * by looking up columns by name. Every method first asserts it is not inside a suspending
 * transaction, and each cursor and statement it acquires is released in a finally block.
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

import com.drasara.ys20.entity.MonitorSnore;

import java.util.ArrayList;
import java.util.List;

public final class MonitorSnoreDao_Impl implements MonitorSnoreDao {
  /**
   * The database that every statement, query and transaction in this class runs against.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MonitorSnore> __insertionAdapterOfMonitorSnore;

  private final EntityDeletionOrUpdateAdapter<MonitorSnore> __deletionAdapterOfMonitorSnore;

  /**
   * A single delete-all statement reused across clearAll calls. It must be acquired before use and
   * released afterwards so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public MonitorSnoreDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMonitorSnore = new EntityInsertionAdapter<MonitorSnore>(__db) {
      @Override
      public String createQuery() {
        // The parameter order matches the column list. nullif(?, 0) turns an id of 0 into NULL, so
        // an entity with id 0 is inserted with a NULL id, while id 7 is inserted as 7. OR ABORT
        // makes a constraint violation, such as a duplicate id, throw and undo the statement.
        return "INSERT OR ABORT INTO `monitor_snore` (`id`,`userid`,`snoredate`,`db`,`bodyposition`,`duration`,`stage`,`spare`,`add_date`,`proid`,`device_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MonitorSnore value) {
        // Positions 1 to 11 follow the column order of the INSERT above, so adding or reordering a
        // column means changing both places together.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserid());
        // Snoredate, spare and add_date can be null, so they are bound as SQL NULL instead of
        // being passed to bindString.
        if (value.getSnoredate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSnoredate());
        }
        stmt.bindLong(4, value.getDb());
        stmt.bindLong(5, value.getBodyposition());
        stmt.bindLong(6, value.getDuration());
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
    // Only the id is bound, so a delete matches rows by key alone and ignores every other field.
    // If no row has that id, nothing is removed and no error is raised.
    this.__deletionAdapterOfMonitorSnore = new EntityDeletionOrUpdateAdapter<MonitorSnore>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `monitor_snore` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MonitorSnore value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it removes every row in the table.
        final String _query = "delete from monitor_snore";
        return _query;
      }
    };
  }

  @Override
  public void insert(final MonitorSnore monitorSnore) {
    // Throws if called from inside a suspending transaction, where a blocking call like this one
    // is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMonitorSnore.insert(monitorSnore);
      // Reached only if the insert did not throw. Otherwise endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final MonitorSnore... monitorSnores) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities go in under one transaction, so if the second of three conflicts on id, the
      // first is rolled back too and nothing is kept. An empty array commits a transaction with no
      // rows.
      __insertionAdapterOfMonitorSnore.insert(monitorSnores);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MonitorSnore monitorSnore) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete-by-id statement for this one entity. The count of deleted rows is not
      // used.
      __deletionAdapterOfMonitorSnore.handle(monitorSnore);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction starts. It is released in the finally
    // block after the transaction ends, so it goes back for reuse even when the delete throws.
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

  @Override
  public MonitorSnore getMonitorSnore(final long id) {
    final String _sql = "SELECT * FROM monitor_snore WHERE id =?";
    // Takes a pooled query with one argument slot, which is freed by release() in the finally
    // block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Passes false so the cursor is used as returned, not copied, and null for no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws if the result set lacks that column, so a table missing one of these
      // eleven columns fails here rather than while reading values.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
      final int _cursorIndexOfSnoredate = CursorUtil.getColumnIndexOrThrow(_cursor, "snoredate");
      final int _cursorIndexOfDb = CursorUtil.getColumnIndexOrThrow(_cursor, "db");
      final int _cursorIndexOfBodyposition = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyposition");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
      final int _cursorIndexOfSpare = CursorUtil.getColumnIndexOrThrow(_cursor, "spare");
      final int _cursorIndexOfAddDate = CursorUtil.getColumnIndexOrThrow(_cursor, "add_date");
      final int _cursorIndexOfProid = CursorUtil.getColumnIndexOrThrow(_cursor, "proid");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
      final MonitorSnore _result;
      // Reads only the first row. When no row has the given id, the method returns null rather
      // than throwing.
      if(_cursor.moveToFirst()) {
        _result = new MonitorSnore();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setUserid(_cursor.getLong(_cursorIndexOfUserid));
        _result.setSnoredate(_cursor.getString(_cursorIndexOfSnoredate));
        _result.setDb(_cursor.getInt(_cursorIndexOfDb));
        _result.setBodyposition(_cursor.getInt(_cursorIndexOfBodyposition));
        _result.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        _result.setStage(_cursor.getInt(_cursorIndexOfStage));
        _result.setSpare(_cursor.getString(_cursorIndexOfSpare));
        _result.setAdd_date(_cursor.getString(_cursorIndexOfAddDate));
        _result.setProid(_cursor.getLong(_cursorIndexOfProid));
        _result.setDeviceType(_cursor.getInt(_cursorIndexOfDeviceType));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen even when mapping throws, so neither
      // leaks.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MonitorSnore> getAll() {
    final String _sql = "SELECT * FROM monitor_snore";
    // Zero argument slots, because this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
      final int _cursorIndexOfSnoredate = CursorUtil.getColumnIndexOrThrow(_cursor, "snoredate");
      final int _cursorIndexOfDb = CursorUtil.getColumnIndexOrThrow(_cursor, "db");
      final int _cursorIndexOfBodyposition = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyposition");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
      final int _cursorIndexOfSpare = CursorUtil.getColumnIndexOrThrow(_cursor, "spare");
      final int _cursorIndexOfAddDate = CursorUtil.getColumnIndexOrThrow(_cursor, "add_date");
      final int _cursorIndexOfProid = CursorUtil.getColumnIndexOrThrow(_cursor, "proid");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
      // Sized to the row count up front. An empty table yields an empty list, never null.
      final List<MonitorSnore> _result = new ArrayList<MonitorSnore>(_cursor.getCount());
      // Reads the rows in cursor order. The query has no ORDER BY, so that order is whatever
      // SQLite returns.
      while(_cursor.moveToNext()) {
        final MonitorSnore _item;
        _item = new MonitorSnore();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setUserid(_cursor.getLong(_cursorIndexOfUserid));
        _item.setSnoredate(_cursor.getString(_cursorIndexOfSnoredate));
        _item.setDb(_cursor.getInt(_cursorIndexOfDb));
        _item.setBodyposition(_cursor.getInt(_cursorIndexOfBodyposition));
        _item.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        _item.setStage(_cursor.getInt(_cursorIndexOfStage));
        _item.setSpare(_cursor.getString(_cursorIndexOfSpare));
        _item.setAdd_date(_cursor.getString(_cursorIndexOfAddDate));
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

  @Override
  public List<MonitorSnore> getNoUpdateData(final long startId, final int count) {
    // Pages through rows by key. It returns rows whose id is strictly greater than startId, in
    // ascending id order, and at most count of them. With ids 3, 5, 8 and 9, startId 5 and count 2
    // give the rows with ids 8 and 9. Passing the largest id of one page as startId fetches the
    // next page.
    final String _sql = "SELECT * FROM monitor_snore WHERE id>? ORDER BY id LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startId);
    _argIndex = 2;
    // The int count is widened to a long for binding. A count of 0 returns an empty list, and a
    // negative count gives SQLite no upper limit.
    _statement.bindLong(_argIndex, count);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
      final int _cursorIndexOfSnoredate = CursorUtil.getColumnIndexOrThrow(_cursor, "snoredate");
      final int _cursorIndexOfDb = CursorUtil.getColumnIndexOrThrow(_cursor, "db");
      final int _cursorIndexOfBodyposition = CursorUtil.getColumnIndexOrThrow(_cursor, "bodyposition");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfStage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
      final int _cursorIndexOfSpare = CursorUtil.getColumnIndexOrThrow(_cursor, "spare");
      final int _cursorIndexOfAddDate = CursorUtil.getColumnIndexOrThrow(_cursor, "add_date");
      final int _cursorIndexOfProid = CursorUtil.getColumnIndexOrThrow(_cursor, "proid");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
      final List<MonitorSnore> _result = new ArrayList<MonitorSnore>(_cursor.getCount());
      // Each row becomes a fresh MonitorSnore. Rows arrive in ascending id order because of the
      // ORDER BY.
      while(_cursor.moveToNext()) {
        final MonitorSnore _item;
        _item = new MonitorSnore();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setUserid(_cursor.getLong(_cursorIndexOfUserid));
        _item.setSnoredate(_cursor.getString(_cursorIndexOfSnoredate));
        _item.setDb(_cursor.getInt(_cursorIndexOfDb));
        _item.setBodyposition(_cursor.getInt(_cursorIndexOfBodyposition));
        _item.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        _item.setStage(_cursor.getInt(_cursorIndexOfStage));
        _item.setSpare(_cursor.getString(_cursorIndexOfSpare));
        _item.setAdd_date(_cursor.getString(_cursorIndexOfAddDate));
        _item.setProid(_cursor.getLong(_cursorIndexOfProid));
        _item.setDeviceType(_cursor.getInt(_cursorIndexOfDeviceType));
        _result.add(_item);
      }
      // Returns fewer than count rows, or none, when the table holds no more ids above startId.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
