/*
 * Gives the repositories shared access to the one database behind DatabaseHelper. query maps each
 * cursor row through a reader function, and first keeps only the top row. The column readers turn
 * SQLite values into Java values: nonzero integers become true, and epoch milliseconds become UTC
 * DateTime values.
 */
package arl.terminal.marinelogger.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import arl.terminal.marinelogger.MarineLoggerApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Queries and writes of the repositories. Every write marks the history for a reload.
 */
abstract class DBRepository {
    /**
     * Fetched on each call, so a helper replaced by DatabaseHelper.init is picked up. This throws
     * NullPointerException if init has not run.
     */
    protected SQLiteDatabase db() {
        return DatabaseHelper.getInstance().getWritableDatabase();
    }

    protected <T> List<T> query(String sql, Function<Cursor, T> reader, String... args) {
        List<T> rows = new ArrayList<>();
        // try-with-resources closes the cursor even when the reader throws. Readers may run nested
        // queries while this cursor is open.
        try (Cursor cursor = db().rawQuery(sql, args)) {
            while (cursor.moveToNext()) rows.add(reader.apply(cursor));
        }
        return rows;
    }

    protected <T> T first(String sql, Function<Cursor, T> reader, String... args) {
        List<T> rows = query(sql, reader, args);
        // Returns null when nothing matches. Extra rows are read and then dropped, so callers rely
        // on ORDER BY to choose the row.
        return rows.isEmpty() ? null : rows.get(0);
    }

    protected void insert(String table, ContentValues values, int conflictAlgorithm) {
        db().insertWithOnConflict(table, null, values, conflictAlgorithm);
        // The flag is set whether or not the row was written, because the result of
        // insertWithOnConflict is not checked.
        MarineLoggerApplication.getInstance().setIsNeedHistoryRefresh(true);
    }

    protected void delete(String table, String where, String... args) {
        db().delete(table, where, args);
        MarineLoggerApplication.getInstance().setIsNeedHistoryRefresh(true);
    }

    static String string(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    static boolean bool(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column)) != 0;
    }

    static Double real(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        // NULL is checked first so that a missing coordinate stays null instead of becoming a
        // number.
        return cursor.isNull(index) ? null : cursor.getDouble(index);
    }

    static DateTime dateTime(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        // The inverse of millis: epoch milliseconds read back as a UTC DateTime.
        return cursor.isNull(index) ? null : new DateTime(cursor.getLong(index), DateTimeZone.UTC);
    }

    static Long millis(DateTime dateTime) {
        return dateTime == null ? null : dateTime.getMillis();
    }
}
