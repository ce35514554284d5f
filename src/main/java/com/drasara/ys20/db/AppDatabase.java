/*
 * Keeps one lazily built Room database for the app and exposes the DAOs for user and monitoring
 * data. The instance is created on the first getInstance call, with two schema migrations
 * registered on the builder.
 */
package com.drasara.ys20.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * 数据库
 */
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase appDatabase;

    public abstract AppUserinfoDao getUserDao(); //获取userdao

    public abstract MonitorDao getMonitorDao();

    public abstract MonitorMinuteDao getMonitorMinuteDao();

    public abstract MonitorSnoreDao getMonitorSnoreDao();

    public abstract MonitorRespiratoryEventsDao getMonitorRespiratoryEventsDao();

    @Deprecated
    public static AppDatabase getInstance() {
        if (appDatabase == null) {
            AppDatabase(null);
        }
        return appDatabase;
    }

    /**
     * mContext is used only on the first call; later calls return the existing instance whatever
     * context is passed.
     */
    public static AppDatabase getInstance(Context mContext) {
        if (appDatabase == null) {
            AppDatabase(mContext);
        }
        return appDatabase;
    }

    /**
     * Opens ys20.db, allows queries on the main thread, and registers both migrations so a
     * database at version 2 or 3 is upgraded in place.
     */
    private static void AppDatabase(Context mContext) {
        appDatabase = Room.databaseBuilder(mContext, AppDatabase.class, "ys20.db")
                .allowMainThreadQueries()
                .addMigrations(MIGRATION_2_3)
                .addMigrations(MIGRATION_3_4)
                .build();
    }

    /**
     * Adds a nullable TEXT column; existing monitor_minute rows get NULL for it.
     */
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE monitor_minute ADD COLUMN Psensor_line TEXT  ");
        }
    };
    /**
     * Adds bindTypes, which the user DAO writes as its 21st insert column.
     */
    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE UserInfor ADD COLUMN bindTypes TEXT  ");
        }
    };
}
