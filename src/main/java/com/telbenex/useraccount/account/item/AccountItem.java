/*
 * Holds one entry of the account grid: its name, its click action, and an icon given either as a
 * fixed value or through a CallBack. When a CallBack is present it supplies the icon, the info
 * text and the badge flag; otherwise the fixed icon is used, with no info and no badge.
 */
package com.telbenex.useraccount.account.item;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One entry of the account function grid.
 */
public class AccountItem {

    public interface CallBack {
        String getInfoString();

        Drawable getIconDrawable();

        /**
         * Whether the entry shows its badge.
         */
        boolean isShowIcon();
    }

    /**
     * Public and final, read by whatever draws the grid.
     */
    public final String name;
    public final View.OnClickListener clickListener;
    private final Drawable icon;
    /**
     * Null when the fixed-icon constructor was used, which makes icon the only source of the
     * picture.
     */
    private final CallBack callBack;

    public AccountItem(String name, View.OnClickListener clickListener, Drawable icon) {
        this.name = name;
        this.clickListener = clickListener;
        this.icon = icon;
        this.callBack = null;
    }

    public AccountItem(String name, View.OnClickListener clickListener, CallBack callBack) {
        this.name = name;
        this.clickListener = clickListener;
        this.icon = null;
        this.callBack = callBack;
    }

    public Drawable getIcon() {
        // With a callback the icon is asked for on each call, so it can change between redraws.
        return callBack != null ? callBack.getIconDrawable() : icon;
    }

    public String getInfo() {
        // The fixed-icon entry has no info text.
        return callBack != null ? callBack.getInfoString() : null;
    }

    public boolean isShowBadge() {
        // Without a callback the badge is never shown.
        return callBack != null && callBack.isShowIcon();
    }
}
