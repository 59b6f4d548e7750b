package com.norritec.Activity_database;

import com.norritec.passmate.MyLangCompat;

public class Activity_database extends MyLangCompat {
    public static int COPY_SUCCESS = 4000;
    public static int COPY_FAIL = 4001;
}
