/*
 * Builds, checks and resets the app's passtool.db database. initTables creates the password,
 * category and build tables. When those tables are empty, it seeds a build row at version 100 and
 * one placeholder category. clearAll deletes the database file and then calls initTables.
 * isSchemaValid checks any named database file for the expected tables and columns, and
 * loadRowCounts gathers row counts and the build number.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norritec.act_password.CategoryData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.BuildRecord;
import model.DbInfo;
import util.CloudFileCopier;

/**
 * DatabaseSetup
 */
public abstract class DatabaseSetup {

    /**
     * Delete the whole database
     *
     * @param ctx context
     */
    public static void clearAll(Context ctx) {
        Log.d("EECAL", "Clear_all_rows: ");
        File dbFile = ctx.getDatabasePath("passtool.db");
        dbFile.delete();
        initTables(ctx);
    }

    /** Check that the database has the expected tables and columns */
    public static boolean isSchemaValid(Context ctx, String db_name) {

        ArrayList<String> tblnames = TableUtil.getTableNames(ctx, db_name);
        String tblnames_target[] = new String[]{"build", "password", "category"};

        // The checks run in order, tables first, then password columns, then category columns. The
        // first group that fails returns false.
        boolean b = CloudFileCopier.containsAllNames(tblnames, tblnames_target);
        if (b == false) {
            return false;
        }


        ArrayList<String> password_cols = TableUtil.getColumnNamesFromDb(ctx, db_name, "password");
        String names_target2[] = new String[]{"id", "cat_id", "site", "username", "password", "desc", "url"};
        b = CloudFileCopier.containsAllNames(password_cols, names_target2);
        if (b == false) {
            return false;
        }

        ArrayList<String> cat_cols = TableUtil.getColumnNamesFromDb(ctx, db_name, "category");
        names_target2 = new String[]{"id", "cat_name"};
        b = CloudFileCopier.containsAllNames(cat_cols, names_target2);
        if (b == false) {
            return false;
        }

        return true;
    }

    /** Create tables if needed */
    public static void initTables(Context ctx) {
        PasswordTable.createTable(ctx);
        CategoryTable.createTable(ctx);
        BuildTable.createTable(ctx);
        // countAllRows takes the condition verbatim, so the where keyword must be part of the
        // argument.
        int n = TableUtil.countAllRows(ctx, "passtool.db", BuildTable.tableName, "where id>0");
        if (n == 0) {
            BuildRecord record = new BuildRecord();
            // Seeding version 100 means a later migration adds the thumbnail and recovery_email
            // columns to the password table.
            record.buildNum = DatabaseMigration.VERSION_100;
            BuildTable.insertBuild(ctx, record);
        }


        // init category
        n = TableUtil.countAllRows(ctx, "passtool.db", CategoryTable.tableName, "where id>0");
        if (n == 0) {
            // create 1 category in init database

            String sample_category_name[] = new String[1];
            // A single placeholder category named "---" gives a fresh database one category to
            // start with.
            sample_category_name[0] = "---";

            List<CategoryData> init_categories = new ArrayList<>();
            for (int i = 0; i < sample_category_name.length; i++) {
                CategoryData category = new CategoryData();
                category.name = sample_category_name[i];
                init_categories.add(category);
            }

            CategoryTable.insertCategories(ctx, init_categories);
        }
    }

    /** Database row count info */
    public static DbInfo loadRowCounts(Context ctx, String database_filename) {

        DbInfo r = new DbInfo();
        // passtool.db is opened only to confirm that a database can be obtained. The counts come
        // from database_filename, while the build number is always read from passtool.db.
        DbHelper db = new DbHelper(ctx, "passtool.db", null, 1);
        SQLiteDatabase sql = db.getWritableDatabase();
        if (sql == null) {
            return r;
        }
        r.passwordCount = TableUtil.countRows(ctx, database_filename, "password", "where id>0 ");
        r.categoryCount = TableUtil.countRows(ctx, database_filename, CategoryTable.tableName, "where id>0 ");
        BuildRecord build = BuildTable.getBuild(ctx);
        r.buildNum = build.buildNum;
        db.close();
        sql.close();

        return r;
    }
}
