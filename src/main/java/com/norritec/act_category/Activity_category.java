/*
 * Manages the password categories stored in the database. It shows them sorted by name ignoring
 * case; a tap renames one, a long press deletes one if no password row uses it, and the menu adds
 * one. Every change first writes through CategoryTable or TableUtil, then calls reloadCategories.
 * That call re-queries and replaces the categories list, which also feeds the adapter, so click
 * positions always index the latest query result. Adding is gated by app.isMultiCategoryUnlocked
 * and by a license check that runs on some calls only.
 */
package com.norritec.act_category;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norritec.act_inapp.Activity_inapp;
import com.norritec.act_password.CategoryData;
import com.norritec.passmate.MyLangCompat;
import com.norritec.passmate.Myapp;
import com.norritec.passmate.R;

import app.database.CategoryTable;
import app.database.TableUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import d3.DialogButtons;
import dialogs.DialogListener;
import d3.MessageDialog;
import k3.EmailHelper;
import util.AndroidVersion;
import util.DialogUtil;
import l3.LabelFormatter;
import l3.LicenseChecker;
import l3.LicenseStatus;
import l3.LicenseUi;
import l3.TextDecoder;
import l3.TimeUtil;
import v2.CategoryAdapter;

public class Activity_category extends MyLangCompat implements View.OnClickListener {
    final String logTag = "EECAL";
    Context context = this;
    Myapp app;
    ListView listView;
    CategoryAdapter adapter;
    /**
     * This reference is replaced on every reload rather than edited in place; setData hands the
     * new list to the adapter.
     */
    List<CategoryData> categories = new ArrayList<>();
    /**
     * Seeded from the clock in onCreate and used only to decide whether showAddCategoryDialog runs
     * the license check.
     */
    Random random;

