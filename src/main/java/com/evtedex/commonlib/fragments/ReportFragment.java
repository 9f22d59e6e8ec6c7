package com.evtedex.commonlib.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtedex.commonlib.BaseFragment;
import com.orhanobut.logger.Logger;

/**
 * Stands in for a page a screen was asked for but does not have (a tab position it does not
 * know). It shows nothing and reports who asked and with what data to the log once.
 */
public class ReportFragment extends BaseFragment {

    private static final String KEY_REPORTER = "report_reporter";
    private static final String KEY_DATA = "report_data";

    public static ReportFragment newInstance(String reporter, Bundle data) {
        ReportFragment fragment = new ReportFragment();
        Bundle args = new Bundle();
        args.putString(KEY_REPORTER, reporter);
        args.putBundle(KEY_DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && getArguments() != null) {
            Bundle data = getArguments().getBundle(KEY_DATA);
            StringBuilder message = new StringBuilder("Unknown page from ")
                    .append(getArguments().getString(KEY_REPORTER));
            if (data != null) {
                for (String key : data.keySet()) {
                    message.append(", ").append(key).append('=').append(data.get(key));
                }
            }
            Logger.e(message.toString());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
