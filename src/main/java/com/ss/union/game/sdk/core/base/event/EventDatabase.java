/*
 * Keeps analytics events in one SQLite table behind a lazily built process-wide instance, opened
 * in write-ahead-logging mode with the application context. Callers insert batches, read them back
 * in ascending id order after a given id, delete them by id once an upload attempt ends, count
 * them, and prune rows older than a cache window. Every operation is synchronized on the instance
 * and first checks that the database is open, returning a failure value (false, -1 or an empty
 * batch) once closeDatabase has run. The instance itself is kept after closing, so later calls
 * keep returning those failure values.
 */
package com.ss.union.game.sdk.core.base.event;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ss.union.game.sdk.common.util.AppContextHolder;

/**
 * 事件数据库管理
 */
class EventDatabase {
    private static final String DB_NAME = "lg_light_game_log.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_NAME = "lg_event";
    /**
     * 列名常量
     */
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_SESSION_ID = "session_id";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_TIMESTAMP = "e_timestamp";
    private static final String COLUMN_EXT_JSON = "ext_json";

    /**
     * Projection used by queryEvents; session_id is not part of it, so it is never read back into
     * an EventItem.
     */
    private static final String[] COLUMNS = new String[]{
            COLUMN_ID,
            COLUMN_NAME,
            COLUMN_TIMESTAMP,
            COLUMN_EXT_JSON
    };

    /**
     * Volatile so the unlocked null check in getInstance sees a fully constructed instance
     * published by another thread.
     */
    private static volatile EventDatabase instance;
    /**
     * Set to null by closeDatabase; every other method tests it before use.
     */
    private SQLiteDatabase database;

