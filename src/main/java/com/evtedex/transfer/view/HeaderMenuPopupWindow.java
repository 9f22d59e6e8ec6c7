/*
 * Full-width filter popup for transfer history, with a date range from ChooseDateView and a status
 * radio group for all, incoming or outgoing. The constructor inflates the layout and runs init,
 * which looks up the views, applies the default filters, attaches listeners and sets the window
 * properties in that order. Confirm checks the dates, passes start date, end date, type and label
 * to the callback, and closes. Reset restores the defaults without closing. When the popup closes,
 * the anchor view's alpha is set back to 1.
 */
package com.evtedex.transfer.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evtedex.liberation.view.ChooseDateView;
import com.evtedex.liberation.view.FlowRadioGroup;
import com.evtedex.transfer.R;
import com.evtedex.transfer.interfaces.HeaderPopupWindowCallBack;

public class HeaderMenuPopupWindow extends PopupWindow {
    public int mainTextColor;

    private Activity activity;
    public ChooseDateView chooseDateView;
    private HeaderPopupWindowCallBack callback;

    private RadioButton allRadio;
    private String selectedLabel; // selected status label
    /**
     * The radio listener sets 0 for all, 1 for in and 2 for out.
     */
    private int selectedType; // selected status type
    private FlowRadioGroup radioGroup;
    private TextView statusTitle;

    private Button confirmButton;
    private Button resetButton;

    private View contentView;
    private boolean hideStatus;
    private View anchorView;

    public HeaderMenuPopupWindow(Context context, View anchorView, HeaderPopupWindowCallBack callBack, boolean hideStatus) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException; the activity
        // supplies the status label strings.
        this.activity = (Activity)context;
        this.anchorView = anchorView;
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.view_header_menu, null);
        this.callback = callBack;
        this.hideStatus = hideStatus;
        setContentView(contentView);
        // init runs after contentView, callback and hideStatus are assigned, because findViews and
        // resetFilters read them.
        init();
    }

    private void findViews() {
        chooseDateView = contentView.findViewById(R.id.dateview);
        radioGroup = contentView.findViewById(R.id.radioGroup);
        statusTitle = contentView.findViewById(R.id.status_title);
        confirmButton = contentView.findViewById(R.id.confirm);
        resetButton = contentView.findViewById(R.id.reset);
        allRadio = contentView.findViewById(R.id.rb_all);
        // Hiding status only hides the views; selectedType still defaults to 0 and is sent on
        // confirm.
        if (hideStatus) {
            radioGroup.setVisibility(View.GONE);
            statusTitle.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id leaves the previous type and label in place.
                if (checkedId == R.id.rb_all) {
                    selectedType = 0;
                    selectedLabel = activity.getResources().getString(R.string.transferhistory_all);
                } else if (checkedId == R.id.rb_in) {
                    selectedType = 1;
                    selectedLabel = activity.getResources().getString(R.string.transferhistory_in);
                } else if (checkedId == R.id.rb_out) {
                    selectedType = 2;
                    selectedLabel = activity.getResources().getString(R.string.transferhistory_out);
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If checkDate fails, the popup stays open and the callback is not called.
                if(!chooseDateView.checkDate()) {
                    return;
                }
                callback.OnClickHeaderMenu(chooseDateView.getStartDate(), chooseDateView.getEndDate(), selectedType, selectedLabel);
                dismiss();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFilters();
            }
        });
    }

    private void resetFilters() {
        // When status is hidden the label is empty; otherwise it is the "all" text.
        selectedLabel = hideStatus ? "" : activity.getResources().getString(R.string.transferhistory_all);
        selectedType = 0;
        // In init this runs before bindListeners, so checking rb_all does not go through the radio
        // listener, and the empty label for hidden status is kept.
        allRadio.setChecked(true);
        chooseDateView.resetDate(-3);
    }

    private void init() {
        findViews();
        resetFilters();
        bindListeners();

        // Spans the full width and wraps its height.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside or the back key close it, which also
        // runs DismissListener.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new DismissListener());
    }

    private class DismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Restores full opacity on the anchor whenever the popup closes, however it was
            // closed.
            backgroundAlpha(1);
        }
    }

    /**
     * Only the anchor view's alpha changes, not the window's.
     */
    public void backgroundAlpha(float bgAlpha) {
        anchorView.setAlpha(bgAlpha);
    }
}
