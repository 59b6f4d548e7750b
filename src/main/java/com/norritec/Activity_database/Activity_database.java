package com.norritec.Activity_database;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.norritec.act_inapp.Activity_inapp;
import com.norritec.act_password.Activity_password;
import com.norritec.act_password.PasswordData;
import com.norritec.passmate.MyLangCompat;
import com.norritec.passmate.Myapp;
import com.norritec.passmate.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

import app.database.BackupUtil;
import app.database.DatabaseMigration;
import app.database.DatabaseSetup;
import app.passdb.CopyCloudFileTask;
import app.passdb.CsvImportTask;
import app.passdb.DatabaseCopyTask;
import app.passdb.FilenameDialog;
import d3.MessageDialog;
import dialogs.DialogListener;
import model.DbInfo;
import u2.ConfirmDialog;
import util.AndroidVersion;
import util.DialogUtil;

/** Backup, restore, CSV import and export, and clearing of passtool.db. */
public class Activity_database extends MyLangCompat implements View.OnClickListener {
    public static int COPY_SUCCESS = 4000;
    public static int COPY_FAIL = 4001;
    final int pickRequestCode = 1;

    Context context = this;
    Myapp app;
    TextView countsText;

    /** Receives every task's Message, told apart by arg1. */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == COPY_SUCCESS) {
                restoreFrom((String) msg.obj);
            } else if (msg.arg1 == CsvImportTask.FAILURE_CODE) {
                showMessage(getString(R.string.csv_import_failed));
            } else {
                // COPY_FAIL, DatabaseCopyTask.DONE_CODE and CsvImportTask.SUCCESS_CODE carry their text
                showMessage(String.valueOf(msg.obj));
            }
            showCounts();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_database);
        if (AndroidVersion.getVersion(this) < 7.0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        app = (Myapp) getApplication();
        setTitle(getString(R.string.database));

        countsText = findViewById(R.id.tv_counts);
        for (int id : new int[]{R.id.btn_backup, R.id.btn_restore, R.id.btn_restore_document,
                R.id.btn_import_csv, R.id.btn_export_csv, R.id.btn_clear_all}) {
            findViewById(id).setOnClickListener(this);
        }
        showCounts();
    }

    public void showCounts() {
        DbInfo info = DatabaseSetup.loadRowCounts(context, "passtool.db");
        countsText.setText(getString(R.string.password) + " : " + info.passwordCount + "\n"
                + getString(R.string.category) + " : " + info.categoryCount + "\n"
                + getString(R.string.build) + " : " + info.buildNum);
    }

    void showMessage(String message) {
        DialogUtil.showMessage(context, getString(R.string.app_name), message);
    }

    /** A file of that name in the app's external files folder. */
    String pathOf(String name) {
        return new File(getExternalFilesDir(null), name).getPath();
    }

    /** Asks for a file name (default defaultName) and hands its path to job, as its text, on OK. */
    void askFilename(String defaultName, DialogListener job) {
        FilenameDialog dialog = new FilenameDialog();
        dialog.init(context, this, getString(R.string.filename), defaultName);
        dialog.setCallback(new DialogListener() {
            @Override
            public void onDialogResult(String text, int result) {
                if (result == FilenameDialog.POSITIVE_RESULT) {
                    job.onDialogResult(pathOf(dialog.getFilename()), result);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_backup) {
            askFilename("passtool_backup.db", new DialogListener() {
                @Override
                public void onDialogResult(String path, int result) {
                    BackupUtil.backupDatabase(context, path, false);
                    showCounts();
                }
            });
        } else if (id == R.id.btn_restore) {
            askFilename("passtool_backup.db", new DialogListener() {
                @Override
                public void onDialogResult(String path, int result) {
                    restoreFrom(path);
                }
            });
        } else if (id == R.id.btn_restore_document) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            startActivityForResult(intent, pickRequestCode);
        } else if (id == R.id.btn_import_csv) {
            askFilename("passmate.csv", new DialogListener() {
                @Override
                public void onDialogResult(String path, int result) {
                    new CsvImportTask(context, Activity_database.this, new ProgressDialog(context), handler, path)
                            .execute(new String[]{""});
                }
            });
        } else if (id == R.id.btn_export_csv) {
            offerExport();
        } else if (id == R.id.btn_clear_all) {
            ConfirmDialog confirmDialog = new ConfirmDialog();
            confirmDialog.init(context, this, getString(R.string.ask_clear_all));
            confirmDialog.show();
            confirmDialog.setListener(new DialogListener() {
                @Override
                public void onDialogResult(String text, int result) {
                    if (result == ConfirmDialog.YES) {
                        DatabaseSetup.clearAll(context);
                        // the rebuilt database gets its v101 columns again
                        DatabaseMigration.migrateIfNeeded(context, "passtool.db");
                        showCounts();
                    }
                }
            });
        }
    }

    /** Copies every entry of a valid backup into passtool.db; any other file gets a message. */
    public void restoreFrom(String path) {
        if (!new File(path).isFile() || !DatabaseSetup.isSchemaValid(context, path)) {
            showMessage(getString(R.string.invalid_backup));
            return;
        }
        new DatabaseCopyTask(context, this, new ProgressDialog(context), handler, path).execute(new String[]{""});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == pickRequestCode && resultCode == RESULT_OK && data != null) {
            new CopyCloudFileTask(context, this, new ProgressDialog(context), handler, data.getData(),
                    app.getTempPath() + "/restore.db").execute(new String[]{""});
        }
    }

    /** Export is the paid "export CSV files" feature; while it is locked the in-app screen is offered. */
    public void offerExport() {
        if (app.isExportCsvUnlocked()) {
            askFilename("passmate.csv", new DialogListener() {
                @Override
                public void onDialogResult(String path, int result) {
                    int n = exportCsv(path);
                    showMessage(n < 0 ? getString(R.string.csv_export_failed) : getString(R.string.csv_exported, n, path));
                }
            });
            return;
        }
        MessageDialog messageDialog = new MessageDialog();
        messageDialog.initThreeButton(context, this, getString(R.string.MESSAGE), getString(R.string.export_csv_limit),
                getString(R.string.OK), getString(R.string.CANCEL), getString(R.string.inapp_purchase), R.drawable.ic_dialog);
        messageDialog.show();
        messageDialog.setListener(new DialogListener() {
            @Override
            public void onDialogResult(String label, int value) {
                if (value == MessageDialog.NEUTRAL) {
                    startActivity(new Intent(context, Activity_inapp.class));
                }
            }
        });
    }

    /**
     * Writes every password as CsvImportTask reads it: the FF FE mark, UTF-16LE, a header line, then
     * site, user name, password, remark, website and category name, tab separated and quoted.
     * Returns how many were written, or -1.
     */
    public int exportCsv(String path) {
        List<PasswordData> list = Activity_password.loadPasswords(context);
        try (Writer w = new OutputStreamWriter(new FileOutputStream(path), "UTF-16LE")) {
            w.write('\uFEFF');
            w.write("site\tusername\tpassword\tremark\twebsite\tcategory\r\n");
            for (PasswordData pd : list) {
                String[] fields = {pd.site, pd.username, pd.password, pd.remark, pd.website, pd.category.name};
                for (int i = 0; i < fields.length; i++) {
                    w.write((i == 0 ? "\"" : "\t\"") + fields[i] + "\"");
                }
                w.write("\r\n");
            }
        } catch (IOException e) {
            return -1;
        }
        return list.size();
    }
}
