/*
 * Popup for choosing a date range, built on the same header search layout; each option string
 * becomes a radio button whose id is its list index. Ids 0, 1 and 2 set preset dateType values
 * that are applied to the embedded date view and reported at once. Id 3 reveals the date view and
 * confirm row for a custom range, which is sent only on confirm. init fills the options and checks
 * the default before listeners attach, so construction reports nothing. dateType is the state
 * shared by the radio listener, the confirm button and reset.
 */
package com.evtedex.liberation.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evtedex.commonlib.barrage.L;
import com.evtedex.commonlib.utils.DensityUtil;
import com.evtedex.liberation.R;
import com.evtedex.liberation.interfaces.TimePopupWindowCallBack;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.List;

/**
 * 选择时间
 * 
 *
 */
public class HeaderTimePopupWindow extends PopupWindow {

    /**
     * Marks ints meant as option ids for check; with CLASS retention it has no effect at run time.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface TimeType {}

    private Activity activity;
    private View anchorView;
    public ChooseDateView chooseDateView;
    /**
     * Value handed to chooseDateView.resetDate; 0 marks the custom-range mode that the confirm
     * button requires.
     */
    private int dateType;
    private LinearLayout confirmLayout;
    private View contentView;
    private FlowRadioGroup radioGroup;
    private Button confirmButton;
    private TextView searchInput;
    /**
     * 回调方法
     */
    private TimePopupWindowCallBack callback;

    private List options;
    private String defaultText;
    
    private int defaultCheckedId;

    public int mainTextColor;

    public HeaderTimePopupWindow(Activity activity, View anchorView, TimePopupWindowCallBack callback, List<String> options,String defaultText,int defaultCheckedId) {
        super(activity);
        this.activity = activity;
        this.anchorView = anchorView;
        this.callback = callback;
        this.options = options;
        this.defaultText = defaultText;
        this.defaultCheckedId = defaultCheckedId;
        this.contentView = LayoutInflater.from(activity).inflate(R.layout.view_header_search, null);
        this.setContentView(this.contentView);
        init();
    }

    private void initViews() {
        this.searchInput = (TextView) this.contentView.findViewById(R.id.search_inputedit);
        this.chooseDateView = (ChooseDateView) this.contentView.findViewById(R.id.dateview);
        this.radioGroup = (FlowRadioGroup) this.contentView.findViewById(R.id.radioGroup);
        this.confirmLayout = (LinearLayout) this.contentView.findViewById(R.id.confirm_layout);
        this.confirmButton = (Button) this.contentView.findViewById(R.id.confirm);
        this.searchInput.setText(this.defaultText);
    }

    private void setListeners() {
        this.radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            L.td("HeaderTimePopupWindow", "checkedId callback", checkedId);
            // Ids equal list positions, so a list of three options has no id 3 and never reaches
            // this custom branch.
            if (checkedId == 3) {
                chooseDateView.setVisibility(View.VISIBLE);
                confirmLayout.setVisibility(View.VISIBLE);
                // Custom mode only reveals the pickers; nothing is reported until confirm is
                // pressed.
                dateType = 0;
            } else if (checkedId == 2) {
                dateType = -6;
                chooseDateView.setVisibility(View.GONE);
                confirmLayout.setVisibility(View.GONE);
                applyDateType();
            } else if (checkedId == 1) {
                dateType = -3;
                chooseDateView.setVisibility(View.GONE);
                confirmLayout.setVisibility(View.GONE);
                applyDateType();
            } else if (checkedId == 0) {
                dateType = -1;
                chooseDateView.setVisibility(View.GONE);
                confirmLayout.setVisibility(View.GONE);
                applyDateType();
            }
        });
        this.confirmButton.setOnClickListener(v -> {
            // Confirm acts only in custom mode, so a click while a preset is active is ignored.
            if (dateType != 0) {
                return;
            }
            if (!chooseDateView.checkDate()) {
                return;
            }
            callback.OnClickHeaderMenu(chooseDateView.getStartDate(), chooseDateView.getEndDate());
            dismiss();
        });
    }

    private void fillOptions () {
        // Starts the date view on the same -3 value that reset restores.
        this.chooseDateView.resetDate(-3);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(DensityUtil.dip2px(activity,7f), DensityUtil.dip2px(activity,4f), DensityUtil.dip2px(activity,7f), DensityUtil.dip2px(activity,4f));

        if (options == null) {
            return;
        }
        int point = 0;
        for (Object header : options) {
            String textModel  = (String) header;
            RadioButton radioButton = new RadioButton(activity);
            radioButton.setTextColor(ContextCompat.getColorStateList(activity, R.color.check_boxs_textcolor));
            radioButton.setText(textModel);
            radioButton.setPadding(DensityUtil.dip2px(activity,7f), DensityUtil.dip2px(activity,4f), DensityUtil.dip2px(activity,7f), DensityUtil.dip2px(activity,4f));
            radioButton.setButtonDrawable(new BitmapDrawable(activity.getResources(), (Bitmap)null));
            radioButton.setBackgroundResource(R.drawable.check_boxs);
            // The id is the index, so defaultCheckedId and check address options by position, e.g.
            // 2 is the third string.
            radioButton.setId(point);
            radioGroup.addView(radioButton, params);
            point ++;
        }
        // Runs before setListeners, so the default check changes the selection without calling the
        // callback.
        check(defaultCheckedId);
    }

    private void init() {
        initViews();
        fillOptions();
        setListeners();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOnDismissListener(new HeaderTimeDismissListener());
    }

    private void applyDateType () {
        // A preset applies its value to the date view first, then reports and dismisses only if
        // the date view accepts the range.
        chooseDateView.resetDate(dateType);
        if (!chooseDateView.checkDate()) {
            return;
        }
        callback.OnClickHeaderMenu(chooseDateView.getStartDate(), chooseDateView.getEndDate());
        dismiss();
    }

    private class HeaderTimeDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1.0f);
        }
    }

    public void backgroundAlpha(float bgAlpha) {
        anchorView.setAlpha(bgAlpha);
    }

    public void check (@HeaderTimePopupWindow.TimeType int checkId) {
        // An id with no matching button, e.g. 3 when fewer than four options exist, is ignored.
        RadioButton radioButton = this.radioGroup.findViewById(checkId);
        if (radioButton != null) {
            radioButton.setChecked(true);
        }
    }

    public void checkCustomDate (Date startDate, Date endDate) {
        // Trace: the dates are set, check(3) switches to custom mode with dateType 0, and
        // performClick runs the confirm path, which reports and dismisses. If id 3 was already
        // checked the listener does not fire and dateType keeps its value. If no id 3 exists, the
        // click is ignored unless dateType is already 0.
        chooseDateView.setCustomDate(startDate, endDate);
        this.check(3);
        confirmButton.performClick();
    }

    public void onDestroy() {
        // Skips cleanup when the layout yielded no date view.
        if (chooseDateView != null) {
            chooseDateView.onDestroy();
        }
    }

    public void reset() {
        if (radioGroup != null && radioGroup.getChildCount() > 0) {
            // Checking the default may fire the listener first, which applies and reports that
            // option's range. The following lines then overwrite dateType and the date view with
            // -3 and hide the pickers.
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(defaultCheckedId);
            radioButton.setChecked(true);
            dateType = -3;
            chooseDateView.resetDate(-3);
            chooseDateView.setVisibility(View.GONE);
        }
    }
}
