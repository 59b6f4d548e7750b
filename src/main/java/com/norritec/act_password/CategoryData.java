package com.norritec.act_password;

import java.util.List;

/** One row of the category table. An id of -1 means no row yet. */
public class CategoryData {
    public long id = -1;
    public String name = "";

    public String getName() {
        return name;
    }

    /** Shown by the list adapters. */
    @Override
    public String toString() {
        return name;
    }

    public static boolean containsName(List<CategoryData> list, String name) {
        return indexOfName(list, name) != -1;
    }

    /** Position of the first category with that exact name, or -1. */
    public static int indexOfName(List<CategoryData> list, String name) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).name.equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
