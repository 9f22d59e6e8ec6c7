/*
 * Shows a bottom popup with a province picker and a city picker whose city list is rebuilt from
 * the chosen province, and reports the chosen pair to a listener. The constructor builds the view,
 * fills both pickers from the province list starting at index 0, wires the buttons, then sets up
 * the window. Picker listeners act only when a scroll ends: they track the last settled indexes
 * and reload the cities when the province changes. While the popup is showing, only the ok button
 * reports the pair; a settled change while it is hidden is reported at once.
 */
package com.evtedex.transfer.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evtedex.commonlib.utils.SPUtility;
import com.evtedex.commonlib.view.BasePopupWindow;
import com.evtedex.commonlib.view.openaccount.ScrollerNumberPicker;
import com.evtedex.transfer.R;
import com.evtedex.transfer.interfaces.OnProvinceCitySelectedListener;
import com.evtedex.transfer.model.WithdrawProvince;
import com.evtedex.transfer.utils.CitycodeUtil;

import java.util.ArrayList;

/**
 * Bottom popup with two linked pickers, province and city. The ok button reports the pair through
 * OnProvinceCitySelectedListener; cancel closes without reporting.
 */
public class WithdrawCitySelectPopWindows extends BasePopupWindow {
    private View rootView;
    private LayoutInflater inflater;
    private Context context;
    private Activity activity;
    private RelativeLayout rootLayout;
    /**
     * Raw list holding WithdrawProvince entries. It must not be empty, since the city picker is
     * first filled from entry 0, and province indexes from the picker are used to look up entries
     * here.
     */
    private ArrayList provinces;
    private CitycodeUtil cityCodeUtil;
    private ScrollerNumberPicker cityPicker;
    private ScrollerNumberPicker provincePicker;
    private OnProvinceCitySelectedListener listener;
    /**
     * Starts at -1 so the first settled scroll on either picker always counts as a change, even at
     * index 0.
     */
    private int selectedProvinceIndex = -1;
    private int selectedCityIndex = -1;

    public WithdrawCitySelectPopWindows(Activity activity, Context context, ArrayList<WithdrawProvince> provinces) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.provinces = provinces;
        // initView must run before initListeners, because the button lookups read rootView, and
        // after the provinces field is set, because initPickers reads it.
        initView();
        initListeners();

        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.bottomDialog);
    }


    private void initListeners() {
        Button cancel = rootView.findViewById(R.id.cancel);
        Button ok = rootView.findViewById(R.id.ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during a scroll are ignored and the popup stays open, so the reported text
                // is never a row the picker is still moving past.
                if (provincePicker.isScrolling() || cityPicker.isScrolling()) {
                    return;
                }
                notifySelected();
                dismiss();
            }
        });

    }

    private void notifySelected() {
        if (listener != null) {
            // Text is read from the pickers at call time, so the listener gets whatever they show
            // at that moment.
            listener.selected(getProvince(), getCity());
        }
    }

    private void notifySelectedIfHidden() {
        // While the popup is visible, settled scrolls are not reported; the ok button does that,
        // and cancel leaves the listener uncalled.
        if (!isShowing()) {
            notifySelected();
        }
    }


    private void initPickers() {
        cityCodeUtil = CitycodeUtil.getSingleton();

        provincePicker.setData(cityCodeUtil.getProvince_Withdraw(provinces));
        provincePicker.setDefault(0);
        // The city picker starts with the cities of the first province, matching the province
        // default of 0 set just above.
        cityPicker.setData(cityCodeUtil.getCity((WithdrawProvince)provinces.get(0)));
        cityPicker.setDefault(0);

        provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

            @Override
            public void selecting(int id, String text) {

            }

            @Override
            public void endSelect(int id, String text) {
                onProvinceSelected(id, text);
            }

        });

        cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void selecting(int id, String text) {

            }

            @Override
            public void endSelect(int id, String text) {
                onCitySelected(id, text);
            }

        });

    }

    private void initView() {
        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.withdraw_city_pop, null);
        rootLayout = rootView.findViewById(R.id.r1);
        provincePicker = rootView.findViewById(R.id.province);
        cityPicker = rootView.findViewById(R.id.city);
        // The layout background follows the stored "isWhiteStyle" flag: SC15 when it is set, SC4
        // otherwise.
        if (SPUtility.getBoolean2SP("isWhiteStyle")) {
            rootLayout.setBackgroundColor(activity.getResources().getColor(R.color.SC15));
        } else {
            rootLayout.setBackgroundColor(activity.getResources().getColor(R.color.SC4));
        }

        initPickers();
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(com.evtedex.commonlib.R.color.white)));
    }

    private void onCitySelected(int id, String text) {
        if (text.equals(""))
            return;
        // A new index is accepted only when the province picker has a non-empty selection;
        // otherwise the method returns before recording the index.
        if (selectedCityIndex != id) {
            if (provincePicker.getSelectedText() == null
                    || provincePicker.getSelectedText().equals(""))
                return;

            // An index past the end of the current list falls back to the first row.
            if (id >= cityPicker.getListSize())
                cityPicker.setDefault(0);

        }
        selectedCityIndex = id;

        notifySelectedIfHidden();
    }

    private void onProvinceSelected(int id, String text) {
        if (text.equals(""))
            return;
        if (selectedProvinceIndex != id) {
            if (cityPicker.getSelectedText() == null
                    || cityPicker.getSelectedText().equals(""))
                return;

            // Switching province replaces the city list with that province's cities and selects
            // the first one. For example, moving from index 0 to 2 shows province 2's cities with
            // row 0 selected.
            cityPicker.setData(cityCodeUtil.getCity((WithdrawProvince)provinces.get(id)));
            cityPicker.setDefault(0);

            if (id >= provincePicker.getListSize())
                provincePicker.setDefault(0);

        }
        selectedProvinceIndex = id;
        notifySelectedIfHidden();

    }

    /**
     * Returns the displayed text rather than a position; getCityIndex gives the position.
     */
    public String getCity() {
        return cityPicker.getSelectedText();
    }

    public int getCityIndex() {
        return cityPicker.getSelected();
    }

    public String getProvince() {
        return provincePicker.getSelectedText();
    }

    public int getProvinceIndex() {
        return provincePicker.getSelected();
    }

    public void setOnProvinceCitySelectedListener(OnProvinceCitySelectedListener listener) {
        this.listener = listener;
    }

}
