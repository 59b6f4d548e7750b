/*
 * Merges the passwords of another database file into the app's passtool.db on a background thread.
 * copyDatabase opens the source through DbHelper. copyAllPasswords pages through its passwords
 * joined to their categories, and importPasswords inserts each entry whose site is absent,
 * creating missing categories by name. The shared result Message gets DONE_CODE and an
 * insert/skip/total summary. onCopyDone hands it to the handler after closing the progress dialog
 * opened in onPreExecute.
 */
package app.passdb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norritec.act_password.CategoryData;
import com.norritec.act_password.PasswordData;

import app.database.CategoryTable;
import app.database.DbHelper;
import app.database.PasswordTable;
import app.database.TableUtil;

import java.util.ArrayList;
import java.util.List;

//Copy all entry from source db to target db
public class DatabaseCopyTask extends AsyncTask {
    final String logTag = "EECAL";
    long startTime;
    long elapsed;
    int progress = 0;
    int checked = 0;
    int skipped = 0;
    boolean cancelled = false;
    Message result;
    String message = "";
    DbHelper dbHelper;
    SQLiteDatabase database;
    final int fieldCount = 6;
    Context context;
    Handler handler;
    String dbName;
    Activity activity;
    ProgressDialog progressDialog;
    public static int DONE_CODE = 3000;
    public static int ERROR_CODE = 3001;


    public DatabaseCopyTask(Context c, Activity a, ProgressDialog p, Handler h, String db_name) {
        context = c;
        handler = h;
        dbName = db_name;
        activity = a;
        progressDialog = p;
    }

    public void dismissProgress()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    /**
     * params must be a String[] with at least one element, because doInBackground casts the raw
     * array and sParam[0] is read. The source database stays open only for the paging loop and is
     * closed right after it.
     */
    protected Void copyDatabase(String... sParam)
    {
        String msg = sParam[0];

        result = new Message();
        dbHelper = new DbHelper(context, dbName, null, 1);
        database = dbHelper.getReadableDatabase();
        copyAllPasswords();
        database.close();
        dbHelper.close();
        return null;
    }

    /**
     * Returns how many entries were inserted; entries whose site already has a row in the password
     * table are skipped. An empty category name takes the first existing category. A name not yet
     * known is inserted once and appended to cat_list, so later entries reuse it.
     */
    public int importPasswords(List<PasswordData> list) {
        int count = 0;
        List<CategoryData> cat_list = CategoryTable.queryCategories(context, "", "", "", "");

        for (int i = 0; i < list.size(); i++) {
            PasswordData pd = list.get(i);
            String whereClause = "where site='" + String.valueOf(pd.site).replace("'", "''") + "'";
            int n = TableUtil.countAllRows(context, "passtool.db", "password", whereClause);
            if (n == 0) {
                count++;
                //check category
                if (pd.category.name.length() == 0) {
                    pd.category = cat_list.get(0);
                } else {
                    //look up category by name
                    int idx = CategoryData.indexOfName(cat_list, pd.category.name);
                    if (idx == -1) {
                        //not found . Create new one
                        CategoryData cat = new CategoryData();
                        cat.name = pd.category.name;
                        CategoryTable.insertCategory(context, cat);
                        cat_list.add(cat);
                        pd.category = cat;

                    } else {
                        //reuse existing one.
                        pd.category = cat_list.get(idx);
                    }
                }
                PasswordTable.insertPassword(context, pd);
            }
        }
        return count;
    }

    public void copyAllPasswords() {

        int db_offset = 0;
        int inputCount = 0;
        int outputCount = 0;
        List<PasswordData> list = new ArrayList<>();
        while (true) {
            String offset = "offset " + db_offset;
            // The inner join drops source passwords whose cat_id matches no category, so those are
            // neither copied nor counted.
            String q = "select password.id, password.site , password.username, password.password, password.desc, password.url,  category.id as inner_cat_id, category.cat_name from password inner join category on password.cat_id = category.id ";
            list = PasswordTable.rawQueryPasswords(context, database, q, "", "", "", "limit 10", offset);
            // Pages of ten are read until one comes back empty. With 25 source rows the offsets go
            // 0, 10, 20 and then 25, and the query at 25 returns nothing.
            if (list.size() == 0) {
                break;
            }
            db_offset += list.size();
            inputCount += list.size();
            outputCount += importPasswords(list);
        }

        // inputCount minus outputCount is the number skipped as duplicates. For 25 read and 18
        // inserted, the summary shows Insert : 18, Skip : 7, Total : 25.
        result.arg1 = DONE_CODE;
        String s = "";
        s += "Insert : " + outputCount + "\r\n";
        s += "Skip : " + (inputCount - outputCount) + "\r\n";
        s += "Total : " + inputCount + "\r\n";
        result.obj = s;
    }



    protected void updateProgress(Integer... values) {
    }



    protected void onCopyDone(Void s) {
        elapsed = System.currentTimeMillis() - startTime;
        Log.v(logTag,"=== copy cloud file = " + elapsed + " ms");
        if (!activity.isFinishing()) {
            dismissProgress();
        }
        if (handler != null) {
            handler.sendMessage(result);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return copyDatabase((String[]) params);
    }

    @Override
    protected void onPostExecute(Object v) {
        onCopyDone((Void)v);
    }

    @Override
    protected void onPreExecute() {
        progress = 0;
        progressDialog.setMessage("");
        progressDialog.setCancelable(false);
        progressDialog.show();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        updateProgress((Integer[])values);
    }
}
