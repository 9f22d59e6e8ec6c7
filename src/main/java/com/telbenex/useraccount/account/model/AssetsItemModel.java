package com.telbenex.useraccount.account.model;

import android.view.View;

/**
 * One cell of the assets grid: a value under its label, optionally clickable.
 */
public class AssetsItemModel {
    public int type;
    public String value;
    public String name;
    public View.OnClickListener clickListener;

    public AssetsItemModel(int type, String value, String name) {
        this.type = type;
        this.value = value;
        this.name = name;
    }

    public AssetsItemModel(String value, String name, View.OnClickListener clickListener) {
        this(1, value, name);
        this.clickListener = clickListener;
    }
}
