/*
 * Shows a row of equal-width period buttons built from a list of TimePeriods, keeps one of them
 * selected, and tells registered listeners whenever the chosen period changes. Each button stores
 * its TimePeriods as its tag. Selecting a button shows either a fixed range text or, for the
 * custom type, start and end date fields with a confirm button. Custom dates are edited through a
 * system date picker and reach listeners only after confirm checks that the end is not before the
 * start.
 */
package com.telbenex.useraccount.account.fragment.report.v2;

import a.bbae.weight.custom.BBAETextView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.telbenex.useraccount.R;
import com.telbenex.useraccount.account.model.TimePeriods;
import com.evtedex.commonlib.exception.BBAEException;
import com.evtedex.commonlib.extensions.ContextExt;
import com.evtedex.commonlib.utils.DataDealUtil;
import com.evtedex.commonlib.utils.DeviceUtil;
import com.evtedex.commonlib.utils.ToastUtils;
import com.evtedex.commonlib.utils.ViewUtil;
import com.evtedex.commonlib.view.ThemeCompat;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SharedDatePickerView extends FrameLayout {

    private LinearLayout container;
    private TextView dateRangeText;

    private Group fixedDateGroup;
    private Group customDateGroup;
    private TextView startDateView;
    private TextView endDateView;
    private TextView confirmButton;

    /**
     * True while the confirm button reads as a modify action; cleared when a date picker is opened
     * and set back after a range is confirmed.
     */
    private boolean modifyMode = true;
    /**
     * Listeners are held in a hash set, so registering the same one twice keeps a single entry and
     * the notification order is not fixed.
     */
    final Set listeners = new HashSet<OnSelectChangeListener>();

    private TimePeriods selectedPeriods;
    /**
     * Currently selected period button; null until the first button is created, which is what
     * makes the first button select itself.
     */
    private View selectedView;
    private final SharedDatePickerHelper.IPickerEngine pickerEngine;

    public SharedDatePickerView(@NonNull Context context) {
        this(context, null);
    }

    public SharedDatePickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SharedDatePickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        pickerEngine = new SharedDatePickerHelper.SystemDatePicker(context);

        LayoutInflater.from(context).inflate(R.layout.fragment_shared_data_picker, this, true);

        container = (LinearLayout) findViewById(R.id.container_selector);
        dateRangeText = (TextView) findViewById(R.id.text_time_range);
        fixedDateGroup = (Group) findViewById(R.id.group_fixed_date);
        customDateGroup = (Group) findViewById(R.id.group_custom_date);
        startDateView = (TextView) findViewById(R.id.selector_start_date);
        startDateView.setOnClickListener(v -> onStartDateClicked(v));
        endDateView = (TextView) findViewById(R.id.selector_end_date);
        endDateView.setOnClickListener(v -> onEndDateClicked(v));
        confirmButton = (TextView) findViewById(R.id.btn_date_confirm);
        confirmButton.setOnClickListener(v -> onConfirmClicked(v));
    }

    /**
     * Builds one period button tagged with its TimePeriods. The first button built while nothing
     * is selected clicks itself, so selection and listener notification happen during setData,
     * before the button is added to the row.
     */
    private View createPeriodButton(TimePeriods periods) {
        BBAETextView dateSelector = new BBAETextView(getContext());
        dateSelector.setTextSize(14f);
        dateSelector.setGravity(Gravity.CENTER);
        dateSelector.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.check_box_text_color));
        dateSelector.setBackgroundResource(R.drawable.date_picker_background_color);
        dateSelector.setText(periods.name);
        int dipPadding = ContextExt.dpi(getContext(), 2);
        dateSelector.setPadding(0, dipPadding, 0, dipPadding);
        dateSelector.setOnClickListener(this::onPeriodSelected);
        dateSelector.setTag(periods);
        ThemeCompat.autoSizeTextView(dateSelector, 1, 14);

        if (selectedView == null) {
            dateSelector.performClick();
        }
        return dateSelector;
    }

    private void onPeriodSelected(View view) {
        // A second tap on the selected button does nothing, so listeners are not notified again.
        if (selectedView == view) {
            return;
        }

        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        selectedView = view;
        if (selectedView != null) {
            selectedView.setSelected(true);
        } else {
            return;
        }

        // Every button must carry its TimePeriods tag; a view without one throws rather than
        // leaving selectedPeriods stale.
        if (!(selectedView.getTag() instanceof TimePeriods)) {
            throw new BBAEException("view item not save periods to tag");
        }
        selectedPeriods = (TimePeriods) selectedView.getTag();
        // type 9 is the custom date range
        setCustomDateVisible(selectedPeriods.type == 9);

        dateRangeText.setText(getCurrentDateRange());
        refreshDateTexts();

        notifyDateChanged(selectedPeriods);
    }

    /**
     * Only active for the custom type and assumes a period is selected. Opening the picker
     * switches confirm to its sure label and highlights the start field; picking stores the date
     * and refreshes both texts, while cancelling only removes the highlight.
     */
    private void onStartDateClicked(View view) {
        if (selectedPeriods.type != 9) {
            return;
        }

        modifyMode = false;
        updateConfirmText();

        setDateFocused(startDateView, true);

        pickerEngine.pick(selectedPeriods.getDateHelper().getStartDate(), date -> {
            selectedPeriods.updateCustomStartDate(date);
            setDateFocused(startDateView, false);
            refreshDateTexts();
        }, this::clearDateFocus);
    }

    private void resetConfirmState() {
        modifyMode = true;
        updateConfirmText();
    }

    private void clearDateFocus() {
        setDateFocused(startDateView, false);
        setDateFocused(endDateView, false);
    }

    /**
     * Same flow as the start date, applied to the end date.
     */
    private void onEndDateClicked(View view) {
        if (selectedPeriods.type != 9) {
            return;
        }

        modifyMode = false;
        updateConfirmText();

        setDateFocused(endDateView, true);
        pickerEngine.pick(selectedPeriods.getDateHelper().getEndDate(), date -> {
            selectedPeriods.updateCustomEndDate(date);
            setDateFocused(endDateView, false);
            refreshDateTexts();
        }, this::clearDateFocus);
    }

    private void setDateFocused(TextView textView, boolean focused) {
        textView.setBackground(ContextCompat.getDrawable(
                getContext(),
                focused ? R.drawable.shape_date_focused : R.drawable.shape_date));
    }

    /**
     * In modify mode the first tap starts editing by opening the start picker; the next tap
     * validates and confirms the range.
     */
    private void onConfirmClicked(View view) {
        if(selectedPeriods.type != 9) {
            return;
        }

        if(modifyMode) {
            startDateView.performClick();
            modifyMode = false;
            updateConfirmText();
        } else {
            Date startDate = selectedPeriods.getDateHelper().getStartDate();
            Date endDate = selectedPeriods.getDateHelper().getEndDate();
            // Rejects an end before the start only when they fall on different days; for example,
            // a start at 10:00 and an end at 09:00 on the same day passes.
            if(startDate.after(endDate) && !DataDealUtil.isSameDay(startDate, endDate)) {
                ToastUtils.shortToast(R.string.trade_jssjbxdykssj, getContext());
                return;
            }

            // Return the button to modify mode, commit the custom dates in the period, then
            // notify, so listeners read the confirmed range.
            resetConfirmState();
            selectedPeriods.confirmCustomDate();
            notifyDateChanged(selectedPeriods);
        }
    }

    private void notifyDateChanged(TimePeriods periods) {
        for (Object item : listeners) {
            OnSelectChangeListener listener = (OnSelectChangeListener) item;
            listener.onDateChanged(periods);
        }
    }

    private void updateConfirmText() {
        confirmButton.setText(modifyMode ? R.string.smart_modify_do: R.string.sure);
    }

    private void refreshDateTexts() {
        if (selectedPeriods == null) {
            return;
        }
        startDateView.setText(selectedPeriods.getDateHelper().getDisplayStartDate());
        endDateView.setText(selectedPeriods.getDateHelper().getDisplayEndDate());
    }

    private void setCustomDateVisible(boolean isVisible) {
        ViewUtil.setVisibleOr(isVisible, customDateGroup, fixedDateGroup);
        // Showing the custom fields always starts in modify mode, so the first confirm tap opens
        // the start picker.
        if(isVisible) {
            modifyMode = true;
            updateConfirmText();
        }
    }

    /**
     * Assumes a period is selected; selectedPeriods is null until the first button is created.
     */
    public String getCurrentDateRange() {
        return selectedPeriods.getCurrentDateRange();
    }

    public int getCurrentPeriodType() {
        // Falls back to type 1 before any period is selected.
        return selectedPeriods == null ? 1 : selectedPeriods.type;
    }

    public TimePeriods getCurrentTimePeriod() {
        return selectedPeriods;
    }

    public void registerOnSelectChangeListener(OnSelectChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Rebuilds the row: each button gets weight 1 and a 20dp height, and all but the last get a
     * 10dp right margin, so four periods share the width with three gaps.
     */
    public void setData(List<TimePeriods> data) {
        container.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            TimePeriods item = data.get(i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ContextExt.dpi(getContext(), 20), 1f);
            if (i < data.size() - 1) {
                layoutParams.rightMargin = DeviceUtil.dip2px(10);
            }
            View view = createPeriodButton(item);
            container.addView(view, layoutParams);
        }
    }

    public void unregisterOnSelectChangeListener(OnSelectChangeListener listener) {
        listeners.remove(listener);
    }

    public interface OnSelectChangeListener {
        void onDateChanged(TimePeriods lastTime);
    }
}
