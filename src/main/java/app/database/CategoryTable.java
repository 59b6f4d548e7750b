/*
 * Creates, fills, lists and renames rows of the category table in passtool.db, where each row
 * holds an id and a name. insertCategory and insertCategories store the generated ids back into
 * the CategoryData objects passed in, and updateCategory later uses that id to address the row.
 * queryCategories reads the matching rows into a new list. Each method opens and closes its own
 * database helper.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.norritec.act_password.CategoryData;

import java.util.ArrayList;
import java.util.List;

/** category table */
public abstract class CategoryTable {
    /**
     * These are public, non-final names that other code, such as DatabaseSetup, uses to build
     * queries against this table.
     */
    public static String tableName = "category";
    public static String idColumn = "id";
    public static String nameColumn = "cat_name";
    public static String innerCatIdColumn = "inner_cat_id";

    /** table : Create the category table if not exist */
    public static void createTable(Context ctx) {
        String query;
        // Only the id and cat_name columns are created, and the schema check in DatabaseSetup
        // looks for exactly these two names.
        query = "CREATE TABLE IF NOT EXISTS " + tableName + "(" +
                idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                nameColumn + " TEXT" +
                ")";
        DbHelper db = new DbHelper(ctx, "passtool.db", null, 1);
        SQLiteDatabase sql = db.getWritableDatabase();
        if (sql != null) {
            db.execScript(sql, query);
            db.close();
            sql.close();
        }
    }

    /** Insert 1 category record into database */
    public static void insertCategory(Context ctx, CategoryData category) {
        // An empty name is skipped silently and its id is left unchanged. The batch insert below
        // does no such check.
        if (category.name.length() == 0) return;
        DbHelper db = new DbHelper(ctx, "passtool.db", null, 1);
        SQLiteDatabase sql = db.getWritableDatabase();
        if (sql != null) {
            ContentValues row = new ContentValues();
            row.put(nameColumn, category.name);
            // insert returns the new row id, or -1 if the row could not be inserted, and that
            // value is stored on the category.
            category.id = sql.insert(tableName, null, row);
            db.close();
            sql.close();
            Log.v("EECAL", "Insert cat : " + category.name + ", id=" + category.id);
        }
    }

    /** Insert multiple categories into database */
    public static void insertCategories(Context ctx, List<CategoryData> categories) {
        DbHelper db = new DbHelper(ctx, "passtool.db", null, 1);
        SQLiteDatabase sql = db.getWritableDatabase();
        if (sql != null) {
            SQLiteStatement st;

            String sStmt = "insert into " + CategoryTable.tableName +
                    " ( " + CategoryTable.nameColumn + ") " +
                    "values (? )";
            st = sql.compileStatement(sStmt);

            // All rows are inserted in one transaction. If any insert throws, endTransaction runs
            // without setTransactionSuccessful and every row is rolled back, though ids already
            // set on earlier items stay set. The statement and database are closed either way.
            sql.beginTransaction();
            try {
                for (int i = 0; i < categories.size(); i++) {
                    CategoryData cdata = categories.get(i);
                    // Bindings are cleared so that each run of the reused statement carries only
                    // the current name.
                    st.clearBindings();
                    st.bindString(1, cdata.name);
                    cdata.id = st.executeInsert();
                }
                sql.setTransactionSuccessful();
            } finally {
                sql.endTransaction();
                st.close();
                db.close();
                sql.close();
            }
        }
    }

    /** Query categories */
    public static List<CategoryData> queryCategories(Context ctx,
                                                     String search_col,
                                                     String search_keyword,
                                                     String sort_col,
                                                     String sort_order) {
        String query;
        List<CategoryData> records = new ArrayList<CategoryData>();

        // The four arguments are pasted in as raw SQL text with spaces between them. For example,
        // "where cat_name=", "'a'", "order by id" and "desc" give SELECT * FROM category where
        // cat_name= 'a' order by id desc. Empty strings give an unfiltered, unsorted query.
        query = "SELECT * FROM " + tableName + " " + search_col + "  " + search_keyword + "  " + sort_col + "  " + sort_order + " ";
        DbHelper db = new DbHelper(ctx, "passtool.db", null, 1);
        SQLiteDatabase sql = db.getReadableDatabase();
        if (sql != null) {
            // A failed query is only logged, and the list then holds whatever rows were read
            // before the failure.
            try {
                Cursor c = sql.rawQuery(query, null);
                if (c.moveToFirst()) {
                    do {
                        CategoryData data = new CategoryData();
                        data.id = c.getLong(c.getColumnIndex(idColumn));
                        data.name = c.getString(c.getColumnIndex(nameColumn));
                        records.add(data);
                    } while (c.moveToNext());
                }
                c.close();
            } catch (Exception e) {
                Log.i("EECAL", e.getMessage());
            }
            db.close();
            sql.close();
        }
        return records;
    }



    /** Update category */
    public static boolean updateCategory(Context ctx, CategoryData dat) {
        DbHelper db = new DbHelper(ctx, "passtool.db", null, 1);
        SQLiteDatabase sql = db.getWritableDatabase();
        if (sql != null) {
            // An id of -1, as left by a failed insert, is refused with false.
            if (dat.id == -1) {
                db.close();
                sql.close();
                return false;
            }
            ContentValues row = new ContentValues();
            row.put(nameColumn, dat.name);
            // The row is matched by its numeric id, and true is returned even when no row has that
            // id.
            int rows_affected = sql.update(tableName, row, idColumn + "=" + dat.id, null);
            db.close();
            sql.close();
            Log.v("EECAL", "Update cat : " + dat.name + ", id=" + dat.id + ", rows affected=" + rows_affected);
            return true;
        } else return false;
    }

}
