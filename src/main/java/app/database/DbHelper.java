/*
 * Opens a SQLite database through SQLiteOpenHelper and runs raw SQL on it; on first creation
 * onCreate runs the createSql script unless it is empty, and onUpgrade does nothing.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
    /**
     * Takes effect only if set before the first getWritableDatabase or getReadableDatabase call
     * that creates the database file, because onCreate reads it only then.
     */
    public String createSql = "";

    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public void execScript(SQLiteDatabase db, String script) {
        db.execSQL(script);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (createSql.isEmpty()) {
            return;
        }
        db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