    private EventDatabase(Context context) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        // Enabled before getWritableDatabase so the connection opens in write-ahead-logging mode.
        databaseHelper.setWriteAheadLoggingEnabled(true);
        // Opening here runs DatabaseHelper.onCreate on first use; if it throws, the exception
        // leaves getInstance without assigning instance, so the next caller tries again.
        database = databaseHelper.getWritableDatabase();
    }

    public static EventDatabase getInstance() {
        // Double-checked locking: the outer check avoids the lock after creation, the inner one
        // stops two threads from both constructing.
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = new EventDatabase(AppContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Swallows close errors so a failing close inside a finally block cannot replace the method's
     * own return value.
     */
    private static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 插入事件
     */
    synchronized boolean insertEvents(EventBatch eventBatch) {
        // An empty batch returns false without opening a transaction.
        if (eventBatch.size() <= 0) {
            EventLogger.logWarn("appEvent less than 0,skip", null);
            return false;
        }
        boolean success = true;
        if (database == null || !database.isOpen()) {
            EventLogger.logWarn("db not establish and open", null);
            return false;
        }
        // All inserts of the batch commit together; a row whose insert returns -1 is only counted
        // as failed, while a thrown exception skips setTransactionSuccessful so endTransaction
        // rolls back every row of the batch.
        database.beginTransaction();
        try {
            StringBuilder eventMsgBuilder = new StringBuilder();
            StringBuilder failMsgBuilder = new StringBuilder();
            for (EventItem item : eventBatch.getItems()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(COLUMN_NAME, item.getEventName());
                contentValues.put(COLUMN_TIMESTAMP, item.getTimestamp());
                contentValues.put(COLUMN_EXT_JSON, item.getDataString());
                // insert returns the new row id or -1 on failure; with AUTOINCREMENT ids start at
                // 1, so any value above 0 means the row was written.
                long rowId = database.insert(TABLE_NAME, null, contentValues);
                if (rowId > 0) {
                    eventMsgBuilder.append(item.getEventName()).append("\n");
                } else {
                    failMsgBuilder.append(item.getEventName()).append("\n");
                }
                // Each item is reported on its own, before the transaction commits.
                EventTracker.notifyEventResult(rowId > 0, item.getEventName(), -1);
            }
            EventLogger.logInfo("插入事件数目总和: " + eventBatch.size());
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            success = false;
            e.printStackTrace();
        } finally {
            try {
                // Commits if setTransactionSuccessful was reached, otherwise rolls back; errors
                // here are ignored so the computed result is still returned.
                database.endTransaction();
            } catch (Throwable e) {
                // ignore
            }
        }
        return success;
    }

    /**
     * 清除过期事件10天前
     */
    public synchronized void deleteExpiredEvents() {
        if (database == null || !database.isOpen()) {
            EventLogger.logWarn("db not establish and open", null);
            return;
        }
        // Cutoff in epoch milliseconds, so stored e_timestamp values must be milliseconds too;
        // rows stamped at or before the cutoff are removed.
        long begin = System.currentTimeMillis() - EventTracker.CACHE_DURATION_MS;
        String whereClause = COLUMN_TIMESTAMP + " <= ?";
        String[] whereArgs = new String[]{String.valueOf(begin)};
        try {
            database.delete(TABLE_NAME, whereClause, whereArgs);
        } catch (Exception e) {
            EventLogger.logInfo("清除过期日志失败");
        }
    }

    /**
     * 标注已上传事件（当前始终返回 false）
     */
    synchronized boolean markSent(long id, boolean mark) {
        return false;
    }

    /**
     * 按 id 删除事件
     */
    synchronized int deleteSentEvents(long[] ids, boolean mark) {
        if (database == null || !database.isOpen()) {
            EventLogger.logWarn("db not establish and open", null);
            return -1;
        }
        // A null or empty id array returns -1, the same value as a closed database or a failed
        // delete, so callers see 0 only when nothing matched.
        if (ids == null || ids.length == 0) {
            return -1;
        }
        int ret = 0;
        try {
            // One delete per id inside one transaction; ret sums the rows removed, so ids {5, 6,
            // 7} with 6 already gone give 2, and any exception rolls them all back and returns -1.
            database.beginTransaction();
            String whereClause = COLUMN_ID + " = ?";
            for (long id : ids) {
                String[] whereArgs = new String[1];
                whereArgs[0] = String.valueOf(id);
                ret += database.delete(TABLE_NAME, whereClause, whereArgs);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
            EventLogger.logWarn("onLogSent :", e);
        } finally {
            try {
                database.endTransaction();
            } catch (Throwable e) {
                // ignore
            }
        }
        return ret;
    }

    /**
     * 查询数据库事件数目
     */
    synchronized long queryEventCount() {
        if (database == null || !database.isOpen()) {
            EventLogger.logWarn("db not establish and open", null);
            return -1;
        }
        Cursor cursor = null;
        long recordNum = -1;
        try {
            String sql = "select count(*) from " + TABLE_NAME;
            cursor = database.rawQuery(sql, null);
            if (cursor == null) {
                return recordNum;
            }
            // count(*) always yields exactly one row, so moving to it and reading column 0 needs
            // no emptiness check.
            cursor.moveToFirst();
            recordNum = cursor.getLong(0);
        } catch (Exception e) {
            e.printStackTrace();
            EventLogger.logWarn("queryEventCount fail:", e);
        } finally {
            closeCursor(cursor);
        }
        return recordNum;
    }

    /**
     * 查询数据库对应的事件
     */
    synchronized EventBatch queryEvents(int limit, long selectLimitID) {
        if (database == null || !database.isOpen()) {
            EventLogger.logWarn("db not establish and open", null);
            return new EventBatch();
        }
        Cursor cursor = null;
        // selectLimitID is an exclusive lower bound used for paging: with 40 and limit 1000 the
        // query returns ids 41 and up, at most 1000 rows, oldest first.
        String selection = "_id > ?";
        String[] selectionArgs = {
                String.valueOf(selectLimitID)
        };
        EventBatch eventBatch = new EventBatch();
        try {
            cursor = database.query(TABLE_NAME, COLUMNS, selection, selectionArgs, null, null, COLUMN_ID + " ASC ", String.valueOf(limit));
            // If reading fails partway, the items already added are still returned in the batch.
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex(COLUMN_ID);
                int nameIndex = cursor.getColumnIndex(COLUMN_NAME);
                int extJsonIndex = cursor.getColumnIndex(COLUMN_EXT_JSON);
                int timestampIndex = cursor.getColumnIndex(COLUMN_TIMESTAMP);

                long itemId = cursor.getLong(index);
                long timestamp = cursor.getLong(timestampIndex);
                String eventName = cursor.getString(nameIndex);
                String data = cursor.getString(extJsonIndex);

                EventItem item = new EventItem(itemId, timestamp, eventName, data);
                eventBatch.addItem(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventLogger.logWarn("queryEvents fail:", e);
        } finally {
            closeCursor(cursor);
        }
        return eventBatch;
    }

    /**
     * 关闭数据库
     */
    synchronized void closeDatabase() {
        try {
            if (database != null && database.isOpen()) {
                database.close();
                // Cleared after close so the open checks in the other methods report the database
                // as unavailable.
                database = null;
            }
        } catch (Throwable e) {
            EventLogger.logError("closeDatabase error: ", e);
        }
    }

    /**
     * 数据库表生成及修改
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * CREATE TABLE  SQL
         */
        static final String CREATE_TABLE_SQL = "CREATE TABLE " +
                TABLE_NAME +
                " ( " +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COLUMN_NAME + " VARCHAR, " +
                COLUMN_TIMESTAMP + " INTEGER, " +
                COLUMN_EXT_JSON + " VARCHAR " +
                " )";
        /**
         * DROP TABLE SQL
         */
        static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;

        DatabaseHelper(Context context) {
            // Version is fixed at 1, so onUpgrade runs only if DB_VERSION is raised above the
            // version stored on the device.
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // A failure is only logged, leaving no table; later statements on it throw and are
                // handled by each method's own catch.
                db.execSQL(CREATE_TABLE_SQL);
            } catch (Exception e) {
                EventLogger.logError("fail to create event table", e);
            }
        }


        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only logs: raising DB_VERSION keeps the existing table and rows unchanged.
            EventLogger.logWarn("onUpgrade: oldVersion =" + oldVersion + "  newVersion =" + newVersion, null);
        }
    }
}
