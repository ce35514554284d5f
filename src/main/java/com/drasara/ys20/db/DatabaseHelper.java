/*
 * Wraps one SQLite file ("ys20.db", version 4) with helpers that query, insert, update, delete and
 * replace rows, either from string maps or from objects turned into ContentValues by
 * ClassReflection, and that map raw-query rows back to objects. Every instance and subclass shares
 * the static db handle. Most methods lock on that handle and then call getDatabase to reopen it if
 * it was closed, so the handle must be non-null before the first locked call; the subclass
 * constructors ensure this by calling getDatabase. Errors in the object-based and raw-query
 * helpers are caught and returned as -1, false or null.
 */
package com.drasara.ys20.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drasara.frame.Utils.ClassReflection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 数据库操作方法
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public static String TAG = "SQLiteOpenHelper" ;
    /**
     * Static, so one connection is shared by every helper in the process, and it is also the lock
     * object for the synchronized helpers; it stays null until getDatabase first runs.
     */
    public static SQLiteDatabase db;
    /**
     * Kept only for the asset copy, which needs the database path and the asset manager.
     */
    private Context context;
    
    public DatabaseHelper(Context context){
        // Opens "ys20.db" with the default cursor factory at schema version 4; onCreate and
        // onUpgrade are empty, so nothing here creates or migrates the tables the queries use.
        super(context, "ys20.db", null, 4);
        this.context = context;
	}

    /**
     * Returns every row and column of the table; the caller owns the cursor and must close it.
     */
    public Cursor select(String table_name) {
        synchronized (db) {
            return select(table_name, null, null, null, null, null, null, null);
        }

    }
    public Cursor select(String table_name, String[] columns, String selection,
                         String[] selectionArgs, String groupBy, String having,
                         String orderBy, String limit) {
        synchronized (db) {
            // Reopens the shared handle if it was closed.
            getDatabase();
            return db.query(table_name, columns, selection, selectionArgs, groupBy,
                    having, orderBy, limit);
        }
    }

    public long insert(String table_name, Map<String, String> col_mes) {
        synchronized (db) {
            getDatabase();
            ContentValues cv = new ContentValues();
            // The keys are copied into an array so each one can be read back from the map by
            // index.
            Object[] keys = col_mes.keySet().toArray();
            for (int i = 0; i < col_mes.size(); i++) {
                cv.put((String) keys[i], col_mes.get(keys[i]));
            }
            // Returns the new row id, or -1 when SQLite rejects the row.
            return db.insert(table_name, null, cv);
        }
    }

    public int update(String table_name, String key, String value,
                      Map<String, String> col_mes) {
        synchronized (db) {
            getDatabase();
            ContentValues cv = new ContentValues();
            Object[] keys = col_mes.keySet().toArray();
            for (int i = 0; i < col_mes.size(); i++) {
                cv.put((String) keys[i], col_mes.get(keys[i]));
            }
            // Changes only rows whose key column equals value, with value bound as an argument;
            // returns the number of rows changed.
            return db.update(table_name, cv, key + " = ? ",
                    new String[]{value});
        }
    }

    public int delete(String table_name, String key, String value) {
        synchronized (db) {
            getDatabase();
            String ste = "";
            String[] arg = new String[]{};
            // With a null key the where clause stays empty and no arguments are bound, so the
            // delete matches every row in the table.
            if (key != null) {
                ste = key + " = ? ";
                arg = new String[]{value};
            }
            return db.delete(table_name, ste, arg);
        }
    }

    public int delete(String table_name, String[] key, String[] value) {
        synchronized (db) {
            getDatabase();
            String ste = "";
            // Builds one "col = ?" term per key; value must hold one argument per key, in the same
            // order. Example: keys {"a","b"} give "a = ? and b = ? and ", and dropping the last
            // four characters removes the trailing "and " to leave "a = ? and b = ? ".
            for (String q : key) {
                ste += q + " = ? and ";
            }
            // An empty key array contains no "and", so nothing is trimmed and the empty clause
            // matches every row.
            int index = ste.indexOf("and");
            if (index > 0) {
                ste = ste.substring(0, ste.length() - 4);
            }
            return db.delete(table_name, ste, value);
        }

    }
    /**
     * 自定义插入方法
     */
    public long insert(String tableName, Object obj) {
        synchronized (db) {
            getDatabase();
            try {
                // Returns -1 if building the values or the insert throws; an insert that SQLite
                // rejects also returns -1.
                ContentValues value = ClassReflection.refContentValuesAttr(obj);
                return db.insert(tableName, null, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }
    }

    public long replace(String tableName,Object obj) {
        synchronized (db) {
            getDatabase();
            try {
                ContentValues value = ClassReflection.refContentValuesAttr(obj);
                // replace inserts the row, or on a uniqueness conflict deletes the clashing row
                // and inserts this one; the result is the row id or -1.
                return db.replace(tableName, null, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }
    }
    public long insertNoId(String tableName, Object obj) {
        synchronized (db) {
            getDatabase();
            try {
                ContentValues value = ClassReflection.refContentValuesAttrOfId(obj);
                return db.insert(tableName, null, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }
    }

    /**
     * 判断某条查询语句是否有数据
     */
    protected boolean queryExist(String sql) {
        synchronized (db) {
            getDatabase();
            boolean result = false;
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, null);
                // True only when the query returns at least one row; any exception, including bad
                // SQL, gives false.
                if (cursor.getCount() > 0) {
                    result = true;
                }
                cursor.close();
            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }
    }

    /**
     * @param sql 执行所有语句（单条结果）
     * @return object数据
     */
    protected <T> T selectObject(String sql,Class<T> cla) {
        synchronized (db) {
            getDatabase();
            T tt = null;
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, null);
                // On an empty result the mapping runs on a cursor with no current row; any
                // exception makes the method return null.
                cursor.moveToFirst();
                tt = ClassReflection.refToObjectOfCursor(cursor, cla);
                cursor.close();

            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return tt;
        }
    }

    /**
     * @param sql 执行所有语句（多条结果）
     * @return object数据
     */
    protected <T> List<T> selectAll(String sql, Class<T> cla) {
        synchronized (db) {
            getDatabase();
            // Returns null, not an empty list, when there are no rows or the query fails, so
            // callers must check for null.
            List<T> list = null;
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql, null);
                if (cursor != null && cursor.getCount() > 0) {
                    list = new ArrayList<>();
                    cursor.moveToFirst();
                    do {
                        // A row that fails to map is skipped with a stack trace, so the list can
                        // be shorter than the row count.
                        try {
                            T tt = null;
                            tt = ClassReflection.refToObjectOfCursor(cursor, cla);
                            list.add(tt);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } while (cursor.moveToNext());
                }
                cursor.close();

            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return list;
        }
    }

    public long update(String table_name, String key, String value,
                      Object obj) {
        synchronized (db) {
            getDatabase();
            try {
                // Returns the number of rows changed, or -1 if building the values or the update
                // throws.
                ContentValues cv = ClassReflection.refContentValuesAttr(obj);
                return db.update(table_name, cv, key + " = ? ",
                        new String[]{value});
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }
    }

    /**
     * @param sql 执行sql语句
     */
    public void excutSql(String sql){
        // Runs without the lock and without getDatabase, so db must already have been opened by an
        // earlier call.
        db.execSQL(sql);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the shared handle while it is open; otherwise it opens a writable one through
     * SQLiteOpenHelper and stores it in the static field that every helper uses.
     */
    protected SQLiteDatabase getDatabase() {
        if (db != null && db.isOpen()) {
            return db;
        }
        return db =  this.getWritableDatabase();
    }
    public Cursor rawQuery(String sql, String[] selectionArgs){
        // Unlocked; the caller gets the cursor and must close it.
        return getDatabase().rawQuery(sql, selectionArgs);
    }

    // Copies the database bundled in the assets folder to the database path, unless it is already there.
    private void copyAssetsToFilesystem() {
        InputStream source = null;
        OutputStream dest = null;
        File f=null;
        try {
            f= context.getDatabasePath("snorecircle.db");
            // An existing file is never overwritten, so the asset is copied at most once.
            if(f.exists())return;
            if(!f.getParentFile().exists())f.getParentFile().mkdirs();
            f.createNewFile();
            source = context.getAssets().open("snorecircle.db");
            dest = new FileOutputStream(f);
            byte[] buffer = new byte[1024];
            int nread;

            // Copies in 1024-byte chunks until read reports the end of the stream.
            while ((nread = source.read(buffer)) > 0) {
                dest.write(buffer, 0, nread);
            }

            source.close();
            dest.close();
        }catch (Exception e){
            // On failure, each stream that was opened is closed.
            e.printStackTrace();
            try {
                if (source != null) {
                    source.close();
                }
                if (dest != null) {
                    dest.close();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }

    }
}
