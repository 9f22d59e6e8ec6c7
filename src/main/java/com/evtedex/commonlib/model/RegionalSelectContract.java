package com.evtedex.commonlib.model;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * Intent contract of the region select screen. The screen is opened with ACTION_SELECT and, on a
 * pick, finishes with RESULT_SELECTED and the picked item under EXTRA_SELECTED_ITEM.
 */
public final class RegionalSelectContract {

    public static final String ACTION_SELECT = "com.evtedex.action.REGIONAL_SELECT";
    public static final String EXTRA_MODE = "regional_select_mode";
    public static final String EXTRA_CURRENT_ID = "regional_select_current_id";
    public static final String EXTRA_SELECTED_ITEM = "regional_select_item";
    public static final int RESULT_SELECTED = 101;

    private RegionalSelectContract() {
    }

    public static Intent createIntent(Context context, RegionalSelectMode mode, @Nullable String currentId) {
        Intent intent = new Intent(ACTION_SELECT);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_CURRENT_ID, currentId);
        return intent;
    }

    /**
     * Opens the phone area code list, with currentId (may be null) marked as selected.
     */
    public static Intent createAreaCodeIntent(Context context, @Nullable String currentId) {
        return createIntent(context, RegionalSelectMode.PHONE_AREA_CODES, currentId);
    }

    /**
     * The result intent the screen finishes with.
     */
    public static Intent createResultIntent(RegionalSelectItem item) {
        Intent data = new Intent();
        data.putExtra(EXTRA_SELECTED_ITEM, item);
        return data;
    }

    /**
     * Null when data is null or holds no item.
     */
    @Nullable
    public static RegionalSelectItem getSelectedItem(@Nullable Intent data) {
        if (data == null) {
            return null;
        }
        Serializable item = data.getSerializableExtra(EXTRA_SELECTED_ITEM);
        return item instanceof RegionalSelectItem ? (RegionalSelectItem) item : null;
    }
}
