/*
 * Shows one tappable text per year in a horizontal row that is built in code. onYearListChanged
 * rebuilds the row from a list, and a tap hands that year's string to the YearDetailFetcher.
 */
package com.telbenex.useraccount.account.fragment.report.v2.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telbenex.useraccount.account.interfaces.ReportAccountInterface;

import java.util.List;

/**
 * The years with a report; picking one asks the fetcher for that year.
 */
public class AnnualDistributionFragment extends Fragment {

    /**
     * Read when a tap happens, so a fetcher set after the rows were built still applies; while it
     * is null, taps do nothing.
     */
    private ReportAccountInterface.YearDetailFetcher yearDetailFetcher;
    private LinearLayout yearsLayout;

    public void setYearDetailFetcher(ReportAccountInterface.YearDetailFetcher yearDetailFetcher) {
        this.yearDetailFetcher = yearDetailFetcher;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The row is created in code with no layout resource; it exists only between onCreateView
        // and the view's destruction.
        yearsLayout = new LinearLayout(inflater.getContext());
        yearsLayout.setOrientation(LinearLayout.HORIZONTAL);
        return yearsLayout;
    }

    public void onYearListChanged(List<String> years) {
        // A list that arrives before the view exists is dropped, not kept, so the caller must send
        // it again once the view is up.
        if (yearsLayout == null) {
            return;
        }
        // Old rows are cleared first so that each call replaces the list; a null list leaves the
        // row empty.
        yearsLayout.removeAllViews();
        if (years == null) {
            return;
        }
        // 12dp in pixels: at density 3 this is 36px at the sides and 18px above and below each
        // year.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (String year : years) {
            TextView yearText = new TextView(requireContext());
            yearText.setText(year);
            yearText.setPadding(padding, padding / 2, padding, padding / 2);
            // Each row keeps its own year string and passes it to the fetcher unchanged.
            yearText.setOnClickListener(v -> {
                if (yearDetailFetcher != null) {
                    yearDetailFetcher.fetch(year);
                }
            });
            yearsLayout.addView(yearText);
        }
    }
}
