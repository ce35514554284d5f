/*
 * Implements the user DAO over the UserInfor table with Room's helper classes. The constructor
 * builds four reusable statement holders tied to one RoomDatabase: a replace-on-conflict insert,
 * an abort-on-conflict insert, a delete by id, and a delete-all. Each write method wraps its
 * statement in a begin, mark-successful, end transaction, so a thrown error rolls the change back.
 * The two readers map cursor columns, found by name, onto new AppUser objects. Nullable numeric
 * fields are null-checked on both the write and the read side, so Java null and SQL NULL map onto
 * each other.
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

import com.drasara.ys20.entity.AppUser;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppUserinfoDao_Impl implements AppUserinfoDao {
  // Database shared by every adapter and query below; all statements are compiled against it and
  // all transactions are opened on it.
  private final RoomDatabase __db;

  // Backs insert(); uses INSERT OR REPLACE, so a row whose id already exists is overwritten rather
  // than rejected.
  private final EntityInsertionAdapter<AppUser> __insertionAdapterOfAppUser;

  // Backs insertAll(); uses INSERT OR ABORT, so a duplicate id throws and the enclosing
  // transaction is rolled back.
  private final EntityInsertionAdapter<AppUser> __insertionAdapterOfAppUser_1;

  // Backs delete(); rows are matched by id alone, and every other field of the passed user is
  // ignored.
  private final EntityDeletionOrUpdateAdapter<AppUser> __deletionAdapterOfAppUser;

  // Holds the compiled delete-all statement, handed out by acquire() and given back by release()
  // in clearAll().
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  // No SQL is executed here; the constructor only creates the holders that later calls use.
  public AppUserinfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each adapter pairs the SQL from createQuery() with a bind() that fills its placeholders from
    // one AppUser, once per entity inserted.
    this.__insertionAdapterOfAppUser = new EntityInsertionAdapter<AppUser>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes the bind indexes 1 to 21 used in bind(). nullif(?, 0) turns an id
        // of 0 into NULL, so a new user with id 0 gets a key assigned by SQLite, while a user with
        // id 5 replaces any existing row 5.
        return "INSERT OR REPLACE INTO `UserInfor` (`id`,`email`,`nickname`,`passWord`,`phone`,`name`,`birthDate`,`age`,`height`,`weight`,`stride`,`gender`,`photoUrl`,`loginKey`,`lastLoginDate`,`regDate`,`language`,`userState`,`verifyStates`,`keyValidityDate`,`bindTypes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppUser value) {
        // id is bound without a null check. Every later field is tested first and written as SQL
        // NULL when absent, which keeps a null wrapper from being unboxed.
        stmt.bindLong(1, value.getId());
        if (value.getEmail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEmail());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNickname());
        }
        if (value.getPassWord() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPassWord());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhone());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getBirthDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBirthDate());
        }
        // age, height, stride, gender, userState and verifyStates are all stored through bindLong,
        // whatever narrower type the getter returns.
        if (value.getAge() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getAge());
        }
        if (value.getHeight() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getHeight());
        }
        if (value.getWeight() == null) {
          stmt.bindNull(10);
        } else {
          // weight is written with bindDouble but read back with getFloat in getUser() and
          // getAll().
          stmt.bindDouble(10, value.getWeight());
        }
        if (value.getStride() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getStride());
        }
        if (value.getGender() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getGender());
        }
        if (value.getPhotoUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPhotoUrl());
        }
        if (value.getLoginKey() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLoginKey());
        }
        if (value.getLastLoginDate() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLastLoginDate());
        }
        if (value.getRegDate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getRegDate());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getLanguage());
        }
        if (value.getUserState() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getUserState());
        }
        if (value.getVerifyStates() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getVerifyStates());
        }
        if (value.getKeyValidityDate() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getKeyValidityDate());
        }
        // bindTypes is the column added by the 3-to-4 migration; slot 21 has to stay aligned with
        // its place in the column list.
        if (value.getBindTypes() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getBindTypes());
        }
      }
    };
    this.__insertionAdapterOfAppUser_1 = new EntityInsertionAdapter<AppUser>(__db) {
      @Override
      public String createQuery() {
        // Same columns and id handling as the replace adapter; only the conflict clause differs,
        // so a duplicate id raises a constraint error instead of overwriting.
        return "INSERT OR ABORT INTO `UserInfor` (`id`,`email`,`nickname`,`passWord`,`phone`,`name`,`birthDate`,`age`,`height`,`weight`,`stride`,`gender`,`photoUrl`,`loginKey`,`lastLoginDate`,`regDate`,`language`,`userState`,`verifyStates`,`keyValidityDate`,`bindTypes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppUser value) {
        // Binding mirrors the replace adapter slot for slot, so any column change has to be made
        // in both bind() methods and both column lists.
        stmt.bindLong(1, value.getId());
        if (value.getEmail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEmail());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNickname());
        }
        if (value.getPassWord() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPassWord());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhone());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getBirthDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBirthDate());
        }
        if (value.getAge() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getAge());
        }
        if (value.getHeight() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getHeight());
        }
        if (value.getWeight() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getWeight());
        }
        if (value.getStride() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getStride());
        }
        if (value.getGender() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getGender());
        }
        if (value.getPhotoUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPhotoUrl());
        }
        if (value.getLoginKey() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLoginKey());
        }
        if (value.getLastLoginDate() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLastLoginDate());
        }
        if (value.getRegDate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getRegDate());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getLanguage());
        }
        if (value.getUserState() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getUserState());
        }
        if (value.getVerifyStates() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getVerifyStates());
        }
        if (value.getKeyValidityDate() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getKeyValidityDate());
        }
        if (value.getBindTypes() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getBindTypes());
        }
      }
    };
    this.__deletionAdapterOfAppUser = new EntityDeletionOrUpdateAdapter<AppUser>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound; a user whose id matches no row deletes nothing and raises no
        // error.
        return "DELETE FROM `UserInfor` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppUser value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // SharedSQLiteStatement reuses one compiled statement across calls instead of compiling the
    // query each time.
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Takes no parameters and has no WHERE clause, so the shared statement needs no rebinding
        // between uses and empties the whole table.
        final String _query = "delete from UserInfor";
        return _query;
      }
    };
  }

  @Override
  public void insert(final AppUser users) {
    // Room check made before every call in this class; it throws if a suspending transaction is
    // running that this thread is not part of.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if the insert returns, so endTransaction in finally
    // commits on success and rolls back on an exception.
    __db.beginTransaction();
    try {
      // Under OR REPLACE a duplicate id replaces the old row instead of failing, so saving the
      // same user twice leaves one row.
      __insertionAdapterOfAppUser.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final AppUser... users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With OR ABORT, a duplicate partway through the varargs throws. For users with ids 3 and 3,
      // the first row is written, the second fails, and the first is rolled back because success
      // was never marked. An empty array inserts nothing and commits.
      __insertionAdapterOfAppUser_1.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final AppUser user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() binds the id, runs the delete and returns the affected-row count, which is
      // discarded here.
      __deletionAdapterOfAppUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to the holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      // Deletes every row; the affected-row count is not passed on to callers.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public AppUser getUser() {
    // LIMIT 1 without ORDER BY: the row returned is whichever SQLite reads first, not one chosen
    // by id or date.
    final String _sql = "SELECT * FROM UserInfor LIMIT 1 ";
    // Pooled query object with zero bind arguments; it has to be released, which the finally block
    // does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, so a column absent from UserInfor throws
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfPassWord = CursorUtil.getColumnIndexOrThrow(_cursor, "passWord");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfStride = CursorUtil.getColumnIndexOrThrow(_cursor, "stride");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
      final int _cursorIndexOfLoginKey = CursorUtil.getColumnIndexOrThrow(_cursor, "loginKey");
      final int _cursorIndexOfLastLoginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLoginDate");
      final int _cursorIndexOfRegDate = CursorUtil.getColumnIndexOrThrow(_cursor, "regDate");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfUserState = CursorUtil.getColumnIndexOrThrow(_cursor, "userState");
      final int _cursorIndexOfVerifyStates = CursorUtil.getColumnIndexOrThrow(_cursor, "verifyStates");
      final int _cursorIndexOfKeyValidityDate = CursorUtil.getColumnIndexOrThrow(_cursor, "keyValidityDate");
      final int _cursorIndexOfBindTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "bindTypes");
      final AppUser _result;
      // moveToFirst() is false on an empty table, so the method returns null rather than an empty
      // user.
      if(_cursor.moveToFirst()) {
        _result = new AppUser();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        // String columns need no null check, because getString returns null for SQL NULL.
        _result.setEmail(_cursor.getString(_cursorIndexOfEmail));
        _result.setNickname(_cursor.getString(_cursorIndexOfNickname));
        _result.setPassWord(_cursor.getString(_cursorIndexOfPassWord));
        _result.setPhone(_cursor.getString(_cursorIndexOfPhone));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setBirthDate(_cursor.getString(_cursorIndexOfBirthDate));
        // Numeric columns are tested with isNull first because getInt, getFloat and getShort give
        // 0 for NULL, which would turn a missing age into age 0.
        if (_cursor.isNull(_cursorIndexOfAge)) {
          _result.setAge(null);
        } else {
          _result.setAge(_cursor.getInt(_cursorIndexOfAge));
        }
        if (_cursor.isNull(_cursorIndexOfHeight)) {
          _result.setHeight(null);
        } else {
          _result.setHeight(_cursor.getInt(_cursorIndexOfHeight));
        }
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _result.setWeight(null);
        } else {
          _result.setWeight(_cursor.getFloat(_cursorIndexOfWeight));
        }
        if (_cursor.isNull(_cursorIndexOfStride)) {
          _result.setStride(null);
        } else {
          _result.setStride(_cursor.getInt(_cursorIndexOfStride));
        }
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _result.setGender(null);
        } else {
          // gender, userState and verifyStates are read with getShort.
          _result.setGender(_cursor.getShort(_cursorIndexOfGender));
        }
        _result.setPhotoUrl(_cursor.getString(_cursorIndexOfPhotoUrl));
        _result.setLoginKey(_cursor.getString(_cursorIndexOfLoginKey));
        _result.setLastLoginDate(_cursor.getString(_cursorIndexOfLastLoginDate));
        _result.setRegDate(_cursor.getString(_cursorIndexOfRegDate));
        _result.setLanguage(_cursor.getString(_cursorIndexOfLanguage));
        if (_cursor.isNull(_cursorIndexOfUserState)) {
          _result.setUserState(null);
        } else {
          _result.setUserState(_cursor.getShort(_cursorIndexOfUserState));
        }
        if (_cursor.isNull(_cursorIndexOfVerifyStates)) {
          _result.setVerifyStates(null);
        } else {
          _result.setVerifyStates(_cursor.getShort(_cursorIndexOfVerifyStates));
        }
        _result.setKeyValidityDate(_cursor.getString(_cursorIndexOfKeyValidityDate));
        _result.setBindTypes(_cursor.getString(_cursorIndexOfBindTypes));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on every exit, including when a column lookup
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AppUser> getAll() {
    final String _sql = "SELECT * FROM UserInfor";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfPassWord = CursorUtil.getColumnIndexOrThrow(_cursor, "passWord");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfStride = CursorUtil.getColumnIndexOrThrow(_cursor, "stride");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
      final int _cursorIndexOfLoginKey = CursorUtil.getColumnIndexOrThrow(_cursor, "loginKey");
      final int _cursorIndexOfLastLoginDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLoginDate");
      final int _cursorIndexOfRegDate = CursorUtil.getColumnIndexOrThrow(_cursor, "regDate");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfUserState = CursorUtil.getColumnIndexOrThrow(_cursor, "userState");
      final int _cursorIndexOfVerifyStates = CursorUtil.getColumnIndexOrThrow(_cursor, "verifyStates");
      final int _cursorIndexOfKeyValidityDate = CursorUtil.getColumnIndexOrThrow(_cursor, "keyValidityDate");
      final int _cursorIndexOfBindTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "bindTypes");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<AppUser> _result = new ArrayList<AppUser>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext() visits each row once, in the order
      // SQLite returns them.
      while(_cursor.moveToNext()) {
        final AppUser _item;
        _item = new AppUser();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setEmail(_cursor.getString(_cursorIndexOfEmail));
        _item.setNickname(_cursor.getString(_cursorIndexOfNickname));
        _item.setPassWord(_cursor.getString(_cursorIndexOfPassWord));
        _item.setPhone(_cursor.getString(_cursorIndexOfPhone));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setBirthDate(_cursor.getString(_cursorIndexOfBirthDate));
        if (_cursor.isNull(_cursorIndexOfAge)) {
          _item.setAge(null);
        } else {
          _item.setAge(_cursor.getInt(_cursorIndexOfAge));
        }
        if (_cursor.isNull(_cursorIndexOfHeight)) {
          _item.setHeight(null);
        } else {
          _item.setHeight(_cursor.getInt(_cursorIndexOfHeight));
        }
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _item.setWeight(null);
        } else {
          _item.setWeight(_cursor.getFloat(_cursorIndexOfWeight));
        }
        if (_cursor.isNull(_cursorIndexOfStride)) {
          _item.setStride(null);
        } else {
          _item.setStride(_cursor.getInt(_cursorIndexOfStride));
        }
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _item.setGender(null);
        } else {
          _item.setGender(_cursor.getShort(_cursorIndexOfGender));
        }
        _item.setPhotoUrl(_cursor.getString(_cursorIndexOfPhotoUrl));
        _item.setLoginKey(_cursor.getString(_cursorIndexOfLoginKey));
        _item.setLastLoginDate(_cursor.getString(_cursorIndexOfLastLoginDate));
        _item.setRegDate(_cursor.getString(_cursorIndexOfRegDate));
        _item.setLanguage(_cursor.getString(_cursorIndexOfLanguage));
        // Same NULL handling as in getUser(), staged through a local before the setter call; the
        // stored value is the same.
        final Short _tmpUserState;
        if (_cursor.isNull(_cursorIndexOfUserState)) {
          _tmpUserState = null;
        } else {
          _tmpUserState = _cursor.getShort(_cursorIndexOfUserState);
        }
        _item.setUserState(_tmpUserState);
        final Short _tmpVerifyStates;
        if (_cursor.isNull(_cursorIndexOfVerifyStates)) {
          _tmpVerifyStates = null;
        } else {
          _tmpVerifyStates = _cursor.getShort(_cursorIndexOfVerifyStates);
        }
        _item.setVerifyStates(_tmpVerifyStates);
        _item.setKeyValidityDate(_cursor.getString(_cursorIndexOfKeyValidityDate));
        _item.setBindTypes(_cursor.getString(_cursorIndexOfBindTypes));
        // Each row becomes its own AppUser, so changing one item in the list does not affect the
        // others.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Released on every path, as in getUser(), so the pooled query can be reused.
      _cursor.close();
      _statement.release();
    }
  }
}
