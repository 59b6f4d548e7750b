/*
 * Maps password entries between PasswordData objects and rows of the "password" table in
 * passtool.db. Each write or query method opens its own DbHelper, gets a writable or readable
 * database, does one operation and closes both. Thumbnails are stored as PNG bytes and decoded
 * back into Bitmaps when read. Rows read through cursorToPassword must also carry the category id
 * and "cat_name" columns, so queries join or alias those. Query SQL is built by joining
 * caller-supplied clause strings, so callers write the keywords such as SELECT and WHERE
 * themselves.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.norritec.act_password.PasswordData;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Abstract with only static members, so it acts as a namespace and is not instantiated directly.
 */
abstract public class PasswordTable {
    /**
     * These names are shared by the CREATE statement, the ContentValues keys and the cursor
     * lookups, so renaming one changes all three at once.
     */
    static public String catIdColumn = "cat_id";
    static public String siteColumn = "site";
    static public String usernameColumn = "username";
    static public String passwordColumn = "password";
    static public String descColumn = "desc";
    static public String urlColumn = "url";
    static public String thumbnailColumn = "thumbnail";
    static public String recoveryEmailColumn = "recovery_email";

    /**
     * Encodes losslessly as PNG, where the quality value 100 has no effect; bm must be non-null,
     * which is why callers check the thumbnail first.
     */
    static public byte[] bitmapToBytes(Bitmap bm) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * BitmapFactory returns null when the bytes cannot be decoded, so a damaged blob yields a null
     * thumbnail rather than an exception.
     */
    static public Bitmap bytesToBitmap(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * IF NOT EXISTS leaves an existing table unchanged, so this can be called on every start; the
     * statement lists id plus six of the column names above.
     */
    static public void createTable(Context context) {
        String TABLE_NAME = "password";

        // Version 1 with an empty createSql means DbHelper.onCreate does nothing, so the schema
        // comes only from the statement below.
        DbHelper dbHelper = new DbHelper(context, "passtool.db", null, 1);
        SQLiteDatabase sqliteDB = dbHelper.getWritableDatabase();
        if (sqliteDB != null) {
            String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                    + "(id INTEGER PRIMARY KEY AUTOINCREMENT"
                    + ", " + PasswordTable.catIdColumn + " INTEGER"
                    + ", " + PasswordTable.siteColumn + " TEXT"
                    + ", " + PasswordTable.usernameColumn + " TEXT"
                    + ", " + PasswordTable.passwordColumn + " TEXT"
                    + ", " + PasswordTable.descColumn + " TEXT"
                    + ", " + PasswordTable.urlColumn + " TEXT"
                    + ")";
            dbHelper.execScript(sqliteDB, sql);

            dbHelper.close();
            sqliteDB.close();
        }
    }

    /**
     * The result of moveToPosition is not checked, so idx must be between 0 and getCount()-1 for
     * the read to land on a real row.
     */
    static public PasswordData readPassword(Context context, Cursor cursor, int idx) {
        if (cursor == null) return null;
        PasswordData pd;
        cursor.moveToPosition(idx);
        pd = cursorToPassword(context, cursor);
        return pd;
    }

    /**
     * pd.category must be non-null; on return pd.id holds the new row id, or -1 if SQLite reported
     * an insert error.
     */
    static public void insertPassword(Context context, PasswordData pd) {
        String TABLE_NAME = "password";

        DbHelper dbHelper = new DbHelper(context, "passtool.db", null, 1);
        SQLiteDatabase sqliteDB = dbHelper.getWritableDatabase();
        if (sqliteDB != null) {
            ContentValues newPwd = new ContentValues();
            newPwd.put(catIdColumn, pd.category.id);
            newPwd.put(siteColumn, pd.site);
            newPwd.put(usernameColumn, pd.username);
            newPwd.put(passwordColumn, pd.password);
            newPwd.put(descColumn, pd.remark);
            newPwd.put(urlColumn, pd.website);

            // bitmap icon
            if (pd.thumbnail != null) {
                byte[] bytes = bitmapToBytes(pd.thumbnail);
                newPwd.put(thumbnailColumn, bytes);
            }

            // recovery email address
            newPwd.put(recoveryEmailColumn, pd.recoveryEmail);

            pd.id = sqliteDB.insert(TABLE_NAME, null, newPwd);
            dbHelper.close();
            sqliteDB.close();
            Log.v("EECAL", "Insert pwd : " + pd.site + ", id=" + pd.id);
        }
    }

    /**
     * Column 0 is read as the id, so the query must select the row id first; for example "SELECT
     * password.*, ..." puts id at index 0.
     */
    static public PasswordData cursorToPassword(Context context, Cursor cursor) {
        if (cursor == null) return null;

        PasswordData pd = new PasswordData();
        pd.id = cursor.getLong(0);
        // These lookups are not checked against -1, so site, username, password, desc and url must
        // all be present in the result.
        pd.site = cursor.getString(cursor.getColumnIndex(PasswordTable.siteColumn));
        pd.username = cursor.getString(cursor.getColumnIndex(PasswordTable.usernameColumn));
        pd.password = cursor.getString(cursor.getColumnIndex(PasswordTable.passwordColumn));
        pd.remark = cursor.getString(cursor.getColumnIndex(PasswordTable.descColumn));
        pd.website = cursor.getString(cursor.getColumnIndex(PasswordTable.urlColumn));
        // getColumnIndex returns -1 when the query did not select this column, in which case the
        // thumbnail is skipped and stays as PasswordData left it.
        int thumbnailIndex = cursor.getColumnIndex(PasswordTable.thumbnailColumn);
        if ((thumbnailIndex != -1)) {
            byte[] bytes = cursor.getBlob(thumbnailIndex);
            if (bytes != null) {
                pd.thumbnail = bytesToBitmap(bytes);
            }
        }

        // recovery email address
        int emailIndex = cursor.getColumnIndex(PasswordTable.recoveryEmailColumn);
        if (emailIndex != -1) {
            pd.recoveryEmail = cursor.getString(emailIndex);
        }

        // The category id comes through CategoryTable's column name and the name through a column
        // named cat_name, so the SQL must supply both, usually by joining the category table.
        pd.category.id = cursor.getLong(cursor.getColumnIndex(CategoryTable.innerCatIdColumn));
        pd.category.name = cursor.getString(cursor.getColumnIndex("cat_name"));
        return pd;
    }

    /**
     * Returns an empty list when no database is available; otherwise the rows from
     * rawQueryPasswords, after closing the database it opened.
     */
    static public List<PasswordData> queryPasswords(Context context, String columns, String from
            , String where, String groupby, String having, String orderby) {
        List<PasswordData> list = new ArrayList<PasswordData>();
        DbHelper dbHelper = new DbHelper(context, "passtool.db", null, 1);
        SQLiteDatabase sqliteDB = dbHelper.getReadableDatabase();
        if (sqliteDB != null) {
            list = rawQueryPasswords(context, sqliteDB, columns, from, where, groupby, having, orderby);
            dbHelper.close();
            sqliteDB.close();
        }
        return list;
    }

    /**
     * Does not open or close sqliteDB, so it can run on a database the caller already holds, such
     * as inside queryPasswords.
     */
    static public List<PasswordData> rawQueryPasswords(Context context, SQLiteDatabase sqliteDB, String columns, String from
            , String where, String groupby, String having, String orderby) {
        PasswordData pwdData = null;
        Cursor cursor = null;
        List<PasswordData> list = new ArrayList<PasswordData>();
        if (sqliteDB != null) {
            try {
                // Parts are joined with spaces and no keywords, e.g. "SELECT *", "FROM password",
                // "", "", "", "ORDER BY site" gives "SELECT * FROM password ... ORDER BY site"
                // with extra spaces SQLite ignores; a null part would insert the text "null".
                String QUERY_SQL = columns + " " + from + " " + " " + where + " " + " " + groupby + " "
                        + " " + having + " " + " " + orderby + " ";
                Log.d("EECAL", "read_query_db: = " + QUERY_SQL);
                cursor = sqliteDB.rawQuery(QUERY_SQL, null);
                // moveToFirst is false for an empty result, leaving the list empty.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        pwdData = PasswordTable.cursorToPassword(context, cursor);
                        if (pwdData != null) {
                            list.add(pwdData);
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception ex) {
                if (cursor != null) cursor.close();
                Log.i("EECAL", ex.getMessage());
            }
        }
        return list;
    }

    /**
     * Returns false when no database is available or pd.id is -1, meaning the entry was never
     * inserted or its insert failed; otherwise it returns true after the update whatever
     * rows_affect is.
     */
    static public boolean updatePassword(Context context, PasswordData pd) {
        String TABLE_NAME = "password";
        int rows_affect = 0;
        DbHelper dbHelper = new DbHelper(context, "passtool.db", null, 1);
        SQLiteDatabase sqliteDB = dbHelper.getWritableDatabase();

        if (sqliteDB != null) {
            if (pd.id == -1) {
                dbHelper.close();
                sqliteDB.close();
                return false;
            }
            ContentValues oldPwd = new ContentValues();
            oldPwd.put(catIdColumn, pd.category.id);
            oldPwd.put(siteColumn, pd.site);
            oldPwd.put(usernameColumn, pd.username);
            oldPwd.put(passwordColumn, pd.password);
            oldPwd.put(descColumn, pd.remark);
            oldPwd.put(urlColumn, pd.website);

            // bitmap icon
            if (pd.thumbnail != null) {
                byte[] bytes = bitmapToBytes(pd.thumbnail);
                oldPwd.put(thumbnailColumn, bytes);
            }

            // recovery email address
            oldPwd.put(recoveryEmailColumn, pd.recoveryEmail);

            // id is a long, so it is written straight into the WHERE clause, e.g. "id=42".
            String where = "id=" + pd.id;
            rows_affect = sqliteDB.update(TABLE_NAME, oldPwd, where, null);
            dbHelper.close();
            sqliteDB.close();
            Log.v("EECAL", "Update pwd : " + pd.site + ", id=" + pd.id + ", rows affected=" + rows_affect);
            return true;
        }
        return false;
    }
}
