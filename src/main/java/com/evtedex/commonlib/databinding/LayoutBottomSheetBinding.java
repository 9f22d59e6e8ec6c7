/*
 * Binds the bottom sheet layout, a LinearLayout holding a title, the list of choices and a close
 * text. inflate passes the new view straight to bind, which finds the three children by id.
 */
package com.evtedex.commonlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evtedex.commonlib.R;

/**
 * Binding of layout_bottom_sheet.
 */
public final class LayoutBottomSheetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView txtTitle;
    @NonNull
    public final RecyclerView recyclerSheetList;
    @NonNull
    public final TextView txtClose;

    private LayoutBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView txtTitle,
                                     @NonNull RecyclerView recyclerSheetList, @NonNull TextView txtClose) {
        this.rootView = rootView;
        this.txtTitle = txtTitle;
        this.recyclerSheetList = recyclerSheetList;
        this.txtClose = txtClose;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes are not applied, so whoever shows the
        // sheet decides its size.
        return bind(inflater.inflate(R.layout.layout_bottom_sheet, null, false));
    }

    @NonNull
    public static LayoutBottomSheetBinding bind(@NonNull View rootView) {
        // The arguments must follow the constructor's order: title, list, close. The root must be
        // a LinearLayout, or the cast throws ClassCastException.
        return new LayoutBottomSheetBinding((LinearLayout) rootView, rootView.findViewById(R.id.txt_title),
                rootView.findViewById(R.id.recycler_sheet_list), rootView.findViewById(R.id.txt_close));
    }
}
