package com.norritec.act_password;

import android.graphics.Bitmap;

/** One password entry with its category. An id of -1 means no row yet. */
public class PasswordData {
    public long id = -1;
    public String site = "";
    public String username = "";
    public String password = "";
    public String remark = "";
    public String website = "";
    public String recoveryEmail = "";
    public Bitmap thumbnail;
    public CategoryData category = new CategoryData();
}