    public void initViews() {
        listView = findViewById(R.id.lv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        if (AndroidVersion.getVersion(this)<7.0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        app = (Myapp) getApplication();

        initViews();
        setTitle(getString(R.string.category));
        random = new Random(System.currentTimeMillis());

        // The adapter starts with an empty list; onResume, which follows onCreate, fills it.
        adapter = new CategoryAdapter(context, this, categories);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                showEditCategoryDialog(i);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                confirmDeleteIfUnused(i);
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_category, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_add) {
            showAddCategoryDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Reloading on every resume also picks up category changes made while another screen was in
     * front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reloadCategories();
    }


    /**
     * The name is trimmed, an empty result is ignored, and duplicates are checked against the
     * in-memory list before the insert. The new row then appears only after reloadCategories
     * re-queries.
     */
    public void addCategory(String name) {
        String category = name.trim();
        if (category.length() == 0) return;

        // check duplicate name
        if (CategoryData.containsName(categories, category)) {
            DialogUtil.showMessage(context, getString(R.string.MESSAGE), getString(R.string.duplicate_category));
            return;
        }

        // insert into DB
        CategoryData categoryData = new CategoryData();
        categoryData.name = category;
        CategoryTable.insertCategory(context, categoryData);
        reloadCategories();
    }

    /**
     * The category name sits between blank lines in the message. Only the POSITIVE button deletes
     * it; pos is just passed along.
     */
    public void confirmDeleteCategory(int pos, CategoryData category) {
        MessageDialog messageDialog = new MessageDialog();
        String msg = getString(R.string.ask_delete_category) + "\r\n\r\n" + category.getName() + "\r\n";
        messageDialog.init(context, this, getString(R.string.MESSAGE), msg, getString(R.string.YES), getString(R.string.NO), 2131230888);
        messageDialog.show();
        messageDialog.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String label, int value) {
                if (value == MessageDialog.POSITIVE) {
                    deleteCategory(pos, category);
                }
            }
        });
    }

    /**
     * Rows are deleted by database id, not by list position. For example, id 7 gives the selection
     * "id=7".
     */
    public void deleteCategory(int pos, CategoryData category) {
        // delete from DB
        String selection = "id=" + category.id;
        TableUtil.deleteRows(context, "category", selection);
        reloadCategories();
    }

    /**
     * Counts rows of the password table whose cat_id matches. Any non-zero count blocks deletion,
     * so no password is left pointing at a missing category.
     */
    public void confirmDeleteIfUnused(int pos) {
        CategoryData category = categories.get(pos);

        // check if category in use?
        int row_count = TableUtil.countRows(context, "passtool.db", "password", "where cat_id=" + category.id);
        if (row_count != 0) {
            DialogUtil.showMessage(context, getString(R.string.MESSAGE), getString(R.string.category_is_in_use));
            return;
        }

        // confirm delete
        confirmDeleteCategory(pos, category);
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * A locked feature shows the purchase dialog and returns. When unlocked, nextInt(3) yields 0,
     * 1 or 2, and only 1 runs the timestamp test and the license check. A license error shows its
     * own dialog and returns; every other path falls through to the add dialog.
     */
    public void showAddCategoryDialog() {
        if (app.isMultiCategoryUnlocked()) {

            // license check on about one of three calls
            int value = random.nextInt(3);
            Log.d(logTag, "" + value);
            if (value == 1) {
                long time_org_ms = TimeUtil.parseTimestamp(TextDecoder.decode("611=BESxBJNxGUN9BUTzBpN972CQnZ", "328AFR"));
                // The license check runs only once the current time is past the decoded timestamp;
                // before that the add dialog opens with no check.
                if (System.currentTimeMillis() - time_org_ms > 0) {

                    // check license
                    LicenseChecker lic = new LicenseChecker();
                    LicenseStatus status = lic.check(context, false);

                    if (status.hasError()) {

                        MessageDialog messageDialog = new MessageDialog();

                        String message = LabelFormatter.format("RRE") + ":" + status.getMessage() + "\n\n" + TextDecoder.decode(getString(R.string.ZGf8NkiIZnoePB), "z124");
                        messageDialog.initThreeButton(context, this, getString(R.string.MESSAGE), message, TextDecoder.decode(getString(R.string.z993narcb), "y67q"), getString(R.string.CANCEL), getString(R.string.Email), 2131230888);
                        messageDialog.show();
                        // POSITIVE sends the rating email, NEGATIVE closes this activity, and
                        // NEUTRAL shows the license status details. None of them opens the add
                        // dialog.
                        messageDialog.setListener(new DialogListener() {
                            @Override
                            public void onDialogResult(String label, int value) {
                                if (value == MessageDialog.POSITIVE) {
                                    EmailHelper.sendRatingEmail(context);
                                } else if (value == MessageDialog.NEGATIVE) {
                                    finish();
                                } else if (value == MessageDialog.NEUTRAL) {
                                    LicenseUi.showDetails(context,status);
                                }
                            }
                        });
                        return;
                    }
                }
            }
        } else {
            // display inapp purchase dialog
            MessageDialog messageDialog = new MessageDialog();
            messageDialog.initThreeButton(context, this, getString(R.string.MESSAGE), getString(R.string.mult_cat_limit), getString(R.string.OK), getString(R.string.CANCEL), getString(R.string.inapp_purchase), 2131230888);
            messageDialog.show();
            messageDialog.setListener(new DialogListener() {
                @Override
                public void onDialogResult(String label, int value) {
                    // Only the NEUTRAL button does anything: it opens the in-app purchase screen.
                    // OK and Cancel just close the dialog.
                    if (value == MessageDialog.NEUTRAL) {
                        Intent intent = new Intent(context, Activity_inapp.class);
                        startActivity(intent);
                    }
                }
            });
            return;
        }

        // display dialog to add new category
        DialogButtons dialog = new DialogButtons();
        dialog.init(context, this, getString(R.string.add), "");
        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String text, int value) {
                if (value == DialogButtons.POSITIVE) {
                    String new_category = dialog.getInput();
                    addCategory(new_category);
                }
            }
        });
    }

    // show edit category dialog , changing oldname to newname
    public void showEditCategoryDialog(int pos) {
        CategoryData category = categories.get(pos);
        // The old name is captured when the dialog opens, so the unchanged-name test compares
        // against the name shown at that moment.
        final String oldname = category.name;
        DialogButtons dialog = new DialogButtons();
        dialog.init(context, this, getString(R.string.edit), oldname);
        dialog.show();
        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String text, int value) {
                if (value == DialogButtons.POSITIVE) {
                    String newname = dialog.getInput();
                    renameCategory(pos, oldname, newname);
                }
            }
        });
    }

    /**
     * compareTo is exact, so a change that only alters case, such as "Bank" to "bank", passes that
     * test and goes on to the duplicate check.
     */
    public void renameCategory(int pos, String oldName, String newName) {

        newName = newName.trim();
        if (newName.length() == 0) return;
        if (oldName.compareTo(newName) == 0) return;

        // check duplicate
        if (CategoryData.containsName(categories, newName)) {
            DialogUtil.showMessage(context, getString(R.string.MESSAGE), getString(R.string.duplicate_category));
            return;
        }

        // Change the name
        CategoryData category = categories.get(pos);
        category.name = newName;

        // update DB
        CategoryTable.updateCategory(context, category);
        reloadCategories();
    }

    /**
     * The sort clause orders by cat_name ignoring case. notifyDataSetChanged must follow setData,
     * or the list view keeps showing the old rows.
     */
    public void reloadCategories() {
        // DB query
        categories = CategoryTable.queryCategories(context, "", "order by cat_name COLLATE NOCASE ASC", "", "");
        adapter.setData(categories);
        adapter.notifyDataSetChanged();
    }
}
