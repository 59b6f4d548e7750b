package app.database;

import android.content.Context;
import android.util.Log;

import model.BuildRecord;

/**
 * Database Migration
 */
public abstract class DatabaseMigration {

    /** Log tag */
    public static String logTag = "EECAL";
    /** Version assumed when the build table has no record */
    public static int VERSION_100 = 100;
    /** Version with the thumbnail and recovery_email columns */
    public static int VERSION_101 = 101;


    /**
     * Get database version number from table "build"
     *
     * @param ctx context
     * @return Version of the database
     */
    public static int getDbVersion(Context ctx, String db_name) {
        int Ver = VERSION_100;
        BuildRecord build = BuildTable.readBuild(ctx, db_name);
        // An id of -1 means no build row was read, so version 100 is kept.
        if (build.id != -1) Ver = build.buildNum;
        return Ver;
    }

    /**
     * Migrate a database of version 100 to version 101.
     *
     * @param ctx context
     */
    public static void migrateIfNeeded(Context ctx, String db_name) {
        int ver;
        ver = getDbVersion(ctx, db_name);

        // Only version 100 is migrated, so later versions are left as they are. The columns are
        // added before the build number is raised to 101.
        if (ver == VERSION_100) {
            Log.v(logTag, "Migration_v100_to_v101_if_needed start ...");
            TableUtil.addColumn(ctx, "password", "thumbnail", " BLOB ");
            TableUtil.addColumn(ctx, "password", "recovery_email", " TEXT default '' ");
            BuildRecord build = BuildTable.getBuild(ctx);
            build.buildNum = VERSION_101;
            BuildTable.updateBuild(ctx, build);
            Log.d(logTag, "Migration_v1_to_v2_if_needed:  finish !");
        }
    }

}
