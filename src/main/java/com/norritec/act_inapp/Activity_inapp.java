package com.norritec.act_inapp;

import com.norritec.passmate.MyLangCompat;

public class Activity_inapp extends MyLangCompat {
}
