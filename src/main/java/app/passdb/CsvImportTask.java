/*
 * Reads a tab-separated UTF-16LE export on a background thread, turns each row into a PasswordData
 * and inserts those whose site is not already in the password table, creating categories as
 * needed. runImport creates the shared result Message. readCsv parses the file and sets arg1 to
 * SUCCESS_CODE or FAILURE_CODE, and insertPasswords puts an insert/skip/total summary in obj.
 * onPreExecute shows a non-cancelable progress dialog, and onImportDone closes it and sends result
 * to the handler. A parse or I/O failure leaves obj null.
 */
package app.passdb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norritec.act_password.CategoryData;
import com.norritec.act_password.PasswordData;

import app.database.CategoryTable;
import app.database.PasswordTable;
import app.database.TableUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Imports password entries from a tab separated UTF-16LE file.
 */
public class CsvImportTask extends AsyncTask {
    final String logTag = "EECAL";
    long startTime;
    long elapsed;
    int progress = 0;
    int rowCount = 0;
    int errorCount = 0;
    boolean cancelled = false;
    Message result;
    String message = "";
    final int columnCount = 6;
    Context context;
    Handler handler;
    String filePath;
    Activity activity;
    ProgressDialog progressDialog;
    public static int SUCCESS_CODE = 2000;
    public static int FAILURE_CODE = 2001;


    public CsvImportTask(Context c, Activity a, ProgressDialog p, Handler h, String filename) {
        context = c;
        handler = h;
        filePath = filename;
        activity = a;
        progressDialog = p;
    }

    /**
     * Splits one line on field_sep, treating a pair of double quotes as a span whose separators
     * stay as text; the quote characters themselves are dropped. For a\t"b\tc"\td it yields a,
     * b<tab>c and d. An empty line yields one empty field, so the array always has at least one
     * element.
     */
    String[] splitLine(String line, char field_sep) {
        int state_in_quote = 0;
        int idx;
        char c;

        List<String> field_list = new ArrayList<String>();
        StringBuilder currentField = new StringBuilder();
        for (idx = 0; idx < line.length(); idx++) {
            c = line.charAt(idx);
            // Counting quotes modulo 2 toggles the in-quote state. A closing quote has already
            // reset the state to 0 by the time the branch below runs, so it falls into the
            // not-in-quote branch and is dropped there.
            if (c == '"') {
                state_in_quote++;
                if (state_in_quote == 2) {
                    state_in_quote = 0;
                }
            }
            if (state_in_quote == 1) {
                if (c == '"') {
                    //ignore quote
                } else {
                    currentField.append(c);
                }
            } else {
                //not in quote
                if (c == '"') {
                    //ignore quote
                } else if (c == field_sep) {
                    //end of a field, push data to arraylist
                    field_list.add(currentField.toString());
                    currentField = new StringBuilder();
                } else {
                    //other char , just add to a field
                    currentField.append(c);
                }
            }
        }
        //add last field to list
        field_list.add(currentField.toString());

        return field_list.toArray(new String[field_list.size()]);
    }

    /**
     * insert the entries whose site is not yet in the database
     */
    public void insertPasswords(List<PasswordData> list) {

        int total_size = list.size();
        int count = 0;

        // The categories are loaded once, and each category created during the import is appended
        // to this list. A second row with the same new category name therefore reuses the first
        // one instead of inserting it again.
        List<CategoryData> cat_list = CategoryTable.queryCategories(context, "", "", "", "");

        for (int i = 0; i < list.size(); i++) {
            PasswordData pd = list.get(i);
            // Single quotes are doubled to fit the SQL string literal, so a site of O'Neil is
            // matched as 'O''Neil'. Only entries whose site count is zero are inserted.
            String whereClause = "where site='" + String.valueOf(pd.site).replace("'", "''") + "'";
            int n = TableUtil.countAllRows(context, "passtool.db", "password", whereClause);
            if (n == 0) {
                count++;
                //check category
                if (pd.category.name.length() == 0) {
                    // An empty category name takes the first category in the list, so at least one
                    // category must exist or get(0) throws.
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
        Log.d(logTag, "add_items_to_db: insert/all = " + count + "/" + total_size);
        String s = "";
        // With 10 parsed rows of which 7 are new, obj becomes Insert : 7, Skip : 3, Total : 10,
        // each line ending in CRLF.
        s += "Insert : " + count + "\r\n";
        s += "Skip : " + (total_size - count) + "\r\n";
        s += "Total : " + total_size + "\r\n";
        result.obj = s;
    }

    public void dismissProgress()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    /**
     * params must be a String[] with at least one element. result is created here, before readCsv,
     * because every path through readCsv writes arg1 into it.
     */
    protected Void runImport(String... sParam)
    {
        String msg = sParam[0];

        result = new Message();
        readCsv();
        return null;
    }

    /**
     * Accepts exactly six fields in the fixed order site, username, password, remark, website,
     * category name; any other count gives null.
     */
    PasswordData toPasswordData(String[] a) {
        if (a == null)
            return null;
        if (a.length != columnCount) {
            return null;
        }
        PasswordData pd = new PasswordData();
        pd.site = a[0];
        pd.username = a[1];
        pd.password = a[2];
        pd.remark = a[3];
        pd.website = a[4];
        pd.category.name = a[5];
        return pd;
    }

    public void readCsv() {
        int count = 0;
        List<PasswordData> list = new ArrayList<PasswordData>();
        InputStream inputStream;
        boolean parse_error_flag = false;

        try {


            final File file = new File(filePath);
            inputStream = new FileInputStream(file);

            // skip the byte order mark
            byte[] buffer = new byte[] {(byte) 0xFF, (byte) 0xFE};
            // This read moves the stream past up to two leading bytes, so the decoder starts at
            // the first character.
            inputStream.read(buffer);

            Reader rd = new InputStreamReader(inputStream, "UTF-16LE");


            BufferedReader reader = new BufferedReader(rd, 8192);
            String line = "";
            while ((line = reader.readLine()) != null) {
                count++;
                // The first line is taken as a header and never parsed.
                if (count == 1) continue;
                String[] a = splitLine(line, '\t' );
                if (a.length > columnCount) {
                    parse_error_flag = true;
                    break;
                }
                // A line that splits into a single field, such as an empty line, ends reading
                // without error. Rows after it are ignored, and the rows gathered so far are still
                // imported.
                if (a.length == 0 || a.length == 1) {
                    break;
                }
                PasswordData pd = toPasswordData(a);
                // A row of two to five fields, which toPasswordData refuses, fails the whole import
                // too.
                if (pd == null) {
                    parse_error_flag = true;
                    break;
                }
                list.add(pd);
            }
            reader.close();
            rd.close();
            inputStream.close();
        } catch (Exception e) {
            Log.e(logTag, "async_import_csv: " + e.getMessage());
            result.arg1 = FAILURE_CODE;
            return;
        }

        if (parse_error_flag) {
            result.arg1 = FAILURE_CODE;
            return;
        }

        Log.v(logTag, "count=" + count);
        result.arg1 = SUCCESS_CODE;
        Log.d(logTag, "import_csv: entry_size=" + list.size());
        insertPasswords(list);
    }





    protected void updateProgress(Integer... values) {
    }



    /**
     * Runs on the UI thread after runImport. The dialog is left alone when the activity is
     * finishing, but the handler still gets the result.
     */
    protected void onImportDone(Void s) {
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
        return runImport((String[]) params);
    }

    @Override
    protected void onPostExecute(Object v) {
        onImportDone((Void)v);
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
