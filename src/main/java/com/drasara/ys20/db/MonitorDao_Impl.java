/*
 * Stores and reads sleep-monitoring sessions in the `monitor` table, copying each row to and from
 * a `Monitor` object. Writes go through statement holders built once in the constructor. Each
 * write runs in its own transaction, which commits only if the statement finished without
 * throwing. Reads bind their parameters to a pooled query and open a cursor on the calling thread.
 * They then look up columns by name, copy rows into new objects, and close the cursor and release
 * the query in a `finally` block. Several queries share one completeness filter: `end_date` longer
 * than 14 characters and at least 600 seconds between start and end. Some also require both times
 * to be more than 600 seconds before the local clock's now.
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
import com.drasara.ys20.entity.Monitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements `MonitorDao` on top of one `RoomDatabase`. Every method blocks the calling thread
 * until its SQL completes. The 23 columns used by the two insert binders and by every `SELECT *`
 * reader appear in the same order and under the same names. Adding, renaming or reordering a
 * column therefore means changing both insert queries, both `bind` bodies and each reader
 * together, or rows will be written to the wrong columns or fail to map.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MonitorDao_Impl implements MonitorDao {
    // The database shared by every statement holder and query in this class. It also supplies the
    // transaction calls that wrap each write, so all writes made through one instance go through
    // the same connection handling.
    private final RoomDatabase __db;

    // Insert holder whose SQL uses `INSERT OR REPLACE`. A row that collides with an existing one
    // on a unique constraint (such as the same `id`) deletes the old row, and the new one takes
    // its place instead of raising an error. Only `insertorReplace` uses it.
    private final EntityInsertionAdapter<Monitor> __insertionAdapterOfMonitor;

    // Insert holder with the same column list and binding as the REPLACE one, but with `INSERT OR
    // ABORT`. A colliding row makes the statement throw rather than overwrite. `insert` and
    // `insertAll` use it, so an existing row is never silently replaced through those methods.
    private final EntityInsertionAdapter<Monitor> __insertionAdapterOfMonitor_1;

    // Delete holder keyed only on `id`. It ignores every other field of the `Monitor` passed in,
    // so a stale or partly filled object still deletes the row with its id.
    private final EntityDeletionOrUpdateAdapter<Monitor> __deletionAdapterOfMonitor;

    // Reusable update statement that sets `file_statu` for one row chosen by `id`. It is acquired
    // and released around each `updateFileStatu` call so the compiled statement can be reused by
    // the next call.
    private final SharedSQLiteStatement __preparedStmtOfUpdateFileStatu;

    // Reusable statement that deletes every row of the table without a `WHERE` clause. It is
    // shared through acquire/release like the other holders.
    private final SharedSQLiteStatement __preparedStmtOfClearAll;

    // Reusable statement that deletes a single row by its numeric `id`. `delete(long)` uses it so
    // callers can remove a session without loading a `Monitor` first.
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    // Builds each write holder once. Each holder only supplies its SQL text through `createQuery`,
    // and the library compiles that text when the holder's statement is first acquired. The
    // constructor itself therefore runs no SQL and needs nothing beyond the database handle.
    public MonitorDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMonitor = new EntityInsertionAdapter<Monitor>(__db) {
            @Override
            public String createQuery() {
                // `nullif(?, 0)` turns a bound `id` of 0 into SQL NULL, so an unsaved `Monitor`
                // whose id is still 0 lets the table assign the key. A nonzero id is written as
                // given. For example, id 42 overwrites an existing row 42 here, while the ABORT
                // variant would throw on the same input.
                return "INSERT OR REPLACE INTO `monitor` (`id`,`userid`,`start_date`,`end_date`,`hypopnea_count`,`hypopnea_duration`,`apnea_duration`,`apnea_count`,`snore_count`,`snore_duration`,`breathhz`,`snore_db`,`data_filepath`,`file_statu`,`spare`,`max_hypopnea`,`max_apnea`,`fallOff_duration`,`fallOff_count`,`add_date`,`sleep_score`,`proid`,`device_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Monitor value) {
                // Placeholder positions 1 to 23 follow the column list in the query string
                // exactly. Position 1 is the `id` that `nullif` inspects, position 23 is
                // `device_type`, and shifting any one binding would move every later value into
                // the wrong column.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getUserid());
                // String fields are nullable, so each one is checked and written as SQL NULL when
                // absent; binding a null `String` directly is not used here. Numeric fields are
                // primitives and are bound straight through with no null check.
                if (value.getStartDate() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getStartDate());
                }
                if (value.getEndDate() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getEndDate());
                }
                stmt.bindLong(5, value.getHypopneaCount());
                stmt.bindLong(6, value.getHypopneaDuration());
                stmt.bindLong(7, value.getApneaDuration());
                stmt.bindLong(8, value.getApneaCount());
                stmt.bindLong(9, value.getSnoreCount());
                stmt.bindLong(10, value.getSnoreDuration());
                // `breathhz`, `max_hypopnea` and `max_apnea` are bound as doubles. The readers
                // fetch them back with `getFloat`, so a value stored with more precision than a
                // float holds comes back rounded to float precision.
                stmt.bindDouble(11, value.getBreathhz());
                stmt.bindLong(12, value.getSnoreDb());
                if (value.getDataFilepath() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getDataFilepath());
                }
                stmt.bindLong(14, value.getFileStatu());
                if (value.getSpare() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getSpare());
                }
                stmt.bindDouble(16, value.getMaxHypopnea());
                stmt.bindDouble(17, value.getMaxApnea());
                stmt.bindLong(18, value.getFallOffDuration());
                stmt.bindLong(19, value.getFallOffCount());
                if (value.getAddDate() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getAddDate());
                }
                stmt.bindLong(21, value.getSleepScore());
                stmt.bindLong(22, value.getProid());
                stmt.bindLong(23, value.getDeviceType());
            }
        };
        this.__insertionAdapterOfMonitor_1 = new EntityInsertionAdapter<Monitor>(__db) {
            @Override
            public String createQuery() {
                // Same 23 columns and `nullif` key handling as the REPLACE holder. Only the
                // conflict clause differs, so a second row with an id already present fails
                // instead of replacing the old one.
                return "INSERT OR ABORT INTO `monitor` (`id`,`userid`,`start_date`,`end_date`,`hypopnea_count`,`hypopnea_duration`,`apnea_duration`,`apnea_count`,`snore_count`,`snore_duration`,`breathhz`,`snore_db`,`data_filepath`,`file_statu`,`spare`,`max_hypopnea`,`max_apnea`,`fallOff_duration`,`fallOff_count`,`add_date`,`sleep_score`,`proid`,`device_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Monitor value) {
                // This binding repeats the REPLACE binder position for position. Any change to
                // column order or null handling has to be made in both binders, or the two insert
                // paths will write different layouts.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getUserid());
                if (value.getStartDate() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getStartDate());
                }
                if (value.getEndDate() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getEndDate());
                }
                stmt.bindLong(5, value.getHypopneaCount());
                stmt.bindLong(6, value.getHypopneaDuration());
                stmt.bindLong(7, value.getApneaDuration());
                stmt.bindLong(8, value.getApneaCount());
                stmt.bindLong(9, value.getSnoreCount());
                stmt.bindLong(10, value.getSnoreDuration());
                stmt.bindDouble(11, value.getBreathhz());
                stmt.bindLong(12, value.getSnoreDb());
                if (value.getDataFilepath() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getDataFilepath());
                }
                stmt.bindLong(14, value.getFileStatu());
                if (value.getSpare() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getSpare());
                }
                stmt.bindDouble(16, value.getMaxHypopnea());
                stmt.bindDouble(17, value.getMaxApnea());
                stmt.bindLong(18, value.getFallOffDuration());
                stmt.bindLong(19, value.getFallOffCount());
                if (value.getAddDate() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getAddDate());
                }
                stmt.bindLong(21, value.getSleepScore());
                stmt.bindLong(22, value.getProid());
                stmt.bindLong(23, value.getDeviceType());
            }
        };
        this.__deletionAdapterOfMonitor = new EntityDeletionOrUpdateAdapter<Monitor>(__db) {
            @Override
            public String createQuery() {
                // The delete matches on `id` alone. A `Monitor` whose id matches no row deletes
                // nothing and raises no error.
                return "DELETE FROM `monitor` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Monitor value) {
                // Only the primary key is bound, which is the single placeholder in the delete
                // query above.
                stmt.bindLong(1, value.getId());
            }
        };
        this.__preparedStmtOfUpdateFileStatu = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder 1 is the new `file_statu` value and placeholder 2 is the row `id`.
                // `updateFileStatu` binds them in that order, and an id that matches no row
                // changes nothing without failing.
                final String _query = "UPDATE  monitor SET file_statu=? WHERE id=?";
                return _query;
            }
        };
        this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No condition, so running this empties the whole table in one statement,
                // including rows for every device type and upload status.
                final String _query = "delete from monitor";
                return _query;
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes by key without loading the row first. An id with no matching row simply
                // affects zero rows.
                final String _query = "DELETE from monitor WHERE id=?";
                return _query;
            }
        };
    }

    @Override
    public long insertorReplace(final Monitor monitor) {
        // Room check that runs before any database work. It throws if this blocking call is made
        // from a context reserved for a suspending (coroutine) transaction that this thread cannot
        // join.
        __db.assertNotSuspendingTransaction();
        // Wraps the single insert in a transaction. `setTransactionSuccessful` is reached only if
        // the insert returns normally, and `endTransaction` in `finally` then commits. An
        // exception skips the marker, so `endTransaction` rolls back and the exception propagates
        // to the caller.
        __db.beginTransaction();
        try {
            // Binds the entity into the adapter's statement, executes it and returns the new row's
            // id. When id 0 was turned into NULL, this is the key the table chose, which callers
            // can store back on the object.
            long _result = __insertionAdapterOfMonitor.insertAndReturnId(monitor);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long insert(final Monitor monitor) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Same transaction pattern as `insertorReplace`, but through the ABORT holder. A
            // conflicting row throws out of `insertAndReturnId`, and the `finally` block then
            // rolls the transaction back.
            long _result = __insertionAdapterOfMonitor_1.insertAndReturnId(monitor);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(final Monitor... monitors) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Inserts each element in turn through the ABORT holder inside one transaction, so the
            // batch is all-or-nothing. If the third of five monitors conflicts, the first two are
            // rolled back as well. An empty argument list commits an empty transaction.
            __insertionAdapterOfMonitor_1.insert(monitors);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final Monitor monitor) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Binds the entity's id and runs the keyed delete. The count of deleted rows it
            // computes is not returned, so callers cannot tell whether a row existed.
            __deletionAdapterOfMonitor.handle(monitor);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateFileStatu(final long id, final int statu) {
        __db.assertNotSuspendingTransaction();
        // Acquires the shared statement before the transaction starts. It must be handed back in
        // the `finally` block below on every path, or later calls cannot reuse this compiled
        // statement.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFileStatu.acquire();
        int _argIndex = 1;
        // The status goes to placeholder 1 and the id to placeholder 2, matching `SET file_statu=?
        // WHERE id=?`. For example, `updateFileStatu(7, 1)` binds 1 then 7 and sets row 7's status
        // to 1.
        _stmt.bindLong(_argIndex, statu);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release comes after `endTransaction`, so the statement is returned to its holder
            // whether the update committed or threw.
            __preparedStmtOfUpdateFileStatu.release(_stmt);
        }
    }

    @Override
    public void clearAll() {
        __db.assertNotSuspendingTransaction();
        // Same acquire, execute and release sequence as the other shared statements. There is
        // nothing to bind because the delete has no placeholders.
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
    public void delete(final long id) {
        __db.assertNotSuspendingTransaction();
        // The id is bound before the transaction begins. Only the execution runs inside it, and a
        // missing id simply deletes zero rows and still commits.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public Monitor getMonitor(final long id) {
        // Looks up one session by primary key. `acquire` takes a query object from Room's pool
        // sized for one argument, and it must be released after the cursor is closed, which the
        // `finally` block below does.
        final String _sql = "SELECT * FROM monitor WHERE id =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        // Runs the query directly on the calling thread without copying the cursor or passing a
        // cancellation signal. The call is not wrapped in a transaction, unlike the writes.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // `SELECT *` is resolved by column name rather than position, so the table's physical
            // column order does not matter. A column missing from the result throws here, before
            // any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
            final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
            final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
            final int _cursorIndexOfHypopneaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "hypopnea_count");
            final int _cursorIndexOfHypopneaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "hypopnea_duration");
            final int _cursorIndexOfApneaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_duration");
            final int _cursorIndexOfApneaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_count");
            final int _cursorIndexOfSnoreCount = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_count");
            final int _cursorIndexOfSnoreDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_duration");
            final int _cursorIndexOfBreathhz = CursorUtil.getColumnIndexOrThrow(_cursor, "breathhz");
            final int _cursorIndexOfSnoreDb = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_db");
            final int _cursorIndexOfDataFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "data_filepath");
            final int _cursorIndexOfFileStatu = CursorUtil.getColumnIndexOrThrow(_cursor, "file_statu");
            final int _cursorIndexOfSpare = CursorUtil.getColumnIndexOrThrow(_cursor, "spare");
            final int _cursorIndexOfMaxHypopnea = CursorUtil.getColumnIndexOrThrow(_cursor, "max_hypopnea");
            final int _cursorIndexOfMaxApnea = CursorUtil.getColumnIndexOrThrow(_cursor, "max_apnea");
            final int _cursorIndexOfFallOffDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "fallOff_duration");
            final int _cursorIndexOfFallOffCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fallOff_count");
            final int _cursorIndexOfAddDate = CursorUtil.getColumnIndexOrThrow(_cursor, "add_date");
            final int _cursorIndexOfSleepScore = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep_score");
            final int _cursorIndexOfProid = CursorUtil.getColumnIndexOrThrow(_cursor, "proid");
            final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
            final Monitor _result;
            // Only the first row is mapped. Since `id` is the lookup key, at most one row is
            // expected, and when no row matches the method returns null instead of an empty
            // object.
            if(_cursor.moveToFirst()) {
                _result = new Monitor();
                _result.setId(_cursor.getLong(_cursorIndexOfId));
                _result.setUserid(_cursor.getLong(_cursorIndexOfUserid));
                _result.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
                _result.setEndDate(_cursor.getString(_cursorIndexOfEndDate));
                _result.setHypopneaCount(_cursor.getInt(_cursorIndexOfHypopneaCount));
                _result.setHypopneaDuration(_cursor.getInt(_cursorIndexOfHypopneaDuration));
                _result.setApneaDuration(_cursor.getInt(_cursorIndexOfApneaDuration));
                _result.setApneaCount(_cursor.getInt(_cursorIndexOfApneaCount));
                _result.setSnoreCount(_cursor.getInt(_cursorIndexOfSnoreCount));
                _result.setSnoreDuration(_cursor.getInt(_cursorIndexOfSnoreDuration));
                // Float columns are read with `getFloat`, matching the three columns bound with
                // `bindDouble` on insert. Integer columns are read with `getInt` or `getLong`
                // according to the setter each field uses.
                _result.setBreathhz(_cursor.getFloat(_cursorIndexOfBreathhz));
                _result.setSnoreDb(_cursor.getInt(_cursorIndexOfSnoreDb));
                _result.setDataFilepath(_cursor.getString(_cursorIndexOfDataFilepath));
                _result.setFileStatu(_cursor.getInt(_cursorIndexOfFileStatu));
                _result.setSpare(_cursor.getString(_cursorIndexOfSpare));
                _result.setMaxHypopnea(_cursor.getFloat(_cursorIndexOfMaxHypopnea));
                _result.setMaxApnea(_cursor.getFloat(_cursorIndexOfMaxApnea));
                _result.setFallOffDuration(_cursor.getInt(_cursorIndexOfFallOffDuration));
                _result.setFallOffCount(_cursor.getInt(_cursorIndexOfFallOffCount));
                _result.setAddDate(_cursor.getString(_cursorIndexOfAddDate));
                _result.setSleepScore(_cursor.getInt(_cursorIndexOfSleepScore));
                _result.setProid(_cursor.getLong(_cursorIndexOfProid));
                _result.setDeviceType(_cursor.getInt(_cursorIndexOfDeviceType));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query object is returned to Room's pool, and both
            // happen even when mapping throws. Dropping either call would leak the cursor or
            // starve the pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Monitor> getNoStatistics() {
        // Selects rows whose `end_date` text is longer than 14 characters, or whose `file_statu`
        // is negative. A row with a NULL `end_date` fails the length test (because `LENGTH(NULL)`
        // is NULL) but can still match on a negative status. Rows are sorted ascending by
        // `add_date`, where SQLite places NULL values first.
        final String _sql = "SELECT * FROM monitor WHERE  LENGTH(end_date)>14   OR file_statu<0   ORDER BY add_date";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
            final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
            final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
            final int _cursorIndexOfHypopneaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "hypopnea_count");
            final int _cursorIndexOfHypopneaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "hypopnea_duration");
            final int _cursorIndexOfApneaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_duration");
            final int _cursorIndexOfApneaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_count");
            final int _cursorIndexOfSnoreCount = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_count");
            final int _cursorIndexOfSnoreDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_duration");
            final int _cursorIndexOfBreathhz = CursorUtil.getColumnIndexOrThrow(_cursor, "breathhz");
            final int _cursorIndexOfSnoreDb = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_db");
            final int _cursorIndexOfDataFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "data_filepath");
            final int _cursorIndexOfFileStatu = CursorUtil.getColumnIndexOrThrow(_cursor, "file_statu");
            final int _cursorIndexOfSpare = CursorUtil.getColumnIndexOrThrow(_cursor, "spare");
            final int _cursorIndexOfMaxHypopnea = CursorUtil.getColumnIndexOrThrow(_cursor, "max_hypopnea");
            final int _cursorIndexOfMaxApnea = CursorUtil.getColumnIndexOrThrow(_cursor, "max_apnea");
            final int _cursorIndexOfFallOffDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "fallOff_duration");
            final int _cursorIndexOfFallOffCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fallOff_count");
            final int _cursorIndexOfAddDate = CursorUtil.getColumnIndexOrThrow(_cursor, "add_date");
            final int _cursorIndexOfSleepScore = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep_score");
            final int _cursorIndexOfProid = CursorUtil.getColumnIndexOrThrow(_cursor, "proid");
            final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
            // The list is presized to the cursor's row count, so adding every row never triggers a
            // resize. An empty result gives an empty list rather than null.
            final List<Monitor> _result = new ArrayList<Monitor>(_cursor.getCount());
            // `moveToNext` starts before the first row and returns false past the last, so this
            // loop visits each row exactly once. Each iteration creates a fresh `Monitor`, so the
            // returned objects share no state.
            while(_cursor.moveToNext()) {
                final Monitor _item;
                _item = new Monitor();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setUserid(_cursor.getLong(_cursorIndexOfUserid));
                _item.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
                _item.setEndDate(_cursor.getString(_cursorIndexOfEndDate));
                _item.setHypopneaCount(_cursor.getInt(_cursorIndexOfHypopneaCount));
                _item.setHypopneaDuration(_cursor.getInt(_cursorIndexOfHypopneaDuration));
                _item.setApneaDuration(_cursor.getInt(_cursorIndexOfApneaDuration));
                _item.setApneaCount(_cursor.getInt(_cursorIndexOfApneaCount));
                _item.setSnoreCount(_cursor.getInt(_cursorIndexOfSnoreCount));
                _item.setSnoreDuration(_cursor.getInt(_cursorIndexOfSnoreDuration));
                _item.setBreathhz(_cursor.getFloat(_cursorIndexOfBreathhz));
                _item.setSnoreDb(_cursor.getInt(_cursorIndexOfSnoreDb));
                _item.setDataFilepath(_cursor.getString(_cursorIndexOfDataFilepath));
                _item.setFileStatu(_cursor.getInt(_cursorIndexOfFileStatu));
                _item.setSpare(_cursor.getString(_cursorIndexOfSpare));
                _item.setMaxHypopnea(_cursor.getFloat(_cursorIndexOfMaxHypopnea));
                _item.setMaxApnea(_cursor.getFloat(_cursorIndexOfMaxApnea));
                _item.setFallOffDuration(_cursor.getInt(_cursorIndexOfFallOffDuration));
                _item.setFallOffCount(_cursor.getInt(_cursorIndexOfFallOffCount));
                _item.setAddDate(_cursor.getString(_cursorIndexOfAddDate));
                _item.setSleepScore(_cursor.getInt(_cursorIndexOfSleepScore));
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
    public List<Monitor> getAllStatistics(final int deviceType) {
        // Returns every row with the given device type, whatever its completeness or upload
        // status. There is no `ORDER BY`, so the list order is whatever SQLite produces and should
        // not be relied on.
        final String _sql = "SELECT * FROM monitor where device_type=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, deviceType);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
            final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
            final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
            final int _cursorIndexOfHypopneaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "hypopnea_count");
            final int _cursorIndexOfHypopneaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "hypopnea_duration");
            final int _cursorIndexOfApneaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_duration");
            final int _cursorIndexOfApneaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_count");
            final int _cursorIndexOfSnoreCount = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_count");
            final int _cursorIndexOfSnoreDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_duration");
            final int _cursorIndexOfBreathhz = CursorUtil.getColumnIndexOrThrow(_cursor, "breathhz");
            final int _cursorIndexOfSnoreDb = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_db");
            final int _cursorIndexOfDataFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "data_filepath");
            final int _cursorIndexOfFileStatu = CursorUtil.getColumnIndexOrThrow(_cursor, "file_statu");
            final int _cursorIndexOfSpare = CursorUtil.getColumnIndexOrThrow(_cursor, "spare");
            final int _cursorIndexOfMaxHypopnea = CursorUtil.getColumnIndexOrThrow(_cursor, "max_hypopnea");
            final int _cursorIndexOfMaxApnea = CursorUtil.getColumnIndexOrThrow(_cursor, "max_apnea");
            final int _cursorIndexOfFallOffDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "fallOff_duration");
            final int _cursorIndexOfFallOffCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fallOff_count");
            final int _cursorIndexOfAddDate = CursorUtil.getColumnIndexOrThrow(_cursor, "add_date");
            final int _cursorIndexOfSleepScore = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep_score");
            final int _cursorIndexOfProid = CursorUtil.getColumnIndexOrThrow(_cursor, "proid");
            final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
            final List<Monitor> _result = new ArrayList<Monitor>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Monitor _item;
                _item = new Monitor();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setUserid(_cursor.getLong(_cursorIndexOfUserid));
                _item.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
                _item.setEndDate(_cursor.getString(_cursorIndexOfEndDate));
                _item.setHypopneaCount(_cursor.getInt(_cursorIndexOfHypopneaCount));
                _item.setHypopneaDuration(_cursor.getInt(_cursorIndexOfHypopneaDuration));
                _item.setApneaDuration(_cursor.getInt(_cursorIndexOfApneaDuration));
                _item.setApneaCount(_cursor.getInt(_cursorIndexOfApneaCount));
                _item.setSnoreCount(_cursor.getInt(_cursorIndexOfSnoreCount));
                _item.setSnoreDuration(_cursor.getInt(_cursorIndexOfSnoreDuration));
                _item.setBreathhz(_cursor.getFloat(_cursorIndexOfBreathhz));
                _item.setSnoreDb(_cursor.getInt(_cursorIndexOfSnoreDb));
                _item.setDataFilepath(_cursor.getString(_cursorIndexOfDataFilepath));
                _item.setFileStatu(_cursor.getInt(_cursorIndexOfFileStatu));
                _item.setSpare(_cursor.getString(_cursorIndexOfSpare));
                _item.setMaxHypopnea(_cursor.getFloat(_cursorIndexOfMaxHypopnea));
                _item.setMaxApnea(_cursor.getFloat(_cursorIndexOfMaxApnea));
                _item.setFallOffDuration(_cursor.getInt(_cursorIndexOfFallOffDuration));
                _item.setFallOffCount(_cursor.getInt(_cursorIndexOfFallOffCount));
                _item.setAddDate(_cursor.getString(_cursorIndexOfAddDate));
                _item.setSleepScore(_cursor.getInt(_cursorIndexOfSleepScore));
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
    public List<Monitor> getMonitorUploadFile(final int statu) {
        // Selects rows by upload status alone, across all device types and including incomplete
        // sessions. This is unlike `getMonitorOfNoUpload`, which adds the time and completeness
        // filters.
        final String _sql = "SELECT * FROM monitor WHERE  file_statu=? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, statu);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
            final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
            final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
            final int _cursorIndexOfHypopneaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "hypopnea_count");
            final int _cursorIndexOfHypopneaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "hypopnea_duration");
            final int _cursorIndexOfApneaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_duration");
            final int _cursorIndexOfApneaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_count");
            final int _cursorIndexOfSnoreCount = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_count");
            final int _cursorIndexOfSnoreDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_duration");
            final int _cursorIndexOfBreathhz = CursorUtil.getColumnIndexOrThrow(_cursor, "breathhz");
            final int _cursorIndexOfSnoreDb = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_db");
            final int _cursorIndexOfDataFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "data_filepath");
            final int _cursorIndexOfFileStatu = CursorUtil.getColumnIndexOrThrow(_cursor, "file_statu");
            final int _cursorIndexOfSpare = CursorUtil.getColumnIndexOrThrow(_cursor, "spare");
            final int _cursorIndexOfMaxHypopnea = CursorUtil.getColumnIndexOrThrow(_cursor, "max_hypopnea");
            final int _cursorIndexOfMaxApnea = CursorUtil.getColumnIndexOrThrow(_cursor, "max_apnea");
            final int _cursorIndexOfFallOffDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "fallOff_duration");
            final int _cursorIndexOfFallOffCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fallOff_count");
            final int _cursorIndexOfAddDate = CursorUtil.getColumnIndexOrThrow(_cursor, "add_date");
            final int _cursorIndexOfSleepScore = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep_score");
            final int _cursorIndexOfProid = CursorUtil.getColumnIndexOrThrow(_cursor, "proid");
            final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
            final List<Monitor> _result = new ArrayList<Monitor>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Monitor _item;
                _item = new Monitor();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setUserid(_cursor.getLong(_cursorIndexOfUserid));
                _item.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
                _item.setEndDate(_cursor.getString(_cursorIndexOfEndDate));
                _item.setHypopneaCount(_cursor.getInt(_cursorIndexOfHypopneaCount));
                _item.setHypopneaDuration(_cursor.getInt(_cursorIndexOfHypopneaDuration));
                _item.setApneaDuration(_cursor.getInt(_cursorIndexOfApneaDuration));
                _item.setApneaCount(_cursor.getInt(_cursorIndexOfApneaCount));
                _item.setSnoreCount(_cursor.getInt(_cursorIndexOfSnoreCount));
                _item.setSnoreDuration(_cursor.getInt(_cursorIndexOfSnoreDuration));
                _item.setBreathhz(_cursor.getFloat(_cursorIndexOfBreathhz));
                _item.setSnoreDb(_cursor.getInt(_cursorIndexOfSnoreDb));
                _item.setDataFilepath(_cursor.getString(_cursorIndexOfDataFilepath));
                _item.setFileStatu(_cursor.getInt(_cursorIndexOfFileStatu));
                _item.setSpare(_cursor.getString(_cursorIndexOfSpare));
                _item.setMaxHypopnea(_cursor.getFloat(_cursorIndexOfMaxHypopnea));
                _item.setMaxApnea(_cursor.getFloat(_cursorIndexOfMaxApnea));
                _item.setFallOffDuration(_cursor.getInt(_cursorIndexOfFallOffDuration));
                _item.setFallOffCount(_cursor.getInt(_cursorIndexOfFallOffCount));
                _item.setAddDate(_cursor.getString(_cursorIndexOfAddDate));
                _item.setSleepScore(_cursor.getInt(_cursorIndexOfSleepScore));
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
    public List<Integer> getSnoreMonthAllDays(final String date, final int deviceType) {
        // Returns the day-of-month of `start_date` as an integer for each qualifying session in
        // one month. `date` must match `strftime('%Y-%m')` output, a four-digit year, a hyphen and
        // a two-digit month. `strftime('%s')` gives whole seconds, so `(end - start)/600 >= 1` is
        // integer division that requires at least 600 seconds. For example, 1500 seconds gives 2
        // and passes, while 599 gives 0 and fails, and an end before the start goes negative and
        // fails. Without `DISTINCT`, two sessions starting on day 5 yield 5 twice. `Monitor` and
        // `monitor` name the same table because SQLite table names ignore case.
        final String _sql = "SELECT CAST(strftime('%d',start_date) as int) from Monitor where  LENGTH(end_date)>14  AND (strftime('%s',end_date )-strftime('%s',start_date ))/600>=1  and strftime('%Y-%m',start_date)=?  and device_type=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null `date` is bound as SQL NULL. Comparing the month text with `= NULL` is never
        // true, so this call then returns an empty list rather than throwing.
        if (date == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, date);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, deviceType);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The cursor has one unnamed column, so it is read by index 0 instead of by column
            // name.
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Integer _item;
                // An SQL NULL becomes a null `Integer` in the list instead of 0. Callers unboxing
                // the values must be ready for null elements.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getInt(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public String getLastDate(final int deviceType) {
        // Finds the qualifying session for one device type with the greatest `start_date` and
        // returns only its date part from `date()`. The sort compares text, so it is chronological
        // only when all `start_date` values share one fixed-width layout.
        final String _sql = "SELECT date( start_date) FROM Monitor where device_type=? and  LENGTH(end_date)>14  AND (strftime('%s',end_date )-strftime('%s',start_date ))/600>=1  ORDER BY start_date DESC LIMIT 1  ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, deviceType);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            // Only the first row counts, since `LIMIT 1` leaves at most one. No qualifying session
            // gives null, and a `start_date` that `date()` cannot parse also yields null through
            // `getString`.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public String getLastDate() {
        // Same as the device-specific overload but across all device types. It applies the same
        // completeness and minimum-duration filter and also returns null when nothing qualifies.
        final String _sql = "SELECT date( start_date) FROM Monitor where  LENGTH(end_date)>14  AND (strftime('%s',end_date )-strftime('%s',start_date ))/600>=1  ORDER BY start_date DESC LIMIT 1  ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final String _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Monitor getLastData(final int deviceType) {
        // Picks the row with the highest `id` for the device type, with no completeness or time
        // filter, so an unfinished session can be returned. It is the latest row by insertion key,
        // not by date, and null when the device has no rows.
        final String _sql = "SELECT* FROM Monitor  where device_type=?  ORDER BY id DESC LIMIT 1  ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, deviceType);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
            final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
            final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
            final int _cursorIndexOfHypopneaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "hypopnea_count");
            final int _cursorIndexOfHypopneaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "hypopnea_duration");
            final int _cursorIndexOfApneaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_duration");
            final int _cursorIndexOfApneaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_count");
            final int _cursorIndexOfSnoreCount = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_count");
            final int _cursorIndexOfSnoreDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_duration");
            final int _cursorIndexOfBreathhz = CursorUtil.getColumnIndexOrThrow(_cursor, "breathhz");
            final int _cursorIndexOfSnoreDb = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_db");
            final int _cursorIndexOfDataFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "data_filepath");
            final int _cursorIndexOfFileStatu = CursorUtil.getColumnIndexOrThrow(_cursor, "file_statu");
            final int _cursorIndexOfSpare = CursorUtil.getColumnIndexOrThrow(_cursor, "spare");
            final int _cursorIndexOfMaxHypopnea = CursorUtil.getColumnIndexOrThrow(_cursor, "max_hypopnea");
            final int _cursorIndexOfMaxApnea = CursorUtil.getColumnIndexOrThrow(_cursor, "max_apnea");
            final int _cursorIndexOfFallOffDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "fallOff_duration");
            final int _cursorIndexOfFallOffCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fallOff_count");
            final int _cursorIndexOfAddDate = CursorUtil.getColumnIndexOrThrow(_cursor, "add_date");
            final int _cursorIndexOfSleepScore = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep_score");
            final int _cursorIndexOfProid = CursorUtil.getColumnIndexOrThrow(_cursor, "proid");
            final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
            final Monitor _result;
            if(_cursor.moveToFirst()) {
                _result = new Monitor();
                _result.setId(_cursor.getLong(_cursorIndexOfId));
                _result.setUserid(_cursor.getLong(_cursorIndexOfUserid));
                _result.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
                _result.setEndDate(_cursor.getString(_cursorIndexOfEndDate));
                _result.setHypopneaCount(_cursor.getInt(_cursorIndexOfHypopneaCount));
                _result.setHypopneaDuration(_cursor.getInt(_cursorIndexOfHypopneaDuration));
                _result.setApneaDuration(_cursor.getInt(_cursorIndexOfApneaDuration));
                _result.setApneaCount(_cursor.getInt(_cursorIndexOfApneaCount));
                _result.setSnoreCount(_cursor.getInt(_cursorIndexOfSnoreCount));
                _result.setSnoreDuration(_cursor.getInt(_cursorIndexOfSnoreDuration));
                _result.setBreathhz(_cursor.getFloat(_cursorIndexOfBreathhz));
                _result.setSnoreDb(_cursor.getInt(_cursorIndexOfSnoreDb));
                _result.setDataFilepath(_cursor.getString(_cursorIndexOfDataFilepath));
                _result.setFileStatu(_cursor.getInt(_cursorIndexOfFileStatu));
                _result.setSpare(_cursor.getString(_cursorIndexOfSpare));
                _result.setMaxHypopnea(_cursor.getFloat(_cursorIndexOfMaxHypopnea));
                _result.setMaxApnea(_cursor.getFloat(_cursorIndexOfMaxApnea));
                _result.setFallOffDuration(_cursor.getInt(_cursorIndexOfFallOffDuration));
                _result.setFallOffCount(_cursor.getInt(_cursorIndexOfFallOffCount));
                _result.setAddDate(_cursor.getString(_cursorIndexOfAddDate));
                _result.setSleepScore(_cursor.getInt(_cursorIndexOfSleepScore));
                _result.setProid(_cursor.getLong(_cursorIndexOfProid));
                _result.setDeviceType(_cursor.getInt(_cursorIndexOfDeviceType));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Monitor> getNoUpdateData(final long startId, final int count) {
        // Returns one page of finished sessions in ascending `id` order, starting after `startId`.
        // A session must have an `end_date` longer than 14 characters and a non-null `add_date`,
        // and both its end and start must lie more than 600 seconds before the local clock's now.
        // Rows are not required to span 600 seconds, unlike the upload queries.
        final String _sql = "SELECT * FROM Monitor WHERE id>?   AND LENGTH(end_date)>14 AND add_date NOTNULL  AND strftime('%s','now','localtime') - strftime('%s',end_date)>600  AND strftime('%s','now','localtime') - strftime('%s',start_date)>600  ORDER BY id LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // `startId` is an exclusive lower bound and `count` becomes the `LIMIT`. Callers paging
        // through rows pass the last id of the previous page; for example, 0 and 50 give the first
        // 50 matches, then the last returned id fetches the next 50. A `count` of 0 returns
        // nothing, and SQLite treats a negative limit as no limit.
        _statement.bindLong(_argIndex, startId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, count);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
            final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
            final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
            final int _cursorIndexOfHypopneaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "hypopnea_count");
            final int _cursorIndexOfHypopneaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "hypopnea_duration");
            final int _cursorIndexOfApneaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_duration");
            final int _cursorIndexOfApneaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_count");
            final int _cursorIndexOfSnoreCount = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_count");
            final int _cursorIndexOfSnoreDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_duration");
            final int _cursorIndexOfBreathhz = CursorUtil.getColumnIndexOrThrow(_cursor, "breathhz");
            final int _cursorIndexOfSnoreDb = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_db");
            final int _cursorIndexOfDataFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "data_filepath");
            final int _cursorIndexOfFileStatu = CursorUtil.getColumnIndexOrThrow(_cursor, "file_statu");
            final int _cursorIndexOfSpare = CursorUtil.getColumnIndexOrThrow(_cursor, "spare");
            final int _cursorIndexOfMaxHypopnea = CursorUtil.getColumnIndexOrThrow(_cursor, "max_hypopnea");
            final int _cursorIndexOfMaxApnea = CursorUtil.getColumnIndexOrThrow(_cursor, "max_apnea");
            final int _cursorIndexOfFallOffDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "fallOff_duration");
            final int _cursorIndexOfFallOffCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fallOff_count");
            final int _cursorIndexOfAddDate = CursorUtil.getColumnIndexOrThrow(_cursor, "add_date");
            final int _cursorIndexOfSleepScore = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep_score");
            final int _cursorIndexOfProid = CursorUtil.getColumnIndexOrThrow(_cursor, "proid");
            final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
            // Rows are copied into a new list in query order, so it keeps the ascending `id` order
            // the paging above depends on.
            final List<Monitor> _result = new ArrayList<Monitor>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Monitor _item;
                _item = new Monitor();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setUserid(_cursor.getLong(_cursorIndexOfUserid));
                _item.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
                _item.setEndDate(_cursor.getString(_cursorIndexOfEndDate));
                _item.setHypopneaCount(_cursor.getInt(_cursorIndexOfHypopneaCount));
                _item.setHypopneaDuration(_cursor.getInt(_cursorIndexOfHypopneaDuration));
                _item.setApneaDuration(_cursor.getInt(_cursorIndexOfApneaDuration));
                _item.setApneaCount(_cursor.getInt(_cursorIndexOfApneaCount));
                _item.setSnoreCount(_cursor.getInt(_cursorIndexOfSnoreCount));
                _item.setSnoreDuration(_cursor.getInt(_cursorIndexOfSnoreDuration));
                _item.setBreathhz(_cursor.getFloat(_cursorIndexOfBreathhz));
                _item.setSnoreDb(_cursor.getInt(_cursorIndexOfSnoreDb));
                _item.setDataFilepath(_cursor.getString(_cursorIndexOfDataFilepath));
                _item.setFileStatu(_cursor.getInt(_cursorIndexOfFileStatu));
                _item.setSpare(_cursor.getString(_cursorIndexOfSpare));
                _item.setMaxHypopnea(_cursor.getFloat(_cursorIndexOfMaxHypopnea));
                _item.setMaxApnea(_cursor.getFloat(_cursorIndexOfMaxApnea));
                _item.setFallOffDuration(_cursor.getInt(_cursorIndexOfFallOffDuration));
                _item.setFallOffCount(_cursor.getInt(_cursorIndexOfFallOffCount));
                _item.setAddDate(_cursor.getString(_cursorIndexOfAddDate));
                _item.setSleepScore(_cursor.getInt(_cursorIndexOfSleepScore));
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
    public List<Monitor> getMonitorOfNoUpload(final int statu) {
        // Selects sessions with the given `file_statu` that ended and started more than 600
        // seconds before the local clock's now and span at least 600 seconds by integer division.
        // The `end_date` must be non-null, non-empty and longer than 14 characters. The query also
        // excludes rows whose `userid` equals the empty string. It covers all device types and has
        // no `ORDER BY`.
        final String _sql = "SELECT * FROM monitor WHERE  file_statu=? AND  LENGTH(end_date)>14 AND  (strftime('%s',end_date )-strftime('%s',start_date ))/600>=1 AND end_date NOTNULL and end_date !='' AND strftime('%s','now','localtime') - strftime('%s',end_date)>600  AND strftime('%s','now','localtime') - strftime('%s',start_date)>600 AND userid!=''";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, statu);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
            final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
            final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
            final int _cursorIndexOfHypopneaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "hypopnea_count");
            final int _cursorIndexOfHypopneaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "hypopnea_duration");
            final int _cursorIndexOfApneaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_duration");
            final int _cursorIndexOfApneaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_count");
            final int _cursorIndexOfSnoreCount = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_count");
            final int _cursorIndexOfSnoreDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_duration");
            final int _cursorIndexOfBreathhz = CursorUtil.getColumnIndexOrThrow(_cursor, "breathhz");
            final int _cursorIndexOfSnoreDb = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_db");
            final int _cursorIndexOfDataFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "data_filepath");
            final int _cursorIndexOfFileStatu = CursorUtil.getColumnIndexOrThrow(_cursor, "file_statu");
            final int _cursorIndexOfSpare = CursorUtil.getColumnIndexOrThrow(_cursor, "spare");
            final int _cursorIndexOfMaxHypopnea = CursorUtil.getColumnIndexOrThrow(_cursor, "max_hypopnea");
            final int _cursorIndexOfMaxApnea = CursorUtil.getColumnIndexOrThrow(_cursor, "max_apnea");
            final int _cursorIndexOfFallOffDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "fallOff_duration");
            final int _cursorIndexOfFallOffCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fallOff_count");
            final int _cursorIndexOfAddDate = CursorUtil.getColumnIndexOrThrow(_cursor, "add_date");
            final int _cursorIndexOfSleepScore = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep_score");
            final int _cursorIndexOfProid = CursorUtil.getColumnIndexOrThrow(_cursor, "proid");
            final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
            final List<Monitor> _result = new ArrayList<Monitor>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Monitor _item;
                _item = new Monitor();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setUserid(_cursor.getLong(_cursorIndexOfUserid));
                _item.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
                _item.setEndDate(_cursor.getString(_cursorIndexOfEndDate));
                _item.setHypopneaCount(_cursor.getInt(_cursorIndexOfHypopneaCount));
                _item.setHypopneaDuration(_cursor.getInt(_cursorIndexOfHypopneaDuration));
                _item.setApneaDuration(_cursor.getInt(_cursorIndexOfApneaDuration));
                _item.setApneaCount(_cursor.getInt(_cursorIndexOfApneaCount));
                _item.setSnoreCount(_cursor.getInt(_cursorIndexOfSnoreCount));
                _item.setSnoreDuration(_cursor.getInt(_cursorIndexOfSnoreDuration));
                _item.setBreathhz(_cursor.getFloat(_cursorIndexOfBreathhz));
                _item.setSnoreDb(_cursor.getInt(_cursorIndexOfSnoreDb));
                _item.setDataFilepath(_cursor.getString(_cursorIndexOfDataFilepath));
                _item.setFileStatu(_cursor.getInt(_cursorIndexOfFileStatu));
                _item.setSpare(_cursor.getString(_cursorIndexOfSpare));
                _item.setMaxHypopnea(_cursor.getFloat(_cursorIndexOfMaxHypopnea));
                _item.setMaxApnea(_cursor.getFloat(_cursorIndexOfMaxApnea));
                _item.setFallOffDuration(_cursor.getInt(_cursorIndexOfFallOffDuration));
                _item.setFallOffCount(_cursor.getInt(_cursorIndexOfFallOffCount));
                _item.setAddDate(_cursor.getString(_cursorIndexOfAddDate));
                _item.setSleepScore(_cursor.getInt(_cursorIndexOfSleepScore));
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
    public List<Monitor> getMonitorOfNoUpload(final int statu, final int deviceType) {
        // Same filter as the single-argument overload, narrowed to one device type. Here
        // `device_type=?` comes before `file_statu=?` in the SQL, which fixes the binding order
        // below.
        final String _sql = "SELECT * FROM monitor WHERE device_type=? AND file_statu=? AND  LENGTH(end_date)>14 AND  (strftime('%s',end_date )-strftime('%s',start_date ))/600>=1 AND end_date NOTNULL and end_date !='' AND strftime('%s','now','localtime') - strftime('%s',end_date)>600  AND strftime('%s','now','localtime') - strftime('%s',start_date)>600 AND userid!=''";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // The device type is bound to placeholder 1 and the status to placeholder 2, the reverse
        // of the parameter list. Swapping them would query status values as device types and
        // return the wrong rows without any error.
        _statement.bindLong(_argIndex, deviceType);
        _argIndex = 2;
        _statement.bindLong(_argIndex, statu);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
            final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
            final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
            final int _cursorIndexOfHypopneaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "hypopnea_count");
            final int _cursorIndexOfHypopneaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "hypopnea_duration");
            final int _cursorIndexOfApneaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_duration");
            final int _cursorIndexOfApneaCount = CursorUtil.getColumnIndexOrThrow(_cursor, "apnea_count");
            final int _cursorIndexOfSnoreCount = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_count");
            final int _cursorIndexOfSnoreDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_duration");
            final int _cursorIndexOfBreathhz = CursorUtil.getColumnIndexOrThrow(_cursor, "breathhz");
            final int _cursorIndexOfSnoreDb = CursorUtil.getColumnIndexOrThrow(_cursor, "snore_db");
            final int _cursorIndexOfDataFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "data_filepath");
            final int _cursorIndexOfFileStatu = CursorUtil.getColumnIndexOrThrow(_cursor, "file_statu");
            final int _cursorIndexOfSpare = CursorUtil.getColumnIndexOrThrow(_cursor, "spare");
            final int _cursorIndexOfMaxHypopnea = CursorUtil.getColumnIndexOrThrow(_cursor, "max_hypopnea");
            final int _cursorIndexOfMaxApnea = CursorUtil.getColumnIndexOrThrow(_cursor, "max_apnea");
            final int _cursorIndexOfFallOffDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "fallOff_duration");
            final int _cursorIndexOfFallOffCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fallOff_count");
            final int _cursorIndexOfAddDate = CursorUtil.getColumnIndexOrThrow(_cursor, "add_date");
            final int _cursorIndexOfSleepScore = CursorUtil.getColumnIndexOrThrow(_cursor, "sleep_score");
            final int _cursorIndexOfProid = CursorUtil.getColumnIndexOrThrow(_cursor, "proid");
            final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
            final List<Monitor> _result = new ArrayList<Monitor>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Monitor _item;
                _item = new Monitor();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setUserid(_cursor.getLong(_cursorIndexOfUserid));
                _item.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
                _item.setEndDate(_cursor.getString(_cursorIndexOfEndDate));
                _item.setHypopneaCount(_cursor.getInt(_cursorIndexOfHypopneaCount));
                _item.setHypopneaDuration(_cursor.getInt(_cursorIndexOfHypopneaDuration));
                _item.setApneaDuration(_cursor.getInt(_cursorIndexOfApneaDuration));
                _item.setApneaCount(_cursor.getInt(_cursorIndexOfApneaCount));
                _item.setSnoreCount(_cursor.getInt(_cursorIndexOfSnoreCount));
                _item.setSnoreDuration(_cursor.getInt(_cursorIndexOfSnoreDuration));
                _item.setBreathhz(_cursor.getFloat(_cursorIndexOfBreathhz));
                _item.setSnoreDb(_cursor.getInt(_cursorIndexOfSnoreDb));
                _item.setDataFilepath(_cursor.getString(_cursorIndexOfDataFilepath));
                _item.setFileStatu(_cursor.getInt(_cursorIndexOfFileStatu));
                _item.setSpare(_cursor.getString(_cursorIndexOfSpare));
                _item.setMaxHypopnea(_cursor.getFloat(_cursorIndexOfMaxHypopnea));
                _item.setMaxApnea(_cursor.getFloat(_cursorIndexOfMaxApnea));
                _item.setFallOffDuration(_cursor.getInt(_cursorIndexOfFallOffDuration));
                _item.setFallOffCount(_cursor.getInt(_cursorIndexOfFallOffCount));
                _item.setAddDate(_cursor.getString(_cursorIndexOfAddDate));
                _item.setSleepScore(_cursor.getInt(_cursorIndexOfSleepScore));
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
    public List<FixMinuteData> getFixedData(final int days) {
        // Returns id, start and end of the newest rows by descending `id`, under the aliases that
        // the `FixMinuteData` mapping looks up below. The bound value limits rows, not distinct
        // days: with two sessions per day, a value of 7 returns the seven newest rows, about three
        // and a half days.
        final String _sql = "SELECT id AS monitorinfoid, start_date AS startDate,end_date AS endDate  FROM monitor    ORDER BY id DESC LIMIT ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Binds the row limit used by `LIMIT ?`. A value of 0 returns an empty list, and a
        // negative value lifts the limit so every row comes back.
        _statement.bindLong(_argIndex, days);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The lookups use the SQL aliases rather than the table's column names, so renaming an
            // alias in the query without changing it here makes these lookups throw.
            final int _cursorIndexOfMonitorinfoid = CursorUtil.getColumnIndexOrThrow(_cursor, "monitorinfoid");
            final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
            final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
            final List<FixMinuteData> _result = new ArrayList<FixMinuteData>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final FixMinuteData _item;
                _item = new FixMinuteData();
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
