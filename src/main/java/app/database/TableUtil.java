package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

/** Table utility */
public abstract class TableUtil {

    /** Add column if not already exist */
    public static void addColumn(Context ctx, String table, String col_name, String col_type) {

        // Column names are compared ignoring case, matching SQLite, so "Thumbnail" counts as an
        // existing "thumbnail" column.
        ArrayList<String> names = getColumnNames(ctx, table);
        boolean is_exist = false;
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).compareToIgnoreCase(col_name) == 0) {
                is_exist = true;
            }
        }
        if (is_exist == false) {
            // Runs only when the column is missing, so calling this again is harmless. col_type is
            // pasted verbatim and may carry a default clause.
            String add_col_query = "alter table " + table + " add " + col_name + " " + col_type;
            // This method always reads and alters passtool.db.
            DbHelper db = new DbHelper(ctx, "passtool.db", null, 1);
            SQLiteDatabase sql = db.getWritableDatabase();
            if (sql != null) {
                db.execScript(sql, add_col_query);
                db.close();
                sql.close();
            }
        }
    }

    /** Delete rows matching strCond (the WHERE keyword is added here) */
    public static void deleteRows(Context ctx, String table, String strCond) {
        DbHelper db = new DbHelper(ctx, "passtool.db", null, 1);
        SQLiteDatabase sql = db.getWritableDatabase();
        if (sql == null) {
            return;
        }
        // strCond is pasted after WHERE, so it must not contain the keyword itself. For example,
        // "id=3" gives "DELETE FROM t WHERE id=3".
        db.execScript(sql, String.format("DELETE FROM %s WHERE %s", table, strCond));
        sql.close();
        db.close();

        Log.d("EECAL", "Delete_Row_By_Condition: TABLE=" + table + ", strCond=" + strCond);
    }


    /**
     * Get column names like id, name, category_id
     *
     * @param ctx    context
     * @param tbname table name
     */
    public static ArrayList<String> getColumnNames(Context ctx, String tbname) {
        ArrayList<String> names = new ArrayList<String>();
        String query = "PRAGMA table_info( " + tbname + " )";
        DbHelper db = new DbHelper(ctx, "passtool.db", null, 1);
        SQLiteDatabase sql = db.getReadableDatabase();
        if (sql != null) {
            Cursor c = sql.rawQuery(query, null);
            if (c.moveToFirst()) {
                do {
                    String col_name = c.getString(1);
                    names.add(col_name);
                } while (c.moveToNext());
            }
            c.close();
            db.close();
            sql.close();
        }
        return names;
    }

    /**
     * Get column names like id, name, category_id
     *
     * @param ctx    context
     * @param tbname table name
     */
    public static ArrayList<String> getColumnNamesFromDb(Context ctx, String database_name, String tbname) {
        ArrayList<String> names = new ArrayList<String>();
        // Same as getColumnNames, but reads the given database file instead of passtool.db.
        String query = "PRAGMA table_info( " + tbname + " )";
        DbHelper db = new DbHelper(ctx, database_name, null, 1);
        SQLiteDatabase sql = db.getReadableDatabase();
        if (sql != null) {
            Cursor c = sql.rawQuery(query, null);
            if (c.moveToFirst()) {
                do {
                    String col_name = c.getString(1);
                    names.add(col_name);
                } while (c.moveToNext());
            }
            c.close();
            db.close();
            sql.close();
        }
        return names;
    }


    /**
     * Get row count in a table
     *
     * @param ctx       context
     * @param tbname    table name
     * @param condition condition of query
     * @return number of rows
     */
    public static int countRows(Context ctx, String database_name, String tbname, String condition) {
        DbHelper db = new DbHelper(ctx, database_name, null, 1);
        SQLiteDatabase sql = db.getReadableDatabase();
        int n = 0;
        if (sql != null) {
            // "where " is prepended only when the condition does not begin with that keyword, in
            // any case. For example, "id>0" gives "SELECT count(*) FROM t where id>0", while
            // "where id>0" is used as is.
            boolean hasWhere = condition.matches("(?is)\\s*where\\b.*");
            String query = "SELECT count(*) FROM " + tbname + " " + (hasWhere ? "" : "where ") + condition;
            Log.d("EECAL", "GetRowCount_Table: query=" + query);
            try {
                Cursor c = sql.rawQuery(query, null);
                if (c.moveToFirst()) {
                    // The count is read as a long and narrowed to int.
                    n = (int) c.getLong(0);
                }
                c.close();
            } catch (Exception e) {
                // On a query error the message is shown and logged, and 0 is returned.
                Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_LONG).show();
                Log.i("EECAL", e.getMessage());
            }
            db.close();
            sql.close();
            Log.d("EECAL", "GetRowCount_Table: count=" + n);
        }
        return n;
    }


    /**
     * Get row count in a table
     *
     * @param ctx       context
     * @param tbname    table name
     * @param condition condition of query
     * @return number of rows
     */
    public static int countAllRows(Context ctx, String database_name, String tbname, String condition) {
        DbHelper db = new DbHelper(ctx, database_name, null, 1);
        SQLiteDatabase sql = db.getReadableDatabase();
        int n = 0;
        if (sql != null) {
            // The condition is used verbatim and must carry its own WHERE. An empty condition
            // counts every row.
            String query = String.format("SELECT count(*) FROM %s %s ", tbname, condition);
            try {
                Cursor c = sql.rawQuery(query, null);
                if (c.moveToFirst()) {
                    n = (int) c.getLong(0);
                }
                c.close();
            } catch (Exception e) {
                // Errors are only logged, so a failed query reads as 0 rows.
                Log.i("EECAL", e.getMessage());
            }
            db.close();
            sql.close();
            Log.d("EECAL", "GetRowCount_Table: count=" + n);
        }
        return n;
    }

    /** Get table names */
    public static ArrayList<String> getTableNames(Context ctx, String database_name) {
        ArrayList<String> names = new ArrayList<String>();
        // Lists only entries of type 'table', so indexes and views are left out.
        String query = "SELECT DISTINCT tbl_name FROM sqlite_master WHERE type='table' ";
        DbHelper db = new DbHelper(ctx, database_name, null, 1);
        SQLiteDatabase sql = db.getReadableDatabase();
        if (sql != null) {
            Cursor c = sql.rawQuery(query, null);
            if (c.moveToFirst()) {
                do {
                    String col_name = c.getString(0);
                    names.add(col_name);
                } while (c.moveToNext());
            }
            c.close();
            db.close();
            sql.close();
        }
        return names;
    }
}
