package com.telbenex.useraccount.account.fragment.report.v2;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtedex.commonlib.base.BaseRefreshFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.telbenex.useraccount.account.model.TimePeriods;

/**
 * A page of the asset report. The page on screen hosts the shared date picker in its own
 * container and reloads when the picked period changes.
 */
public abstract class AbsAssetReportFragment extends BaseRefreshFragment
        implements AssetReportFragment.IReportPage, SharedDatePickerView.OnSelectChangeListener {

    private static final String ARGS_TIME_PERIODS = "ARGS_TIME_PERIODS";

    protected TimePeriods timePeriods;
    protected SmartRefreshLayout vRefreshController;

    public static Bundle buildArgs(TimePeriods timePeriods) {
        Bundle args = new Bundle();
        args.putSerializable(ARGS_TIME_PERIODS, timePeriods);
        return args;
    }

    @Override
    protected boolean onReady(@Nullable Bundle args) {
        if (args != null && args.getSerializable(ARGS_TIME_PERIODS) instanceof TimePeriods) {
            timePeriods = (TimePeriods) args.getSerializable(ARGS_TIME_PERIODS);
        }
        return true;
    }

    /**
     * Where this page shows the shared date picker.
     */
    @NonNull
    protected abstract FrameLayout providerAccountDatePickerLayout();

    /**
     * The period changed while this page was on screen.
     */
    protected abstract void onForegroundDataChanged();

    @Override
    public void setupSharedDatePicker(SharedDatePickerView datePickerView) {
        if (datePickerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) datePickerView.getParent()).removeView(datePickerView);
        }
        providerAccountDatePickerLayout().addView(datePickerView);
        datePickerView.registerOnSelectChangeListener(this);
        // The page taking the picker shows its period: a page made with that period has not
        // loaded it yet, and a custom range may have been confirmed on another page.
        TimePeriods current = datePickerView.getCurrentTimePeriod();
        if (current != null) {
            timePeriods = current;
            onForegroundDataChanged();
        }
    }

    @Override
    public void teardownSharedDatePicker(SharedDatePickerView datePickerView) {
        datePickerView.unregisterOnSelectChangeListener(this);
        if (datePickerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) datePickerView.getParent()).removeView(datePickerView);
        }
    }

    @Override
    public void onDateChanged(TimePeriods lastTime) {
        timePeriods = lastTime;
        if (isReady()) {
            onForegroundDataChanged();
        }
    }

    @Override
    public void onShare(View view) {
    }
}
