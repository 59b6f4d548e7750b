/*
 * Keeps a single build number in the build table of passtool.db and lets callers create, read and
 * update it. createTable must run before the other methods. insertBuild writes the new row id onto
 * the record it is given, and updateBuild uses that id to find the row again. Each method that
 * touches the database opens its own helper and closes it before returning.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import model.BuildRecord;

/** build table */
public abstract class BuildTable {
    /**
     * These names are public and non-final, and other classes build queries from them, so changing
     * one here changes those queries too.
     */
    public static String tableName = "build";
    public static String idColumn = "id";
    public static String buildNumColumn = "BUILD_NUM";

    /** table : Create a build table if not exist */
    public static void createTable(Context ctx) {
        String query;
        query = "CREATE TABLE IF NOT EXISTS " + tableName + "(" +
                idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                buildNumColumn + " INTEGER DEFAULT 0 " +
                ")";
        DbHelper db = new DbHelper(ctx, "passtool.db", null, 1);
        SQLiteDatabase sql = db.getWritableDatabase();
        if (sql != null) {
            db.execScript(sql, query);
            db.close();
            sql.close();
        }
    }

    /** Insert 1 build record into database */
    public static void insertBuild(Context ctx, BuildRecord record) {
        DbHelper db = new DbHelper(ctx, "passtool.db", null, 1);
        SQLiteDatabase sql = db.getWritableDatabase();
        if (sql != null) {
            ContentValues row = new ContentValues();
            row.put(buildNumColumn, record.buildNum);
            // The new row id is written back into the record, and SQLiteDatabase.insert returns -1
            // on failure.
            record.id = sql.insert(tableName, null, row);
            db.close();
            sql.close();
            Log.v("EECAL", "Insert build : " + record.buildNum + ", id=" + record.id);
        }
    }

    /** read build */
    public static BuildRecord getBuild(Context ctx) {
        return readBuild(ctx, "passtool.db");
    }

    /** read build */
    public static BuildRecord readBuild(Context ctx, String db_name) {
        // Only the first row is read. If the table is empty or the query throws, the record is
        // returned as its constructor left it.
        String query = "SELECT  *  from " + tableName + " limit 1 ";
        BuildRecord build = new BuildRecord();
        DbHelper db = new DbHelper(ctx, db_name, null, 1);
        SQLiteDatabase sql = db.getReadableDatabase();
        if (sql != null) {
            try {
                Cursor c = sql.rawQuery(query, null);
                if (c.moveToFirst()) {
                    build.id = c.getLong(c.getColumnIndex(idColumn));
                    build.buildNum = c.getInt(c.getColumnIndex(buildNumColumn));
                }
                c.close();
            } catch (Exception e) {
                Log.i("EECAL", e.getMessage());
            }
            db.close();
            sql.close();
        }
        return build;
    }

    /** update build */
    public static boolean updateBuild(Context ctx, BuildRecord build) {
        DbHelper db = new DbHelper(ctx, "passtool.db", null, 1);
        SQLiteDatabase sql = db.getWritableDatabase();
        if (sql != null) {
            // A record whose id is -1 is refused, and false is returned without touching the
            // table.
            if (build.id == -1) {
                db.close();
                sql.close();
                return false;
            }
            ContentValues row = new ContentValues();
            row.put(buildNumColumn, build.buildNum);
            // True is returned once the update runs, even when no row matched the id and
            // rows_affected is 0.
            int rows_affected = sql.update(tableName, row, idColumn + "=" + build.id, null);
            db.close();
            sql.close();
            Log.v("EECAL", "Update build : " + build.buildNum + ", id=" + build.id + ", rows affected=" + rows_affected);
            return true;
        } else return false;
    }
}
